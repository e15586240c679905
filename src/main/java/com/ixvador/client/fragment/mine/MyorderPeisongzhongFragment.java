/*
 * Fetches the stored user's orders for the "peisongzhong" tag from the server and shows them as a
 * list of shops, each holding a nested list of its goods. onCreateView inflates the layout into
 * the view field and calls getData. getData's success callback parses the JSON into OrderList and
 * attaches a ShopListAdapter built from that data. ShopListAdapter binds one shop per row and
 * gives each row its own GoodsListAdapter. Tapping a shop's status text asks for confirmation and
 * then calls changeOrderStatus; tapping a goods row opens OrderDetailActivity with that item's
 * order number.
 */
package com.ixvador.client.fragment.mine;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.ixvador.client.activity.mine.MyOrderActivity;
import com.ixvador.client.bean.JsonCallBack;
import com.ixvador.client.bean.OrderInfo;
import com.ixvador.client.bean.OrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyorderPeisongzhongFragment extends Fragment {
    private View view;
    private RecyclerView myOrderShopList;

    /**
     * One shop name per server entry, filled in onSuccess in the same order as the response data,
     * and used as the dataMap keys.
     */
    private String[] titleArr;
    private String[] shopTitleArr;
    private int[] iconArr = {
            R.mipmap.icon1,
            R.mipmap.icon2,
            R.mipmap.icon3,
    };
    /**
     * Keyed by shop name, so if two entries share a name, the later put replaces the earlier
     * entry's goods list.
     */
    private Map<String, List<OrderInfo>> dataMap;
    private ExpandableListView elMainOrdercenter;
    private ShopListAdapter shopListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because the success callback in getData runs later and looks up the
        // RecyclerView through it.
        view = inflater.inflate(R.layout.fragment_myorder_peisongzhong, container, false);
        // The order request is asynchronous, so the list stays empty until onSuccess builds and
        // attaches the adapter. If the request fails, the list stays empty and a toast says so.
        getData();
        initData();
        return view;
    }

    private void getData() {
        //获取手机存储的用户数据
        SharedPreferences userData = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // getInt returns 0 when no userId has been saved, so the request then goes out with userId
        // 0.
        Integer userId = userData.getInt("userId", 0);
        System.out.println("【UserId】：" + userId);
        //创建参数
        HttpParams params = new HttpParams();
        params.put("userId",userId);
        // The tag selects which group of orders the server returns for this screen.
        params.put("orderTag","peisongzhong");
        //发起请求
        OkGo.<String>post("https://www.shop-api.example/api/myorder.php").params(params).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                OrderList orderList;
                try {
                    // A body that is not valid JSON makes Gson throw JsonParseException, and the
                    // callback returns with the list still empty.
                    orderList = gson.fromJson(response.body(), OrderList.class);
                } catch (JsonParseException e) {
                    return;
                }
                // A null result also leaves the screen untouched rather than failing on getData
                // below.
                if (orderList == null) {
                    return;
                }
                String jsonData = gson.toJson(response.body());

                // The shop adapter is built straight from this list, so row order follows the
                // server's order. dataMap and titleArr are built from the same list alongside it.
                ArrayList<OrderList.resData> resData = orderList.getData();
                //获取订单
                dataMap = new HashMap<>();
                // Sized to the number of shop entries; three entries give a three-slot array and
                // at most three map keys.
                titleArr = new String[resData.size()];
                for (int i = 0; i < resData.size(); i++) {
                    List<OrderInfo> data = new ArrayList<>();
                    //店铺名称
                    System.out.println("【店铺名称】" + resData.get(i).getShopName());

                    titleArr[i] = resData.get(i).getShopName();
                    for (int j = 0; j < resData.get(i).getDatas().size(); j++) {
                        //订单商品
                        System.out.println("【订单商品】" + resData.get(i).getDatas().get(j).getGoodTitle());

                        // Each goods entry becomes an OrderInfo carrying only its title, with both
                        // the evaluate and delete flags set to true.
                        OrderInfo info = new OrderInfo();
                        info.setName(resData.get(i).getDatas().get(j).getGoodTitle());
                        info.setEvaluateState(true);
                        info.setDeleteState(true);
                        data.add(info);
                    }
                    dataMap.put(titleArr[i], data);
                }


                //首先找到RecyclerView控件
                myOrderShopList = view.findViewById(R.id.myOrderShopList);
                //设置RecyclerView样式
                myOrderShopList.setLayoutManager(new LinearLayoutManager(getContext()));
                //2.为RecyclerView设置适配器
                shopListAdapter = new ShopListAdapter(getContext(), resData);
                //3.将适配器装配到RecyclerView中
                myOrderShopList.setAdapter(shopListAdapter);
            }

            // The context check covers a response that arrives after the fragment has been
            // detached, when there is nothing to show a toast on.
            @Override
            public void onError(Response<String> response) {
                //请求失败
                if (getContext() != null) {
                    Toast.makeText(getContext(), "请求错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the receipt confirmation for one order under the stored userId. Only the server's
     * "10000" closes this screen and opens the review tab; anything else is toasted.
     */
    private void changeOrderStatus(String orderId) {
        //获取手机存储的用户数据
        SharedPreferences userData = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // Falls back to 0 like getData, so a missing userId is still posted.
        Integer userId = userData.getInt("userId", 0);
        System.out.println("【orderId】：" + orderId);
        //创建参数
        HttpParams params = new HttpParams();
        params.put("userId",userId);
        params.put("orderId",orderId);
        //发起请求
        OkGo.<String>post("https://www.shop-api.example/api/myorder-change-status.php").params(params).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // A detached fragment has no activity to finish or start from, so a late response
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                JsonCallBack result = new Gson().fromJson(response.body(), JsonCallBack.class);
                if (result == null || !"10000".equals(result.getCode())) {
                    Toast.makeText(getContext(), "确认收货失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The current activity is finished before a fresh MyOrderActivity is started, so
                // back navigation does not return to this list.
                getActivity().finish();
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                intent.putExtra("targetTag","daipingjia");
                startActivity(intent);
                //跳转到待评价页面
            }

            @Override
            public void onError(Response<String> response) {
                //请求失败
                if (getContext() != null) {
                    Toast.makeText(getContext(), "请求错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    private void initData() {
    }


    /**
     * Shows one row per shop entry and keeps a reference to the list it was given rather than a
     * copy.
     */
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
        Context context;  //上下文对象
        private ArrayList<OrderList.resData> Datas;

        public ShopListAdapter(Context context, ArrayList<OrderList.resData> datas) {
            this.context = context;
            Datas = datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView的Item样式
            //android提供了一个渲染器
            View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_peisongzhong_shoplist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            //获取最后一个对象，判断是否是最后一条，处理最后一条的底部样式
            if (position == getItemCount() - 1) {
                //如果是最后一条
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderLayout.getLayoutParams();
                // intValue drops any fraction of the density. For example, 2.75 becomes 2, giving
                // a 24 px margin on all four sides of the last row.
                int margin = 12 * Contants.API.DENSITY.intValue();
                params.setMargins(margin, margin, margin, margin);
                holder.myorderLayout.setLayoutParams(params);  //将组件装配到一个新的样式里面。
            } else {
                // Holders are recycled, so a holder that was once the last row is reset here. Only
                // the bottom margin goes back to 0; the other three keep what was set earlier.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderLayout.getLayoutParams();
                params.bottomMargin = 0;
                holder.myorderLayout.setLayoutParams(params);
            }

            //获取每行item的数据，第一步：取出当前店铺数据
            Gson gson = new Gson();
            // The position indexes the shop list directly, matching getItemCount.
            OrderList.resData resDatas = Datas.get(position);
            System.out.println("【Adapter】........................." + getItemCount() + resDatas.getShopName());
            holder.myorderShopName.setText(resDatas.getShopName());
            holder.myorderStatus.setText(resDatas.getOrderStatus());
            // The icon field is appended to the host as a path, and Glide loads it asynchronously
            // into the recycled ImageView.
            Glide.with(context).load("https://www.shop-api.example" + resDatas.getShopIcon()).into(holder.shopIcon); //填充图片
            //第二步：设置商品列表
            holder.myOrderGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));
            // A new goods adapter is made on every bind, so a recycled row never shows the
            // previous shop's goods.
            GoodsListAdapter goodsListAdapter = new GoodsListAdapter(getContext(), resDatas.getDatas());
            holder.myOrderGoodsList.setAdapter(goodsListAdapter);
            //第三步：点击确认收货
            holder.myorderStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setMessage("是否确认收货？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                // Dismissing with this button leaves the order unchanged and sends
                                // no request.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //没什么要做的，只需停在当前页面

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                // Runs the network call only after the user agrees; the dialog
                                // itself closes on either button.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The review tab opens once the server has confirmed receipt.
                                    changeOrderStatus(resDatas.getId());

                                }
                            }).create().show();

                }
            });
            //第四步：底部支付信息
            holder.myorderTotalNums.setText(resDatas.getTotalNums());
            // A non-zero discount shows the original total struck through, for example "¥" plus
            // the total, along with its label. A zero discount hides both.
            if (resDatas.getDiscountPrice() != 0) {//原价，中间加一个删除线
                holder.myorderTotalPrice.setPaintFlags(holder.myorderTotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.myorderTotalPrice.setText("¥" + resDatas.getTotalPrice());
                holder.myorderTotalPriceL.setVisibility(View.VISIBLE);
            } else {
                // The strike flag is cleared explicitly because a recycled holder may still carry
                // it from a discounted order.
                holder.myorderTotalPrice.setPaintFlags(holder.myorderTotalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.myorderTotalPrice.setText("");
                holder.myorderTotalPriceL.setVisibility(View.GONE);
            }
            // An empty remark hides its whole row. Any other text shows the row and fills it,
            // again resetting state left by recycled holders.
            if (resDatas.getBeizhu().equals("")) {//不显示备注
                holder.myorderBeizhuL.setVisibility(View.GONE);
            } else {//显示备注
                holder.myorderBeizhuL.setVisibility(View.VISIBLE);
                holder.myorderBeizhu.setText(resDatas.getBeizhu());
            }
            // toString is used because the real price is an object, not a String.
            holder.myorderRealPrice.setText(resDatas.getRealPrice().toString());
        }

        @Override
        public int getItemCount() {
            // The row count always equals the size of the list given to the constructor.
            return Datas.size();
        }

        //自定义ViewHolder来定位Item的控件
        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Each field is looked up once when the row layout is inflated and reused on every
             * rebind.
             */
            LinearLayout myorderLayout;
            RecyclerView myOrderGoodsList;
            ImageView shopIcon;
            TextView myorderShopName;
            TextView myorderStatus;
            TextView myorderTotalNums;
            TextView myorderTotalPrice;
            TextView myorderBeizhu;
            TextView myorderTotalPriceL;
            TextView myorderRealPrice;
            LinearLayout myorderBeizhuL;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myorderLayout = itemView.findViewById(R.id.myorderLayout);
                myOrderGoodsList = itemView.findViewById(R.id.myOrderGoodsList);
                shopIcon = itemView.findViewById(R.id.shopIcon);
                myorderShopName = itemView.findViewById(R.id.myorderShopName);
                myorderStatus = itemView.findViewById(R.id.myorderStatus);
                myorderTotalNums = itemView.findViewById(R.id.myorder_totalNums);
                myorderTotalPrice = itemView.findViewById(R.id.myorder_totalPrice);
                myorderBeizhu = itemView.findViewById(R.id.myorder_beizhu);
                myorderTotalPriceL = itemView.findViewById(R.id.myorder_totalPrice_h);
                myorderRealPrice = itemView.findViewById(R.id.myorder_realPrice);
                myorderBeizhuL = itemView.findViewById(R.id.myorder_beizhu_l);
            }
        }
    }

    /**
     * Lists the goods of one shop entry inside that shop's row. Its context comes from the
     * fragment at bind time.
     */
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {
        Context context;  //上下文对象
        private ArrayList<OrderList.resData.datas> Datas;

        public GoodsListAdapter(Context context, ArrayList<OrderList.resData.datas> datas) {
            this.context = context;
            Datas = datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView的Item样式
            //android提供了一个渲染器
            View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_peisongzhong_goodslist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            //获取每行item的数据
            //第一步：实例化resDatas
            Gson gson = new Gson();
            // Each position maps to one goods entry of the shop this adapter was built for.
            OrderList.resData.datas resDatass = Datas.get(position);
            System.out.println("【GoodsListAdapter.Adapter】........................." + getItemCount() + resDatass.getGoodTitle());
            //第二步：设置数据
            holder.myorderAllGoodTitle.setText(resDatass.getGoodTitle());
            holder.myorderAllGoodGuige.setText(resDatass.getSskuName());
            holder.myorderAllGoodPrice.setText(resDatass.getSkuPrice());
            // The quantity is prefixed with "×", so a sale count of 2 shows as "×2".
            holder.myorderAllGoodNum.setText("×" + resDatass.getSaleNums());
            //第三步：设置图片
            Glide.with(context).load("https://www.shop-api.example" + resDatass.getSkuPicture()).into(holder.myorderAllGoodPic); //填充图片
            //第四步：设置监听(跳转至订单详情页)
            holder.myorderGoodsListWrapper.setOnClickListener(new View.OnClickListener() {
                // Starts the detail screen through the adapter's context and passes this goods
                // entry's order number as the only extra.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderNumber", resDatass.getOrderNumber());
                    context.startActivity(intent);
                    System.out.println("【orderDetailActivity】........................." + resDatass.getOrderNumber());
                }
            });

        }

        @Override
        public int getItemCount() {
            // Equal to the number of goods in the shop entry, so a shop with no goods shows an
            // empty inner list.
            return Datas.size();
        }

        //自定义ViewHolder来定位Item的控件
        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The wrapper is the click target for the whole goods row, not just its picture or
             * title.
             */
            LinearLayout myorderGoodsListWrapper;
            ImageView myorderAllGoodPic;
            TextView myorderAllGoodTitle;
            TextView myorderAllGoodGuige;
            TextView myorderAllGoodPrice;
            TextView myorderAllGoodNum;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myorderAllGoodPic = itemView.findViewById(R.id.myorderAllGoodPic);
                myorderAllGoodTitle = itemView.findViewById(R.id.myorderAllGoodTitle);
                myorderAllGoodGuige = itemView.findViewById(R.id.myorderAllGoodGuige);
                myorderAllGoodPrice = itemView.findViewById(R.id.myorderAllGoodPrice);
                myorderAllGoodNum = itemView.findViewById(R.id.myorderAllGoodNum);
                myorderGoodsListWrapper = itemView.findViewById(R.id.myorderGoodsListWrapper);
            }
        }
    }

}
