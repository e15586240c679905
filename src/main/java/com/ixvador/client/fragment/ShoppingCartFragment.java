/*
 * Shows the cart grouped by shop: intData posts the stored userId to the cart endpoint, Gson
 * parses the reply into ShoppingCart, and a shop-level RecyclerView is built whose rows each set
 * up their own goods RecyclerView. The static shoppingCartFragment points at whichever instance
 * last ran onCreate, and intData is guarded by view, so calls before onCreateView do nothing. Data
 * loads when the view is first created and again each time the tab is shown through
 * onHiddenChanged; every load builds fresh adapters instead of updating the old ones.
 */
package com.ixvador.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.bean.ShoppingCart;

import java.util.ArrayList;

/**
 * Cart tab of MainActivity: the user's cart rows grouped by shop. The outer list has one row per
 * shop, each holding an inner list of that shop's goods. Add-to-cart screens reload it through the
 * static instance: ShoppingCartFragment.shoppingCartFragment.intData().
 */
public class ShoppingCartFragment extends Fragment {

    // 购物车页签创建前（如从通知直接打开商品详情）也不为 null：intData() 在没有视图时什么也不做
    public static ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();

    /**
     * The inflated root; it stays null until onCreateView, which is what makes intData return
     * early on the initial static instance.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing the static instance here lets other screens reload the cart that is actually
        // attached and shown.
        shoppingCartFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // The request is sent before the view is returned; its callback later finds children
        // through the view field, which the previous line has already set.
        intData();
        return view;
    }

    // 切换到购物车页签时重新拉取
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when the fragment is shown or hidden by a transaction, so
        // this covers tab switches, while the first display is handled in onCreateView.
        if (!hidden) {
            intData();
        }
    }

    // 拉取购物车数据
    public void intData() {
        if (view == null) {
            return;
        }
        SharedPreferences prefs = view.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing userId falls back to 0, and that value is still sent in the request.
        Integer userId = prefs.getInt("userId", 0);

        HttpParams params = new HttpParams();
        params.put("userId", userId);

        // tag(this) labels the request with this fragment so OkGo can cancel it by that tag.
        OkGo.<String>post("https://www.shop.example/api/shopping-cart-list.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ShoppingCart shoppingCart = new Gson().fromJson(response.body(), ShoppingCart.class);
                        RecyclerView shoppingCartShopList = view.findViewById(R.id.shoppingCartShopList);
                        TextView shoppingCartEmpty = view.findViewById(R.id.shoppingCartEmpty);
                        // 购物车为空
                        if (shoppingCart.getCode().equals("10001") || shoppingCart.getData().size() == 0) {
                            shoppingCartEmpty.setVisibility(View.VISIBLE);
                            shoppingCartShopList.setVisibility(View.GONE);
                            return;
                        }
                        // Both visibilities are reset because a previous load may have left the
                        // empty text shown and the list gone.
                        shoppingCartEmpty.setVisibility(View.GONE);
                        shoppingCartShopList.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are set on every load, so the list is
                        // rebuilt from the newly parsed data rather than diffed against the old
                        // one.
                        shoppingCartShopList.setLayoutManager(new LinearLayoutManager(view.getContext()));
                        shoppingCartShopList.setAdapter(new ShopListAdapter(view.getContext(), shoppingCart.getData()));
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    // 商店列表 的 Adapter
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

        Context context;
        /**
         * The list is used as given, not copied; getItemCount reads its current size.
         */
        private ArrayList<ShoppingCart.resData> Datas;

        public ShopListAdapter(Context context, ArrayList<ShoppingCart.resData> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_shoplist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // For position 0 the first shop's name and icon are shown, then its datas list becomes
            // the content of the nested goods list in the same row.
            final ShoppingCart.resData resData = Datas.get(position);
            holder.shoppingCartShopName.setText(resData.getShopName());
            Glide.with(context).load("https://www.shop.example" + resData.getShopIcon()).into(holder.shoppingCartShopIcon);

            //子列表
            holder.shoppingCartGoodsList.setLayoutManager(new LinearLayoutManager(context));
            // A nested adapter and layout manager are created at each bind, so a recycled row
            // never keeps the goods of the shop it showed before.
            holder.shoppingCartGoodsList.setAdapter(new GoodsListAdapter(context, resData.getDatas()));
        }

        @Override
        public int getItemCount() {
            return Datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            YLCircleImageView shoppingCartShopIcon;
            TextView shoppingCartShopName;
            RecyclerView shoppingCartGoodsList;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                shoppingCartShopIcon = itemView.findViewById(R.id.shoppingCartShopIcon);
                shoppingCartShopName = itemView.findViewById(R.id.shoppingCartShopName);
                shoppingCartGoodsList = itemView.findViewById(R.id.shoppingCartGoodsList);
            }
        }
    }

    // 商品列表----子列表 的 Adapter
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

        Context context;
        private ArrayList<ShoppingCart.resData.datas> Datas;

        public GoodsListAdapter(Context context, ArrayList<ShoppingCart.resData.datas> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_goodslist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // final lets the click listener below capture this line's data.
            final ShoppingCart.resData.datas resDatass = Datas.get(position);
            holder.shoppingCartGoodTitle.setText(resDatass.getGoodTitle());
            holder.shoppingCartGoodGuige.setText(resDatass.getSskuName());
            // Price and quantity only get their ¥ and × prefixes; for skuPrice "12.50" and skuNums
            // 2 the row shows ¥12.50 and ×2, with no multiplication done.
            holder.shoppingCartGoodPrice.setText("¥" + resDatass.getSkuPrice());
            holder.shoppingCartGoodNum.setText("×" + resDatass.getSkuNums());
            Glide.with(context).load("https://www.shop.example" + resDatass.getSkuPicture()).into(holder.shoppingCartGoodPic);

            // 点击商品进入商品详情
            holder.shoppingCartGoodsWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // Both ids travel as String extras; toString() throws if either Integer is
                    // null.
                    intent.putExtra("shopId", resDatass.getShopId().toString());
                    intent.putExtra("goodId", resDatass.getGoodId().toString());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return Datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout shoppingCartGoodsWrapper;
            ImageView shoppingCartGoodPic;
            TextView shoppingCartGoodTitle, shoppingCartGoodGuige, shoppingCartGoodPrice, shoppingCartGoodNum;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                shoppingCartGoodsWrapper = itemView.findViewById(R.id.shoppingCartGoodsWrapper);
                shoppingCartGoodPic = itemView.findViewById(R.id.shoppingCartGoodPic);
                shoppingCartGoodTitle = itemView.findViewById(R.id.shoppingCartGoodTitle);
                shoppingCartGoodGuige = itemView.findViewById(R.id.shoppingCartGoodGuige);
                shoppingCartGoodPrice = itemView.findViewById(R.id.shoppingCartGoodPrice);
                shoppingCartGoodNum = itemView.findViewById(R.id.shoppingCartGoodNum);
            }
        }
    }
}
