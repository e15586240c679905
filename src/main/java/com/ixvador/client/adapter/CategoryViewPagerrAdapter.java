/*
 * Plain RecyclerView adapter that inflates the category viewpager item layout for each element of
 * an untyped list. Each element is converted to a CategoryTab through a Gson serialize-then-parse
 * round trip, and the resulting category name is put in the row's text view. The view holder also
 * looks up the round picture view for that layout.
 */
package com.ixvador.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.google.gson.Gson;
import com.ixvador.client.CategoryGoodsActivity;
import com.ixvador.client.R;
import com.ixvador.client.bean.CategoryTab;

import java.util.List;

public class CategoryViewPagerrAdapter extends RecyclerView.Adapter<CategoryViewPagerrAdapter.ViewHolder>{
    private CategoryGoodsActivity mContext;

    /**
     * Caller-owned list read by reference; changes to it appear only after the adapter is
     * notified.
     */
    private List<Object> Datas;

    public CategoryViewPagerrAdapter(CategoryGoodsActivity mContext, List<Object> Datas) {

        this.Datas = Datas;
        this.mContext = mContext;
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getCount() {
        return Datas.size();
    }

    @Override
    public int getItemCount() {
        return Datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot set to false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_viewpager, parent, false);
        ViewHolder viewHolder = new ViewHolder(view) {
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String itemText = Datas.get(position).toString();
        Gson gson = new Gson();

            // Items arrive as generic objects, so convert them through JSON
            CategoryTab categoryTab = gson.fromJson(gson.toJson(Datas.get(position)),CategoryTab.class);

        holder.cateViewPagerName.setText(categoryTab.getCateName());
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when items move.
        return position;
    }

    /**
     * Caches the picture and name views, each looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        YLCircleImageView cateViewPagerPicture;
        TextView cateViewPagerName;

        public ViewHolder(View view){
            super(view);
            cateViewPagerPicture = view.findViewById(R.id.cateViewPagerPicture);
            cateViewPagerName = view.findViewById(R.id.cateViewPagerName);
        }
    }
}
