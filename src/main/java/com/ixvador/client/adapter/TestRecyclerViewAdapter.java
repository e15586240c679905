/*
 * Shows a list that uses a large card layout for the first row and a small card layout for every
 * later row. getItemViewType maps position 0 to TYPE_HEADER and all other positions to TYPE_CELL,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder branches on the same type
 * but binds no data, so the contents list only decides how many rows exist.
 */
package com.ixvador.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.R;

import java.util.List;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<Object> contents;

    public TestRecyclerViewAdapter(List<Object> contents) {
        this.contents = contents;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          // 创建view与viewholder。
        View view ;
        // Stays null only for a view type other than the two constants, and getItemViewType
        // returns neither anything else.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType){
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_card_big, parent ,false);
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
                break;

            case TYPE_CELL:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_card_small, parent ,false);
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return viewHolder;
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
               // 数据绑定。
        int viewType = getItemViewType(position);

        switch (viewType){
            case TYPE_HEADER:
                break;
            case TYPE_CELL:
                break;
        }

    }

    static final int TYPE_HEADER =0;
    static final int TYPE_CELL =1;

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0, 1 and 2 give HEADER, CELL and CELL.
        switch (position){
            case 0 :return TYPE_HEADER;
            default: return TYPE_CELL;
        }
    }


}
