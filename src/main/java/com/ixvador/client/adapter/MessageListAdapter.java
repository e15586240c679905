/*
 * Fills a RecyclerView with chat conversation summaries, one row per entry of the list handed to
 * the constructor. Each bound row shows the shop icon, the shop name, the time of the last
 * message, an unread marker and a preview of the last message. Glide loads the icon from the
 * server base address plus a relative path. Tapping a row starts AppChatActivity with the message
 * id, shop id and shop name as string extras. The adapter keeps a reference to the caller's list,
 * so the caller changes rows by changing that list and notifying the adapter.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvador.client.AppChatActivity;
import com.ixvador.client.R;
import com.ixvador.client.bean.AppChatMessageList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
	private Context mContext;

	/**
	 * Rows are read from this list by position; getItemCount and getCount both return its size.
	 */
	private ArrayList<AppChatMessageList.resData> Datas;
	
	private String provinceName,cityName,areaName;

	private boolean isChecked;

	public MessageListAdapter(ArrayList<AppChatMessageList.resData> Datas, Context mContext) {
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
	public  MessageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_chat_list,parent,false);
		return new MessageListAdapter.ViewHolder(view){};
	}

	@Override
	public  void onBindViewHolder(final MessageListAdapter.ViewHolder holder, final int position) {
		// The entry is looked up by the position passed in and captured as final, so the click
		// listener below uses the entry this row shows.
		final AppChatMessageList.resData resDatass = Datas.get(position);
		Gson gsons = new Gson();
		
		Glide.with(mContext).load("https://www.app-server.example"+resDatass.getShopIcon()).into(holder.app_chat_list_shop_icon);
		holder.app_chat_list_shop_name.setText(resDatass.getShopName());
		// The last-create-date value is treated as epoch milliseconds; the pattern gives a
		// two-digit year and a 24-hour clock.
		holder.app_chat_list_last_createDate.setText(getDate2String(resDatass.getLastCreateDate(), "yy/MM/dd HH:mm:ss") );
		// The read flag is compared as text. Only "0" sets the unread label; any other value clears
		// it, since a recycled row may still show it.
		if(resDatass.getUserIsRead().toString().equals("0")) {
			holder.app_chat_list_isRead.setText("未读");
		}else {
			holder.app_chat_list_isRead.setText("");
		}

		// Message type 0 shows the stored last-message text; any other type shows a fixed
		// bracketed placeholder instead of the content.
		if(resDatass.getMessageType().equals(0)) {
			holder.app_chat_list_last_message.setText(resDatass.getLastMessage());		
		}else {
			holder.app_chat_list_last_message.setText("[ 图片 ]");
		}



		
		// The listener is set again on every bind and replaces the one from the row's previous
		// use, so a recycled view opens the conversation it now displays.
		holder.app_chat_list_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AppChatActivity.class);
				intent.putExtra("messageId", resDatass.getMessageId().toString() );
				intent.putExtra("shopId", resDatass.getShopId().toString() );
				intent.putExtra("shopName", resDatass.getShopName() );
				mContext.startActivity(intent);
			}
		});

		
	}
	/**
	 * Builds a new formatter on each call, so no formatter state is shared between calls; the
	 * output follows the device's default locale and time zone.
	 */
	public static String getDate2String(long milSecond, String pattern) {
		Date date = new Date(milSecond);
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(date);
	}


	/**
	 * The id is the position, so an entry's id changes when entries before it are added or
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Looks up the row's views once, when the row is created, so each bind only sets text, images
	 * and listeners.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout app_chat_list_layout;
		YLCircleImageView app_chat_list_shop_icon;
		TextView app_chat_list_shop_name,app_chat_list_last_message,app_chat_list_last_createDate,app_chat_list_isRead;


			public ViewHolder(View view) {
				super(view);
				app_chat_list_layout = view.findViewById(R.id.app_chat_list_layout);
				app_chat_list_shop_icon = view.findViewById(R.id.app_chat_list_shop_icon);
				app_chat_list_shop_name = view.findViewById(R.id.app_chat_list_shop_name);
				app_chat_list_last_createDate = view.findViewById(R.id.app_chat_list_last_createDate);
				app_chat_list_last_message = view.findViewById(R.id.app_chat_list_last_message);
				app_chat_list_isRead = view.findViewById(R.id.app_chat_list_isRead);
				
			}

	}

}
