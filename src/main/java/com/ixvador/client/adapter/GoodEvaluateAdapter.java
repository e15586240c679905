/*
 * Shows product reviews. Each row loads the reviewer's avatar from the site base address plus the
 * icon path, and shows the nickname, a relative age such as minutes or days ago, and the review
 * text. An empty text is replaced by a default praise message. The picture field, a
 * comma-separated list of paths, is turned into full URLs and passed to a new
 * GoodEvaluateContentPictureAdapter, shown as a three-column grid inside the row. timeDifference
 * writes its result to a field that onBindViewHolder reads right after the call, so those two
 * steps must stay together on the same thread.
 */
package com.ixvador.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodEvaluateActivity;
import com.ixvador.client.bean.GoodEvaluate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GoodEvaluateAdapter extends RecyclerView.Adapter<GoodEvaluateAdapter.ViewHolder> {
    private GoodEvaluateActivity mContext;
    private ArrayList<GoodEvaluate.resData.datas> Datas;
    private GoodEvaluateContentPictureAdapter goodEvaluateContentPictureAdapter;

    /**
     * Output of timeDifference; it is valid only right after that method has run for the current
     * row.
     */
    private String timeDifferenceString;

    public GoodEvaluateAdapter(GoodEvaluateActivity mContext, ArrayList<GoodEvaluate.resData.datas> Datas) {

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

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_good_evaluate, parent, false);
        ViewHolder viewHolder = new ViewHolder(view) {
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodEvaluate.resData.datas datas = Datas.get(position);

        Glide.with(mContext)
                .load("https://www.shop.example" + datas.getUserIcon())
                .into(holder.goodEvaluateUserIcon);
        holder.goodEvaluateNickName.setText(datas.getNickName());

        timeDifference(datas.getCreateDate());
        holder.goodEvaluateCreateDate.setText(timeDifferenceString);

        String content = datas.getContent();
        // An empty string, not null, selects the default message; content must be non-null for
        // equals to be called.
        if (content.equals("")) {
                holder.goodEvaluateContent.setVisibility(View.VISIBLE);
                holder.goodEvaluateContent.setText("评价方没有文字评价，系统默认好评！");
        } else {
            holder.goodEvaluateContent.setText(datas.getContent());
        }

        // Pictures are stored as a comma separated list of paths
        String[] pictures = datas.getPicture().split(",");
        // Empty pieces are skipped: "/a.jpg,,/b.jpg," yields two URLs, and an empty picture field
        // splits into one empty string and yields no pictures.
        List<Map<String, Object>> pictureList = new ArrayList<>();
        ArrayList<Object> pictureUrls = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            if (!pictures[i].isEmpty()) {
                // The picture adapter reads the "pictureUrl" key; pictureList and pictureUrls are
                // filled in the same loop, so a thumbnail's index matches its page in the image
                // viewer.
                Map<String, Object> map = new HashMap<>();
                map.put("pictureUrl", "https://www.shop.example" + pictures[i]);
                map.put("aaaa", "https://www.shop.example" + pictures[i]);
                pictureList.add(map);
                pictureUrls.add("https://www.shop.example" + pictures[i]);
            }
        }

        // A new child adapter and grid layout manager are created on every bind, replacing
        // whatever a recycled holder showed before.
        GoodEvaluateContentPictureAdapter adapter = new GoodEvaluateContentPictureAdapter(mContext, pictureList, pictureUrls);
        holder.goodEvaluatePictureRecylerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.goodEvaluatePictureRecylerview.setAdapter(adapter);
    }

    /**
     * Walks from seconds up to years by integer division and stops at the first unit below its
     * limit. Example: 90,000,000 ms elapsed is 90,000 s, 1,500 min and 25 h, so the result is 1
     * day. Months are counted as 30 days and years as 12 such months. createDate is read as epoch
     * milliseconds; a future date gives negative seconds, which fall under 60 and are shown as
     * negative seconds.
     */
    private void timeDifference(Long createDate) {
        Long currentMillis = System.currentTimeMillis();
        Long createDateMillis = createDate;

        Long elapsedMillis = (currentMillis - createDateMillis);

        Long seconds = elapsedMillis/ 1000L;  // 秒
        if (seconds < 60L) {
            timeDifferenceString = seconds + " 秒前评价";
        }else{
            Long minutes = seconds / 60L;  // 分钟
            if (minutes < 60L) {
                timeDifferenceString = minutes + " 分钟前评价";
            }else{
                Long hours = minutes / 60L;  // 小时
                if (hours < 24L) {
                    timeDifferenceString = hours + " 小时前评价";
                }else{
                    Long days = hours / 24L;  // 天数
                    if (days < 30L){
                        timeDifferenceString = days + " 天前评价";
                    }else {
                        Long months = days / 30L;  // 计算月份
                        if (months < 12L) {
                            timeDifferenceString = months + " 月前评价";
                        }else{
                            Long years= months / 12L;  // 计算年份
                            timeDifferenceString = years + " 年前评价";
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern, using the default locale
     * and time zone and a new formatter on each call.
     */
    public static String getDate2String(long timeMill, String format) {
        Date date = new Date(timeMill);
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across list changes.
        return position;
    }

    /**
     * Caches the row's views once per inflated layout, including the nested RecyclerView that
     * holds the review's pictures.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView goodEvaluateContent;
        YLCircleImageView goodEvaluateUserIcon;
        TextView goodEvaluateNickName;
        TextView goodEvaluateCreateDate;
        TextView address_manage_edit;
        LinearLayout address_manage_edit_l;
        RecyclerView goodEvaluatePictureRecylerview;


        public ViewHolder(View view) {
            super(view);
            goodEvaluateContent = view.findViewById(R.id.good_evaluate_content);
            goodEvaluateUserIcon = view.findViewById(R.id.good_evaluate_userIcon);
            goodEvaluateNickName= view.findViewById(R.id.good_evaluate_nickName);
            goodEvaluateCreateDate = view.findViewById(R.id.good_evaluate_createDate);

            address_manage_edit = view.findViewById(R.id.address_manage_edit);
            address_manage_edit_l = view.findViewById(R.id.address_manage_edit_l);

            goodEvaluatePictureRecylerview = view.findViewById(R.id.good_evaluate_picture_recylerview);

        }
    }
}
