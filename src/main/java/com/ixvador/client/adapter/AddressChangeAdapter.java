package com.ixvador.client.adapter;

import android.view.View;

import com.ixvador.client.Contants;
import com.ixvador.client.activity.mine.AddressChangeActivity;
import com.ixvador.client.bean.Address;

import java.util.ArrayList;

/**
 * Delivery address rows to choose from (the address management rows without their edit mark).
 * Tapping a row stores it in the Contants.API CURRENT_ADDRESS fields and closes the screen.
 */
public class AddressChangeAdapter extends AddressManageAdapter {

	public AddressChangeAdapter(ArrayList<Address.resData> Datas, AddressChangeActivity mContext) {
		super(Datas, mContext);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		holder.addressItemEdit.setVisibility(View.GONE);
	}

	// 选中当前地址并返回
	@Override
	protected void onItemClick(Address.resData resDatass) {
		Contants.API.CURRENT_ADDRESS_ID = resDatass.getId();
		Contants.API.CURRENT_ADDRESS_USERNAME = resDatass.getAddressName();
		Contants.API.CURRENT_ADDRESS_USERPHONE = resDatass.getAddressPhone();
		Contants.API.CURRENT_ADDRESS = resDatass.getAddressText();
		Contants.API.CURRENT_ADDRESS_ISNULL = false;
		mContext.finish();
	}
}
