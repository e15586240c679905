/*
 * Shows news entries as rows, each with a title and a short date, one row per entry in the given
 * list. The adapter holds the NewsListActivity both to inflate rows and to start
 * NewsDetailActivity when a row is tapped. The tapped entry's id is passed as the "newsId" string
 * extra.
 */
package com.ixvador.client.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.NewsDetailActivity;
import com.ixvador.client.NewsListActivity;
import com.ixvador.client.R;
import com.ixvador.client.bean.DataNews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
	/**
	 * Typed as the activity rather than a plain Context, it is the source for LayoutInflater and
	 * the context that starts the detail screen.
	 */
	private NewsListActivity mContext;

	private ArrayList<DataNews.resData> Datas;

	public NewsListAdapter(NewsListActivity mContext, ArrayList<DataNews.resData> Datas) {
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

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_news_list,parent,false);
		ViewHolder viewHolder = new ViewHolder(view){};
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final DataNews.resData resDatass = Datas.get(position);
		holder.newsTitle.setText(resDatass.getTitle());
		// The date is taken as epoch milliseconds and reduced to a two-digit year, month and day,
		// with no time of day.
		holder.newsCreateDate.setText(NewsListAdapter.getDate2String(resDatass.getDate(), "yy/MM/dd"));
		System.out.println("resDatass.getTitle():"+resDatass.getTitle());

		// Rebinding replaces the listener, so a recycled row opens the entry it now shows.
		holder.newsListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				intent.putExtra("newsId", resDatass.getId().toString() );
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Same conversion as MessageListAdapter.getDate2String: milliseconds become a Date, then a new
	 * SimpleDateFormat in the default locale formats it.
	 */
	public static String getDate2String(long milSecond, String pattern) {
		Date date = new Date(milSecond);
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(date);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever entries are inserted or removed before a
		// row.
		return position;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout newsListLayout;
		TextView newsTitle,newsCreateDate;


			public ViewHolder(View view) {
				super(view);
				newsListLayout = view.findViewById(R.id.news_list_layout);
				newsTitle = view.findViewById(R.id.news_title);
				newsCreateDate = view.findViewById(R.id.news_createDate);
			}

	}

}
