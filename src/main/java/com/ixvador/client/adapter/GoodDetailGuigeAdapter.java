/*
 * Adapter over an untyped list of spec entries for the goods detail screen; each row inflates the
 * spec item layout. Binding converts the element to a Guige through a Gson round trip. It then
 * copies that entry's banner URIs into the static field
 * Contants.API.CURRENT_GOOD_DETAIL_XBANNER_URI_DATA, so the row bound most recently decides that
 * shared value. Position 0 reports the header view type and every other position reports the cell
 * type.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.bean.Guige;

import java.util.ArrayList;

public class GoodDetailGuigeAdapter extends RecyclerView.Adapter<GoodDetailGuigeAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Raw list owned by the caller; binding treats its elements as JSON-convertible objects.
     */
    ArrayList resData;
    String goodsTitle;
    /**
     * View type values returned by getItemViewType: 1 for ordinary rows, 0 for the first row.
     */
    static final int TYPE_CELL = 1;
    static final int TYPE_HEADER = 0;

    public GoodDetailGuigeAdapter(Context context, ArrayList resData) {
        this.mContext=context;
        this.resData=resData;
    }

    @Override
    public int getItemCount() {
        return resData.size();
    }

    /*
     * onCreateViewHolder:创建对象将视图数据填充
     * */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guige_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view) {
        };
        return viewHolder;
    }

    /*
     * onBindViewHolder:对RecyclerView子项数据进行赋值，在每个子项被滚动到屏幕内的时候会执行
     * */
    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {

        String itemText = resData.get(position).toString();
        Gson gson = new Gson();

        System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy"+resData.get(position));

        // The round trip maps the element's fields onto Guige by name, whatever the element's
        // runtime type is.
        Guige guige = gson.fromJson(gson.toJson( resData.get(position)),Guige.class);
        Contants.API.CURRENT_GOOD_DETAIL_XBANNER_URI_DATA = guige.getBannerUris();

        int itemViewType = getItemViewType(position);

    }

    /**
     * Example: positions 0, 1 and 2 give 0, 1 and 1; onCreateViewHolder ignores the type and
     * inflates the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        // Index 0 has the HeaderView, and the rest of the indices in list are rows
        return (position != 0) ? TYPE_CELL : TYPE_HEADER;
    }

    /*
     * 初始化缓存起来的item的控件
     * */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * The holder keeps no child views; it only wraps the inflated row.
         */
        public ViewHolder(View view){
            super(view);
        }
    }

}
