/*
 * Lists the user's goods tagged daipingjia in one flat RecyclerView; each row has a control that
 * opens MyOrderEvaluateActivity for that good. onCreateView stores this instance in the static
 * myorderDaipingjiaFragment field and starts getData. getData posts the saved userId and the tag,
 * and on a parsed response whose code is not 10001 it binds GoodsListAdapter to the response's
 * data list. onDestroyView clears the static field only while it still points at this instance.
 */
package com.ixvador.client.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.activity.mine.MyOrderEvaluateActivity;
import com.ixvador.client.bean.OrderInfo;
import com.ixvador.client.bean.OrderPingjiaList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyorderDaipingjiaFragment extends Fragment {

    private View view;
    private RecyclerView myOrderGoodsList;

    private int[] iconArr = {R.mipmap.icon1, R.mipmap.icon2, R.mipmap.icon3};
    private String[] titleArr;
    private String[] shopTitleArr;

    private ExpandableListView elMainOrdercenter;

    private GoodsListAdapter goodsListAdapter;

    private Map<String, List<OrderInfo>> dataMap;

    /**
     * Holds the most recently created instance. It is overwritten on each onCreateView and
     * cleared when that instance's view is destroyed.
     */
    public static MyorderDaipingjiaFragment myorderDaipingjiaFragment;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in the field so the success callback can find myOrderGoodsList after
        // the request returns.
        view = inflater.inflate(R.layout.fragment_myorder_daipingjia,container,false);

        // Set before the request starts, so the static reference is available while data loads.
        myorderDaipingjiaFragment = this;

        getData();
        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check stops an older instance, whose view is destroyed after a newer
        // onCreateView, from clearing the newer instance's reference.
        if (myorderDaipingjiaFragment == this) {
            myorderDaipingjiaFragment = null;
        }
    }

    private void getData() {

        SharedPreferences prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Integer userId = prefs.getInt("userId", 0);
        System.out.println("【UserId】："+userId);

        HttpParams params = new HttpParams();
        // userId is 0 when none has been saved, and it is added as an int value.
        params.put("userId",userId.intValue());
        params.put("orderTag","daipingjia");

        OkGo.<String>post("https://www.shop.example/api/myorder.php")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();

                        OrderPingjiaList orderPingjia;
                        try {
                            // A body Gson cannot parse, or one that parses to null, ends the
                            // callback with no list bound.
                            orderPingjia = gson.fromJson(response.body(), OrderPingjiaList.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (orderPingjia == null) {
                            return;
                        }

                        // A code of 10001 also stops here and leaves the list empty; getCode must
                        // not return null, since equals is called on it.
                        if (orderPingjia.getCode().equals("10001")){
                            return;
                        }

                        String json = gson.toJson(response.body());
                        ArrayList<OrderPingjiaList.resData> orderDaipingjia = orderPingjia.getData();

                        /**
                         * 列表
                         */
                        myOrderGoodsList = view.findViewById(R.id.myOrderGoodsList);

                        // 设置线性管理器
                        myOrderGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));

                        // 设置适配器
                        goodsListAdapter = new GoodsListAdapter(getContext(), orderDaipingjia);
                        // Each success replaces the adapter with a new one that holds the new data
                        // list.
                        myOrderGoodsList.setAdapter(goodsListAdapter);

                    }

                    // Errors leave the view as it was.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }


    private void initData() {

    }


    // 商品列表----子列表 的 Adapter
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder>{

        Context context;
        /**
         * One entry per good, taken straight from the response list.
         */
        private ArrayList<OrderPingjiaList.resData> Datas;

        // 构造方法
        public GoodsListAdapter(Context context, ArrayList<OrderPingjiaList.resData> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_daipingjia_goodslist, parent,false );

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            // Same margin rule as the shop rows in the daifahuo list. Only the last row gets 12
            // times DENSITY's integer part on every side (DENSITY 2 gives 24 pixels), and other
            // rows have only their bottom margin reset, since holders are recycled.
            if (position == getItemCount()-1) {
                //最后一行加间距
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderGoodsListWrapper.getLayoutParams();
                params.setMargins(12 * Contants.API.DENSITY.intValue(), 12 * Contants.API.DENSITY.intValue(), 12 * Contants.API.DENSITY.intValue(), 12 * Contants.API.DENSITY.intValue());
                holder.myorderGoodsListWrapper.setLayoutParams(params);
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderGoodsListWrapper.getLayoutParams();
                params.bottomMargin = 0;
                holder.myorderGoodsListWrapper.setLayoutParams(params);
            }

            Gson gson = new Gson();
            final OrderPingjiaList.resData resDatass = Datas.get(position);
            System.out.println("【GoodsListAdapter.Adapter】........................."+getItemCount()+resDatass.getGoodTitle());

            holder.myorderAllGoodTitle.setText(resDatass.getGoodTitle());
            holder.myorderAllGoodGuige.setText(resDatass.getSskuName());
            holder.myorderAllGoodPrice.setText(resDatass.getSkuPrice());
            holder.myorderAllGoodNum.setText("×"+resDatass.getSaleNums());

            Glide.with(context).load("https://www.shop.example"+resDatass.getSkuPicture()).into(holder.myorderAllGoodPic);

            //传参
            final ArrayList<OrderPingjiaList.resData> EvaluateData = new ArrayList<>();
            // The evaluate screen receives this good as a one-element JSON array under orderIdArr,
            // and its ids as separate string extras.
            EvaluateData.add(resDatass);

            holder.myorderStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsListAdapter.this.context, MyOrderEvaluateActivity.class);
                    intent.putExtra("orderIdArr", new Gson().toJson(EvaluateData));
                    // shopId, goodId and orderGoodId must not be null at tap time, since toString
                    // is called on each of them.
                    intent.putExtra("shopId",resDatass.getShopId().toString());
                    intent.putExtra("goodId",resDatass.getGoodId().toString());
                    intent.putExtra("orderGoodId",resDatass.getOrderGoodId().toString());
                    intent.putExtra("orderNumber",resDatass.getOrderNumber());
                    // The adapter is not a Context, so this call goes to the enclosing fragment's
                    // startActivity.
                    startActivity(intent);

                }
            });

        }

        // 获取列表的长度
        @Override
        public int getItemCount() {
            return Datas.size();
        }

        // View管理器
        class ViewHolder extends RecyclerView.ViewHolder{

            ImageView myorderAllGoodPic;
            TextView myorderAllGoodTitle, myorderAllGoodGuige, myorderAllGoodPrice, myorderAllGoodNum;
            /**
             * The to-evaluate control is the tap target that opens the evaluate screen; the rest
             * of the row has no listener.
             */
            TextView myorderStatus;

            LinearLayout myorderGoodsListWrapper;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                myorderAllGoodPic = itemView.findViewById(R.id.myorderAllGoodPic);
                myorderAllGoodTitle = itemView.findViewById(R.id.myorderAllGoodTitle);
                myorderAllGoodGuige = itemView.findViewById(R.id.myorderAllGoodGuige);
                myorderAllGoodPrice = itemView.findViewById(R.id.myorderAllGoodPrice);
                myorderAllGoodNum = itemView.findViewById(R.id.myorderAllGoodNum);

                //整个商品
                myorderGoodsListWrapper = itemView.findViewById(R.id.myorderGoodsListWrapper);

                //待评价
                myorderStatus = itemView.findViewById(R.id.myorderStatus);
            }
        }
    }
}
