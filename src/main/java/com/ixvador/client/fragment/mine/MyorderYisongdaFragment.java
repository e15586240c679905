/*
 * Lists one user's orders grouped by shop, each shop row holding a nested list of its goods,
 * fetched with the orderTag sent below. onCreateView inflates the layout and calls getData, whose
 * asynchronous POST sends the stored user id. Its success callback parses the body into OrderList
 * and installs ShopListAdapter on the shop RecyclerView. ShopListAdapter binds each shop's name,
 * status, icon, totals and note, and gives every row its own GoodsListAdapter over that shop's
 * goods. GoodsListAdapter binds each good, opens the order detail screen on a tap, and shows an
 * evaluate entry when the good's status ends in 0.
 */
package com.ixvador.client.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ixvador.client.activity.OrderDetailActivity;
import com.ixvador.client.activity.mine.MyOrderEvaluateActivity;
import com.ixvador.client.bean.OrderInfo;
import com.ixvador.client.bean.OrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyorderYisongdaFragment extends Fragment {
    private ExpandableListView elMainOrdercenter;
    /**
     * Filled by the success callback with one shop name per entry of the response, in response
     * order.
     */
    private String[] shopTitleArr, titleArr;
    /**
     * Maps each shop name to OrderInfo entries built from its goods; a repeated shop name replaces
     * the earlier entry, so this can hold fewer keys than titleArr has entries.
     */
    private Map<String, List<OrderInfo>> dataMap;
    /**
     * Looked up from view only inside the success callback, so it stays null until a response
     * parses.
     */
    private RecyclerView myOrderShopList;
    private ShopListAdapter shopListAdapter;

    /**
     * Kept in a field because the network callback runs after onCreateView returns and still needs
     * the inflated layout to find the RecyclerView.
     */
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before getData starts the request, so the callback can always find it.
        view = inflater.inflate(R.layout.fragment_myorder_yisongda, container, false);
        // getData only starts the request; the list appears later, when its callback runs.
        getData();
        initData();
        return view;
    }

    private void getData() {

        // With no stored id the request is sent with userId 0.
        SharedPreferences preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Integer UserId = preferences.getInt("userId", 0);

        System.out.println("【UserId  yisongda】：" + UserId);

        HttpParams params = new HttpParams();
        // Sent as decimal text, e.g. 42 becomes "42".
        params.put("userId", UserId + "");
        params.put("orderTag", "daipingjia");
        // The request is asynchronous: getData returns at once and one of the two callbacks below
        // handles the outcome.
        OkGo.<String>post("https://www.mall.example/api/myorder.php")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String resBean = gson.toJson(response.body());

                        // A body that is not valid JSON, or an empty one, leaves the list as
                        // it is.
                        OrderList orderList;
                        try {
                            orderList = gson.fromJson(response.body(), OrderList.class);//解析外部类
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (orderList == null) {
                            return;
                        }

                        ArrayList<OrderList.resData> Datas = orderList.getData();//解析内部类


                        // dataMap and titleArr are rebuilt from scratch on each response rather
                        // than merged with earlier results.
                        dataMap = new HashMap<>();
                        List<OrderInfo> list = null;
                        titleArr = new String[Datas.size()];
                        for (int i = 0; i < Datas.size(); i ++){

                            // A fresh list per shop, so each map value holds only that shop's
                            // goods.
                            list = new ArrayList<>();
                            System.out.println("【店铺名称】" + Datas.get(i).getShopName());
                            titleArr[i] = Datas.get(i).getShopName();
                            for (int j = 0; j < Datas.get(i).getDatas().size(); j ++){
                                OrderInfo info = new OrderInfo();
                                System.out.println("【订单商品】" + Datas.get(i).getDatas().get(j).getGoodTitle());
                                info.setName(Datas.get(i).getDatas().get(j).getGoodTitle());
                                // Every OrderInfo built here is flagged for both evaluate and
                                // delete, whatever the good's own status.
                                info.setEvaluateState(true);
                                info.setDeleteState(true);
                                list.add(info);
                            }
                            dataMap.put(titleArr[i], list);
                        }

                        // The adapter is created only after a successful parse, so a failed or
                        // unparsable response leaves the shop list with no adapter and no rows.
                        myOrderShopList = view.findViewById(R.id.myOrderShopList);
                        myOrderShopList.setLayoutManager(new LinearLayoutManager(getContext()));
                        // ShopListAdapter reads Datas directly; each of its rows is one shop entry
                        // of the response.
                        shopListAdapter = new ShopListAdapter(getContext(), Datas);
                        myOrderShopList.setAdapter(shopListAdapter);
                    }

                    // Failures are ignored, so the screen keeps whatever it showed before.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });

    }

    private void initData(){
    }
    private int[] iconArr = new int[]{R.mipmap.icon1,R.mipmap.icon2,R.mipmap.icon3,};

    /**
     * Outer adapter: one row per shop entry of the response, each hosting a nested RecyclerView of
     * that shop's goods.
     */
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder>{

        Context context;
        private ArrayList<OrderList.resData> Datas;
        /**
         * Overwritten on every bind; each row keeps the adapter it was given, and this field only
         * holds the last one created.
         */
        private GoodsListAdapter goodsListAdapter;
        class ViewHolder extends RecyclerView.ViewHolder{
            LinearLayout myorderLayout;
            RecyclerView myOrderGoodsList;
            ImageView shopIcon;
            TextView myorderShopName,myorderStatus,myorderTotalNums,myorder_totalPrice,myorder_beizhu,myorder_totalPriceL,myorder_realPrice;
            LinearLayout myorder_beizhuL;

            public ViewHolder(View itemView) {
                super(itemView);
                myorderLayout = itemView.findViewById(R.id.myorderLayout);//方便设置线性布局
                myOrderGoodsList = itemView.findViewById(R.id.myOrderGoodsList);
                shopIcon = itemView.findViewById(R.id.shopIcon);
                myorderShopName = itemView.findViewById(R.id.myorderShopName);
                myorderStatus = itemView.findViewById(R.id.myorderStatus);
                myorderTotalNums = itemView.findViewById(R.id.myorder_totalNums);
                myorder_totalPrice = itemView.findViewById(R.id.myorder_totalPrice);
                myorder_beizhu = itemView.findViewById(R.id.myorder_beizhu);
                myorder_totalPriceL = itemView.findViewById(R.id.myorder_totalPrice_h);
                myorder_realPrice = itemView.findViewById(R.id.myorder_realPrice);
                myorder_beizhuL = itemView.findViewById(R.id.myorder_beizhu_l);
            }
        }

        //创建构造函数为上下文赋值
        public ShopListAdapter(Context context,ArrayList<OrderList.resData> Datas){
            this.context = context;
            this.Datas = Datas;
        }

        @Override
        public ShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without attaching it to the parent; RecyclerView attaches it
            // itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_myorder_yisongda_shoplist,parent,false);
            return new ShopListAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ShopListAdapter.ViewHolder holder, int position) {
            //最后一项加外边距
            if (position == getItemCount() - 1) {
                // The last row gets a 12-unit margin on all sides, scaled by DENSITY truncated to
                // an int: with DENSITY 2.75 the factor is 2, giving 24 px.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderLayout.getLayoutParams();
                int px = Contants.API.DENSITY.intValue() * 12;
                params.setMargins(px, px, px, px);
                holder.myorderLayout.setLayoutParams(params);
            } else {
                // Rows are recycled, so a holder that was last before would keep its extra bottom
                // margin unless it is reset here.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderLayout.getLayoutParams();
                params.bottomMargin = 0;
                holder.myorderLayout.setLayoutParams(params);
            }

            Gson gson = new Gson();
            //进行绑定
            final OrderList.resData resDatass = Datas.get(position);
            System.out.println("【Adapter】........................." + getItemCount() + resDatass.getShopName());

            holder.myorderShopName.setText(resDatass.getShopName());
            holder.myorderStatus.setText(resDatass.getOrderStatus());
            // The icon path from the response is appended to the host to form the full URL.
            Glide.with(context).load("https://www.mall.example" + resDatass.getShopIcon()).into(holder.shopIcon);

            holder.myorderTotalNums.setText(resDatass.getTotalNums());

            // Each bind gives the nested list a new layout manager and a new GoodsListAdapter for
            // this shop's goods, passing shopId on for the evaluate screen.
            holder.myOrderGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));
            goodsListAdapter = new GoodsListAdapter(getContext(), resDatass.getShopId(), resDatass.getDatas());
            holder.myOrderGoodsList.setAdapter(goodsListAdapter);

            // A non-zero discount shows the original total after a ¥ sign, crossed out, and makes
            // its row visible; a discount of exactly 0 hides that row.
            if (!(resDatass.getDiscountPrice().doubleValue() == 0.00)){//判断是有优惠金额
                holder.myorder_totalPrice.setPaintFlags(holder.myorder_totalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                holder.myorder_totalPrice.setText("¥" + resDatass.getTotalPrice());
                holder.myorder_totalPriceL.setVisibility(View.VISIBLE);
            } else {
                // Clearing the flag matters because a recycled holder may still carry the
                // strike-through from a discounted shop.
                holder.myorder_totalPrice.setPaintFlags(holder.myorder_totalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.myorder_totalPrice.setText("");
                holder.myorder_totalPriceL.setVisibility(View.GONE);
            }

            // Both branches set visibility, so a recycled holder never keeps the previous shop's
            // note row state.
            if (resDatass.getBeizhu().equals("")){//判断是否有备注消息
                holder.myorder_beizhuL.setVisibility(View.GONE);
            }else {
                holder.myorder_beizhuL.setVisibility(View.VISIBLE);
                holder.myorder_beizhu.setText(resDatass.getBeizhu());
            }

            holder.myorder_realPrice.setText(resDatass.getRealPrice().toString());

        }

        @Override
        public int getItemCount() {
            // Row count follows the parsed list's size; an empty data list shows no rows.
            return Datas.size();
        }
    }

    /**
     * Inner adapter for one shop's goods; shopId is only passed through to the evaluate screen.
     */
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder>{
        Context context;
        private ArrayList<OrderList.resData.datas> Datas;
        private Integer shopId;
        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView myorderAllGoodPic;
            TextView myorderAllGoodTitle,myorderAllGoodGuige,myorderAllGoodPrice,myorderAllGoodNum;
            LinearLayout myorderGoodsListWrapper;
            TextView myorderStatus;


            public ViewHolder(View itemView) {
                super(itemView);
                myorderAllGoodPic = itemView.findViewById(R.id.myorderAllGoodPic);
                myorderAllGoodTitle = itemView.findViewById(R.id.myorderAllGoodTitle);
                myorderAllGoodGuige = itemView.findViewById(R.id.myorderAllGoodGuige);
                myorderAllGoodPrice = itemView.findViewById(R.id.myorderAllGoodPrice);
                myorderAllGoodNum = itemView.findViewById(R.id.myorderAllGoodNum);
                myorderGoodsListWrapper = itemView.findViewById(R.id.myorderGoodsListWrapper);
                myorderStatus = itemView.findViewById(R.id.myorderStatus);
            }
        }

        //创建构造函数为上下文赋值
        public GoodsListAdapter(Context context,Integer shopId,ArrayList<OrderList.resData.datas> Datas){
            this.context = context;
            this.Datas = Datas;
            this.shopId = shopId;
        }

        @Override
        public GoodsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_myorder_yisongda_goodslist,parent,false);
            return new GoodsListAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GoodsListAdapter.ViewHolder holder, int position) {


            Gson gson = new Gson();
            //进行绑定
            final OrderList.resData.datas resDatass = Datas.get(position);
            System.out.println("【GoodsListAdapter.Adapter】........................." + getItemCount() + resDatass.getGoodTitle());

            holder.myorderAllGoodTitle.setText(resDatass.getGoodTitle());
            holder.myorderAllGoodGuige.setText(resDatass.getSskuName());
            holder.myorderAllGoodPrice.setText(resDatass.getSkuPrice());
            // Quantity is shown with a times sign, e.g. 3 becomes "×3".
            holder.myorderAllGoodNum.setText("×"+resDatass.getSaleNums());

            // The picture path is appended to the host, like the shop icon.
            String url = "https://www.mall.example" + resDatass.getSkuPicture();
            Glide.with(context).load(url).into(holder.myorderAllGoodPic);
            // Tapping a good opens the order detail for the order it belongs to, identified by
            // orderNumber.
            holder.myorderGoodsListWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderNumber", resDatass.getOrderNumber());
                    context.startActivity(intent);
                    System.out.println("【orderDetailActivity】........................." + resDatass.getOrderNumber());
                }
            });

            // A one-element list holding just this good; it is sent as JSON under orderIdArr, so
            // the evaluate screen receives one good per tap.
            final ArrayList<OrderList.resData.datas> EvaluateData = new ArrayList<OrderList.resData.datas>();
            EvaluateData.add(resDatass);
            System.out.println("【orderDetailActivity】...................orderIdArr......" + gson.toJson(EvaluateData));
            System.out.println("【orderDetailActivity】.................shopId........" + shopId );
            System.out.println("【orderDetailActivity】...................goodId......" + resDatass.getGoodId().toString());
            System.out.println("【orderDetailActivity】................orderGoodId........." + resDatass.getOrderGoodId().toString());
            System.out.println("【orderDetailActivity】..............orderNumber..........." + resDatass.getOrderNumber() );
            System.out.println("【orderDetailActivity】..............skuStatus..........." + resDatass.getSkuStatus() );
            // For example "10" shows the entry and "11" hides it.
            if (resDatass.getSkuStatus().endsWith("0")){//状态以0结尾时显示评价入口
                System.out.println("【orderDetailActivity】..............getSkuStatus..显示........." );
                holder.myorderStatus.setVisibility(View.VISIBLE);
                holder.myorderStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyOrderEvaluateActivity.class);
                        // Uses the gson and EvaluateData captured from this bind, so the intent
                        // describes the good that was bound when the listener was set.
                        intent.putExtra("orderIdArr", gson.toJson(EvaluateData));
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("goodId", resDatass.getGoodId().toString());
                        intent.putExtra("orderGoodId", resDatass.getOrderGoodId().toString());
                        intent.putExtra("orderNumber", resDatass.getOrderNumber());

                        // This is the fragment's own startActivity, unlike the detail tap above,
                        // which goes through the adapter's context.
                        startActivity(intent);
                    }
                });
            } else {
                // Hidden explicitly so a recycled holder from an evaluable good does not keep its
                // visible entry; its old listener stays attached but a gone view receives no taps.
                holder.myorderStatus.setVisibility(View.GONE);
            }


        }

        /**
         * One row per good in this shop's list.
         */
        @Override
        public int getItemCount() { return Datas.size(); }
    }
}
