/*
 * Shows a list of category tab labels in a RecyclerView. Each untyped list element is turned into
 * a CategoryTab through a Gson round trip, and its name goes into the row's text view. Position 0
 * gets a white background and every other row gets the grey colour resource, which marks the first
 * tab as the highlighted one. Tapping a label prints that tab's id to standard output.
 */
package com.ixvador.client.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvador.client.CategoryGoodsActivity;
import com.ixvador.client.R;
import com.ixvador.client.bean.CategoryTab;

import java.util.List;

public class CategoryTabbAdapter extends RecyclerView.Adapter<CategoryTabbAdapter.ViewHolder>{
    private CategoryGoodsActivity mContext;

    /**
     * Backing list held by reference from the caller; its elements are untyped, so binding
     * re-serializes each one before reading fields.
     */
    private List<Object> Datas;

    public CategoryTabbAdapter(CategoryGoodsActivity mContext, List<Object> Datas) {

        this.Datas = Datas;
        this.mContext = mContext;
    }

    /**
     * Returns the same value as getItemCount; both throw if the constructor was given a null list.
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

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_tab, parent, false);
        ViewHolder viewHolder = new ViewHolder(view) {
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String itemText = Datas.get(position).toString();
        Gson gson = new Gson();

        // Items arrive as generic objects, so convert them through JSON
        CategoryTab datas = gson.fromJson(gson.toJson(Datas.get(position)),CategoryTab.class);

        holder.categoryTabName.setText(datas.getCateName());
        // Both branches set a background because holders are recycled; without the else branch, a
        // reused row could keep the white background of position 0.
        if (position == 0) {
            holder.categoryTabName.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.categoryTabName.setBackgroundResource(R.color.grey_200);
        }

        holder.categoryTabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("【categoryTabName】："+datas.getId());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * Looks up the label view once when a row is inflated, so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView categoryTabName;

        public ViewHolder(View view){
            super(view);
            categoryTabName = view.findViewById(R.id.categoryTabName);
        }
    }
}
