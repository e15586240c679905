/*
 * Shows a review's pictures as thumbnails. Each row inflates one image view and loads the map
 * entry's "pictureUrl" with Glide. Tapping a thumbnail opens an XPopup image viewer over the whole
 * pictureUrls list, starting at the tapped position, so pictureList and pictureUrls must hold the
 * same URLs in the same order. Both lists come from the caller, which builds them for each review
 * row.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodEvaluateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodEvaluateContentPictureAdapter extends RecyclerView.Adapter<GoodEvaluateContentPictureAdapter.ViewHolder> {

    private GoodEvaluateActivity mContext;
    /**
     * Per-thumbnail maps; each must hold a "pictureUrl" entry, which drives the count and the
     * loaded image.
     */
    private List<Map<String, Object>> pictureList;
    /**
     * Full URL list given to the image viewer; its order must match pictureList so that tapping
     * index i opens picture i.
     */
    private ArrayList<Object> pictureUrls;

    public GoodEvaluateContentPictureAdapter(GoodEvaluateActivity mContext, List<Map<String, Object>> pictureList, ArrayList<Object> pictureUrls) {

        this.pictureList = pictureList;
        this.pictureUrls = pictureUrls;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // The row count comes from pictureList only, so pictureUrls needs at least as many entries
        // for the viewer's start index to be valid.
        return pictureList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.good_evaluate_content_picture, parent, false);
        // 1.参数1：Item的布局资源id
        // 2.参数2：父布局
        // 3.参数3：是否添加到父布局上
        ViewHolder holder = new ViewHolder(view){};
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Map.get returns null for a missing key, and calling toString on that null throws, so
        // every map needs a "pictureUrl" value.
        String pictureUrl = pictureList.get(position).get("pictureUrl").toString();

        System.out.println("pictureUrl："+pictureUrl);

        // Only a non-empty URL gets an image load and a tap listener.
        if (!pictureUrl.isEmpty() && pictureUrl!="") {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(pictureUrl)
                    .into(holder.imageView); //  Glide加载图片


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped image view is passed as the viewer's source view, and position
                    // sets the starting page in pictureUrls; SmartGlideImageLoader is given the
                    // launcher icon resource, and the page indicator and placeholder are switched
                    // on.
                    new XPopup.Builder(mContext)
                            .isTouchThrough(true)
                            .asImageViewer(holder.imageView, position, pictureUrls, false, true, -1, -1, ConvertUtils.dp2px(10), true, Color.rgb(32, 36, 46),
                                    new OnSrcViewUpdateListener() {
                                        @Override
                                        public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                        }
                                    }, new SmartGlideImageLoader(true,R.mipmap.ic_launcher), null)
                            .isShowIndicator(true)
                            .isShowPlaceholder(true)
                            .show();
                }
            });


            // 宽高
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;  // 屏幕宽度，像素
            int height = dm.heightPixels;  // 屏幕高度，像素
            float density = dm.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
            int densityDpi = dm.densityDpi;  // 屏幕密度dpi（120 / 160 / 240）


        }


    }


    /**
     * Inner (non-static) holder, so each instance keeps a reference to its adapter; it caches the
     * single thumbnail image view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.good_evaluate_content_picture);
        }


    }
}
