/*
 * Binds a list of shopping cart records to rows inflated from item_myorder_all_shoplist, one row
 * per record. The row count follows the size of the list passed to the constructor. Each bind logs
 * the current item count and writes a fixed string into the shop-name view. The holder also looks
 * up a nested goods RecyclerView.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.R;
import com.ixvador.client.bean.ShoppingCart;

import java.util.ArrayList;

public class MyorderAllShopListAdapter  extends RecyclerView.Adapter<MyorderAllShopListAdapter.ViewHolder>{
    private ArrayList<ShoppingCart.resData> Datas;
    Context context;


    public MyorderAllShopListAdapter(Context context, ArrayList<ShoppingCart.resData> Datas) {
        this.context = context;
        this.Datas = Datas;
    }

    @Override
    public MyorderAllShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_all_shoplist,parent,false);
        return new MyorderAllShopListAdapter.ViewHolder(view){};
    }

    @Override
    public void onBindViewHolder(MyorderAllShopListAdapter.ViewHolder holder, int position) {
        System.out.println("【Adapter】........................."+getItemCount());
        holder.myorderShopName.setText("ssssssss");

    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor; the adapter holds that list by reference and
        // does not copy it.
        return Datas.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView myOrderGoodsList;
        TextView myorderShopName;

        /**
         * Looks up the shop-name view and the nested goods list once, when the row is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            myorderShopName =itemView.findViewById(R.id.myorderShopName);
            myOrderGoodsList = itemView.findViewById(R.id.myOrderGoodsList);
        }

    }
}
