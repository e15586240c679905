/*
 * Lists the goods lines of one order inside OrderDetailActivity, one row per entry. Each row shows
 * the goods title, the SKU spec name, the SKU price, the quantity after a multiplication sign, and
 * the SKU picture. Glide loads the picture from the server base address plus a relative path.
 * Tapping the title, the spec or the picture starts GoodsDetailActivity with the line's shop id
 * and goods id as string extras. The price and quantity views have no listener.
 */
package com.ixvador.client.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvador.client.R;
import com.ixvador.client.activity.OrderDetailActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.bean.OrderList;

import java.util.ArrayList;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
	private OrderDetailActivity mContext;

	/**
	 * Held by reference; row positions index straight into this list.
	 */
	private ArrayList<OrderList.resData.datas> Datas;
	
	private String provinceName,cityName,areaName;

	private boolean isChecked;

	public OrderDetailAdapter( ArrayList<OrderList.resData.datas> Datas,OrderDetailActivity mContext) {
		this.Datas = Datas;
		this.mContext = mContext;

	}

	public int getCount() {
		return Datas.size();
	}

	@Override
	public int getItemCount() {
		return Datas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_goodslist,parent,false);
		return new ViewHolder(view){};
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final OrderList.resData.datas resDatass = Datas.get(position);
		Gson gsons = new Gson();
		holder.orderDetailGoodTitle.setText(resDatass.getGoodTitle());
		holder.orderDetailGoodGuige.setText(resDatass.getSskuName());
		holder.orderDetailGoodPrice.setText(resDatass.getSkuPrice());
		// A sale count of 2 shows as "×2".
		holder.orderDetailGoodNum.setText("×"+resDatass.getSaleNums());
		// The picture field holds a path relative to the server, so it is appended to the fixed
		// base address before loading.
		Glide.with(mContext).load("https://www.app-server.example"+resDatass.getSkuPicture()).into(holder.orderDetailGoodPic);
		
	
		
		System.out.println("orderDetailAdapter   resDatass.getShopId()resDatass.getShopId()resDatass.getShopId()"+resDatass.getShopId());

		
		// The three listeners below are identical; each is set anew on every bind, so a recycled
		// row opens the goods it currently shows.
		holder.orderDetailGoodTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("shopId", resDatass.getShopId().toString() );
				intent.putExtra("goodId", resDatass.getGoodId().toString() );
				mContext.startActivity(intent);
			}
		});
		holder.orderDetailGoodGuige.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("shopId", resDatass.getShopId().toString() );
				intent.putExtra("goodId", resDatass.getGoodId().toString() );
				mContext.startActivity(intent);
			}
		});
		holder.orderDetailGoodPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("shopId", resDatass.getShopId().toString() );
				intent.putExtra("goodId", resDatass.getGoodId().toString() );
				mContext.startActivity(intent);
			}
		});
	}


	@Override
	public long getItemId(int position) {
		// The id equals the position, so it moves with the row's place in the list.
		return position;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		YLCircleImageView orderDetailGoodPic;
		TextView orderDetailGoodTitle,orderDetailGoodGuige,orderDetailGoodPrice,orderDetailGoodNum;

		/**
		 * Finds the five views of a goods line once per created row.
		 */
		public ViewHolder(View view) {
			super(view);
			orderDetailGoodPic = view.findViewById(R.id.orderDetailGoodPic);
			orderDetailGoodTitle = view.findViewById(R.id.orderDetailGoodTitle);
			orderDetailGoodGuige = view.findViewById(R.id.orderDetailGoodGuige);
			orderDetailGoodPrice = view.findViewById(R.id.orderDetailGoodPrice);
			orderDetailGoodNum = view.findViewById(R.id.orderDetailGoodNum);

		}

	}

}
