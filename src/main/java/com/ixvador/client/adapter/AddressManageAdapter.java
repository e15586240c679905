/*
 * Binds delivery addresses to item_address_list rows and sends a tap through the overridable
 * onItemClick. The base behaviour opens AddressManageEditActivity with the address fields as
 * String extras. AddressChangeAdapter overrides onItemClick to pick the address instead, and hides
 * the edit mark after calling this onBindViewHolder. The list is kept by reference, so changes to
 * it appear only after a notify call.
 */
package com.ixvador.client.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.R;
import com.ixvador.client.activity.mine.AddressManageEditActivity;
import com.ixvador.client.bean.Address;

import java.util.ArrayList;

/**
 * Delivery address rows of the address management screen. Tapping a row opens
 * AddressManageEditActivity with the address as String extras.
 */
public class AddressManageAdapter extends RecyclerView.Adapter<AddressManageAdapter.ViewHolder> {
	/**
	 * Protected so that subclasses can start or finish activities from it.
	 */
	protected Activity mContext;

	private ArrayList<Address.resData> Datas;

	public AddressManageAdapter(ArrayList<Address.resData> Datas, Activity mContext) {
		this.Datas = Datas;
		this.mContext = mContext;
	}

	@Override
	public int getItemCount() {
		return Datas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_list, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Declared final so the click listener captures this row's data at bind time rather than
		// reading by position later.
		final Address.resData resDatass = Datas.get(position);
		holder.addressItemName.setText(resDatass.getAddressName());
		holder.addressItemPhone.setText(resDatass.getAddressPhone());
		holder.addressItemText.setText(resDatass.getAddressText());
		// The default mark shows only for the exact string "1"; any other value, such as "0",
		// hides it. Rows are recycled, so visibility is set both ways on every bind.
		holder.addressItemDefault.setVisibility(resDatass.getAddressIsDefault().equals("1") ? View.VISIBLE : View.GONE);
		holder.addressItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(resDatass);
			}
		});
	}

	// 点击进入编辑页
	protected void onItemClick(Address.resData resDatass) {
		Intent intent = new Intent(mContext, AddressManageEditActivity.class);
		Bundle bundle = new Bundle();
		// The extras carry the address id and its fields; the default flag is passed as its raw
		// string.
		bundle.putString("userAddressId", resDatass.getId());
		bundle.putString("name", resDatass.getAddressName());
		bundle.putString("phone", resDatass.getAddressPhone());
		bundle.putString("address", resDatass.getAddressText());
		bundle.putString("addressIsDefault", resDatass.getAddressIsDefault());
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Looks up every row view once; addressItemEdit is exposed so that subclasses can hide it.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout addressItem;
		TextView addressItemName, addressItemPhone, addressItemDefault, addressItemText, addressItemEdit;

		public ViewHolder(View view) {
			super(view);
			addressItem = view.findViewById(R.id.addressItem);
			addressItemName = view.findViewById(R.id.addressItemName);
			addressItemPhone = view.findViewById(R.id.addressItemPhone);
			addressItemDefault = view.findViewById(R.id.addressItemDefault);
			addressItemText = view.findViewById(R.id.addressItemText);
			addressItemEdit = view.findViewById(R.id.addressItemEdit);
		}
	}
}
