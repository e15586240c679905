package com.ixvador.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.activity.mine.AddressChangeActivity;
import com.ixvador.client.bean.Address;

import java.util.ArrayList;

/**
 * Delivery address rows to choose from. Tapping a row stores it in the Contants.API CURRENT_ADDRESS
 * fields and closes the screen.
 */
public class AddressChangeAdapter extends RecyclerView.Adapter<AddressChangeAdapter.ViewHolder> {
	private AddressChangeActivity mContext;

	private ArrayList<Address.resData> Datas;

	public AddressChangeAdapter(ArrayList<Address.resData> Datas, AddressChangeActivity mContext) {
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
		final Address.resData resDatass = Datas.get(position);
		holder.addressItemName.setText(resDatass.getAddressName());
		holder.addressItemPhone.setText(resDatass.getAddressPhone());
		holder.addressItemText.setText(resDatass.getAddressText());
		holder.addressItemDefault.setVisibility(resDatass.getAddressIsDefault().equals("1") ? View.VISIBLE : View.GONE);
		holder.addressItemEdit.setVisibility(View.GONE);

		// 选中当前地址并返回
		holder.addressItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Contants.API.CURRENT_ADDRESS_ID = resDatass.getId();
				Contants.API.CURRENT_ADDRESS_USERNAME = resDatass.getAddressName();
				Contants.API.CURRENT_ADDRESS_USERPHONE = resDatass.getAddressPhone();
				Contants.API.CURRENT_ADDRESS = resDatass.getAddressText();
				Contants.API.CURRENT_ADDRESS_ISNULL = false;
				mContext.finish();
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout addressItem;
		TextView addressItemName, addressItemPhone, addressItemDefault, addressItemText, addressItemEdit;

		public ViewHolder(View view) {
			super(view);
			addressItem = (LinearLayout) view.findViewById(R.id.addressItem);
			addressItemName = (TextView) view.findViewById(R.id.addressItemName);
			addressItemPhone = (TextView) view.findViewById(R.id.addressItemPhone);
			addressItemDefault = (TextView) view.findViewById(R.id.addressItemDefault);
			addressItemText = (TextView) view.findViewById(R.id.addressItemText);
			addressItemEdit = (TextView) view.findViewById(R.id.addressItemEdit);
		}
	}
}
