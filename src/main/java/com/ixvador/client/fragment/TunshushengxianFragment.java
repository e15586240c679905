/*
 * Shows a two-level list of category groups and goods for one shop tab, and lets the user change
 * cart quantities from the goods rows. onViewCreated reads tabCateId and shopId from the arguments
 * and calls initLinkageData, which posts them and keeps the groups it gets back both as a JSON
 * string in Contants.API.TUNSHU_GOODS_INFO and as parsed items in listItems, then hands them to
 * the LinkageRecyclerView with the two adapter configs. The add and minus handlers in the
 * secondary config change the first SKU's count on the bound item in place and call changeSkuNums,
 * whose reply writes a cart id back onto matching items in listItems and reloads the cart
 * fragment. Footer heights are computed from the same stored string, so footers depend on
 * initLinkageData having succeeded. The remaining public methods work on views looked up in the
 * host activity, not in this fragment's own layout.
 */
package com.ixvador.client.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.kunminx.linkage.LinkageRecyclerView;
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.bean.ElemeGroupedItem;
import com.ixvador.client.bean.Guige;
import com.ixvador.client.bean.JsonCallBack;
import com.ixvador.client.bean.ShoppingCartIDCallBack;
import com.ixvador.client.databinding.FragmentElemeBinding;
import com.ixvador.client.dialog.TunshuGuigePopup;

import java.util.ArrayList;
import java.util.List;

public class TunshushengxianFragment extends Fragment {

    /**
     * Bound to the view inflated in onCreateView; only its linkage view is read, in onViewCreated.
     */
    private FragmentElemeBinding mBinding;
    /**
     * Returned as the grid span count, although no grid layout is supplied, because
     * getGridLayoutId returns 0.
     */
    private static final int SPAN_COUNT_FOR_GRID_MODE = 2;

    /**
     * Marquee repeat limits for group titles: 0 stops the scroll, and -1 makes a TextView marquee
     * repeat without end.
     */
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    /**
     * sskuName of each datas entry, rebuilt on every intGuigeValue call; index 0 is shown as the
     * current choice.
     */
    private String[] mVals ;

    /**
     * Set only in the "more" branch of addToShoppingCart; the "single" branch shows whatever value
     * it holds at that moment.
     */
    private boolean skuIsChecked=false;
    private String guigeNums="1";

    /**
     * Read from the "data" preferences in onViewCreated (0 when the key is missing).
     * initLinkageData reads its own copy because it runs before this field is set.
     */
    public Integer userId;
    /**
     * Count after the last add click; the minus handler uses a local of the same name instead.
     */
    public Integer goodNum;
    private Integer skuId;
    private Integer skuStore;

    public ArrayList<Guige.datas> items;



    /**
     * Null until the first successful load; changeSkuNums walks it to store returned cart ids.
     */
    List<ElemeGroupedItem> listItems;

    /**
     * Sent to the backend as parentId.
     */
    private Integer tabCateId;
    /**
     * cartId, shopId, goodsId, skuId and skuStore are scratch values that each click handler
     * overwrites from the clicked item just before use.
     */
    public Integer cartId=0;
    private Integer shopId=0;
    private Integer goodsId=0;
    private Integer skuNums;
    /**
     * Last cart id parsed from a changeSkuNums reply.
     */
    private Integer currentcartId=0;
    private Integer currentCartId;
    private Integer goodId=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_eleme, container, false);
        mBinding = FragmentElemeBinding.bind(view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an arguments bundle; without one getArguments() is null and this throws.
        // Missing keys give 0 from getInt.
        tabCateId = getArguments().getInt("tabCateId");
        shopId = getArguments().getInt("shopId");

        System.out.println("【tabCateId】 "+tabCateId);
        // Called before userId is read on the next lines, which is why initLinkageData reads the
        // preference itself.
        initLinkageData(mBinding.linkage);
        SharedPreferences pref = getActivity().getSharedPreferences("data",  Context.MODE_PRIVATE);
        userId = pref.getInt("userId", 0);
    }

    /**
     * 从后端加载分类商品数据并初始化联动列表
     */
    private void initLinkageData(LinkageRecyclerView linkage) {

        //往后端传入parentId、userId、shopId
        SharedPreferences pref = getActivity().getSharedPreferences("data",  Context.MODE_PRIVATE);
        // Local copy that hides the field, which is not yet set on the first call.
        Integer userId = pref.getInt("userId", 0);
        HttpParams params = new HttpParams();
        params.put("shopId", shopId);
        params.put("parentId", tabCateId);
        params.put("userId",userId);


        // tag(this) files the request under this fragment so OkGo can cancel it by tag.
        OkGo.<String>post("https://www.shop.example/api/tunshu-data.php")//
                .params(params)
                .tag(this)//
                .headers("header1", "headerValue1")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //解析返回的数据字符串response.body()
                        Gson gson = new Gson();
                        // Codes other than 10000 and 10001 also fall through without action,
                        // leaving the list empty and listItems null.
                        JsonCallBack resData = gson.fromJson(response.body(), JsonCallBack.class);
                        if (resData.getCode().equals("10001")) {
                            //请求失败（没有查询到数据）返回的code
                        } else if (resData.getCode().equals("10000")) {
                            //请求成功返回的code
                            //把解析结果转换为JSon字符串
                            Contants.API.TUNSHU_GOODS_INFO = gson.toJson(resData.getData());
                            //转换json字符串为可用的结构
                            // The stored string is parsed a second time into typed groups, which
                            // are what the linkage view needs.
                            listItems = gson.fromJson(Contants.API.TUNSHU_GOODS_INFO,
                                    new TypeToken<List<ElemeGroupedItem>>() {
                                    }.getType());

                            // Logs the stored JSON string to standard output.
                            System.out.println("【Contants.API.TUNSHU_GOODS_INFO】"+Contants.API.TUNSHU_GOODS_INFO);

                            // The secondary config is an inner class because its handlers read and
                            // write this fragment's fields and call changeSkuNums; the primary
                            // config needs neither and is static.
                            linkage.init(listItems,
                                    new ElemePrimaryAdapterConfig(),
                                    new TunshushengxianFragment.ElemeSecondaryAdapterConfig());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        //请求数据错误
                    }
                });
    }

    /**
     * 次级列表联动内容
     */
    private class ElemeSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<ElemeGroupedItem.ItemInfo> {

        /**
         * Footer height in pixels from the last footer bind, before it is clamped at 0.
         */
        private int lastGoodsItem;

        @Override
        public int getHeaderLayoutId() {
            return R.layout.default_adapter_linkage_secondary_header;
        }

        @Override
        public int getHeaderTextViewId() {
            return R.id.secondary_header;
        }

        @Override
        public int getFooterLayoutId() {
            // No footer or grid layout is supplied; rows use the linear layout only.
            return 0;
        }

        @Override
        public int getLinearLayoutId() {
            return R.layout.adapter_eleme_secondary_linear;
        }

        @Override
        public int getGridLayoutId() {
            return 0;
        }

        @Override
        public int getSpanCountOfGridMode() {
            return SPAN_COUNT_FOR_GRID_MODE;
        }

        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {

            // Goods with two or more SKUs show only the guige icon and the bare title; otherwise
            // the row shows the first SKU's name and a stepper. Every path calls get(0), so
            // getSkuInfo must hold at least one entry.
            if (item.info.getSkuInfo().size()>=2){
                ((TextView) holder.getView(R.id.iv_goods_name)).setText(item.info.getTitle());
                holder.getView(R.id.tunshu_icon_guige).setVisibility(View.VISIBLE);
                holder.getView(R.id.tunshu_good_minus).setVisibility(View.GONE);
                holder.getView(R.id.tunshu_good_num).setVisibility(View.GONE);
                holder.getView(R.id.tunshu_good_add).setVisibility(View.GONE);
            }else {

                ((TextView) holder.getView(R.id.iv_goods_name)).setText(item.info.getTitle() +"  "+item.info.getSkuInfo().get(0).getSskuName());

                // A count of 0 means this SKU is not in the cart, so only the add button is shown.
                if (!item.info.getSkuInfo().get(0).getShoppingCartGoodSkuNums().equals(0)){
                    ((TextView) holder.getView(R.id.tunshu_good_num)).setText(item.info.getSkuInfo().get(0).getShoppingCartGoodSkuNums().toString());
                    // A nonzero count, for example 2, shows minus, the number and add, and hides
                    // the guige icon.
                    holder.getView(R.id.tunshu_icon_guige).setVisibility(View.GONE);
                    holder.getView(R.id.tunshu_good_minus).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tunshu_good_num).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tunshu_good_add).setVisibility(View.VISIBLE);
                }else {
                    // With a count of 0 only the add button stays visible.
                    holder.getView(R.id.tunshu_icon_guige).setVisibility(View.GONE);
                    holder.getView(R.id.tunshu_good_minus).setVisibility(View.GONE);
                    holder.getView(R.id.tunshu_good_num).setVisibility(View.GONE);
                    holder.getView(R.id.tunshu_good_add).setVisibility(View.VISIBLE);
                }

            }

            ((TextView) holder.getView(R.id.iv_goods_detail)).setText(item.info.getSubTitle());
            ((TextView) holder.getView(R.id.iv_goods_comment)).setText("已售："+item.info.getSkuInfo().get(0).getSkuSales());
            ((TextView) holder.getView(R.id.iv_goods_price)).setText(item.info.getPrice());

            // getImgUrl is a path that is appended to the fixed host prefix.
            Glide.with(mContext).load("https://www.shop.example"+item.info.getImgUrl()).into((YLCircleImageView) holder.getView(R.id.tunshu_goods_img));

            // Both the picture and the name open GoodsDetailActivity with shopId and goodId as
            // strings; toString() throws if either id is null.
            holder.getView(R.id.tunshu_goods_img).setOnClickListener(view -> {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("shopId", item.info.getShopId().toString());
                intent.putExtra("goodId", item.info.getGoodId().toString());
                mContext.startActivity(intent);
            });

            holder.getView(R.id.iv_goods_name).setOnClickListener(view -> {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("shopId", item.info.getShopId().toString());
                intent.putExtra("goodId", item.info.getGoodId().toString());
                mContext.startActivity(intent);
            });

            //加车
            holder.getView(R.id.tunshu_good_add).setOnClickListener(view -> {

                shopId=item.info.getShopId();
                goodsId=item.info.getGoodId();
                // The cart record id stored on this SKU: 0 until its first change is answered
                // (changeSkuNums stores the returned id on the SKU), so 0 is sent then.
                cartId=item.info.getSkuInfo().get(0).getShoppingCartId();
                skuId=item.info.getSkuInfo().get(0).getSkuId();
                skuStore=item.info.getSkuInfo().get(0).getSkuStore();
                System.out.print(cartId+"aaaaa");
                goodNum=item.info.getSkuInfo().get(0).getShoppingCartGoodSkuNums();
                item.info.getSkuInfo().get(0).setShoppingCartId(cartId);
                int skuStoreNum  = item.info.getSkuInfo().get(0).getSkuStore();
                // Both sides are compared as ints because the int operand unboxes goodNum. With
                // stock 3 and count 3 only the toast appears and nothing is posted; with count 2
                // the count becomes 3 and is sent.
                if (goodNum == skuStoreNum){
                    ToastUtils.setView(R.layout.toast_custom_view);
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.show("已达到最大库存～");
                }else {
                    // The item's count changes before the request is sent, so a later rebind shows
                    // the new value even if the request fails.
                    goodNum=goodNum+1;
                    ((TextView) holder.getView(R.id.tunshu_good_num)).setText(""+goodNum);
                    item.info.getSkuInfo().get(0).setShoppingCartGoodSkuNums(goodNum);
                    holder.getView(R.id.tunshu_good_minus).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tunshu_good_num).setVisibility(View.VISIBLE);
                    changeSkuNums(shopId,goodsId, cartId,skuId,goodNum);

                    // The success toast appears only on the change from 0 to 1.
                    if (goodNum==1){
                        ToastUtils.setView(R.layout.toast_custom_view);
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.show("添加成功～");
                    }

                }
            });

            //减车
            holder.getView(R.id.tunshu_good_minus).setOnClickListener(view -> {
                shopId=item.info.getShopId();
                goodsId=item.info.getGoodId();
                // Like the add handler, this uses the cart id stored on the SKU.
                cartId=item.info.getSkuInfo().get(0).getShoppingCartId();
                skuId=item.info.getSkuInfo().get(0).getSkuId();
                skuStore=item.info.getSkuInfo().get(0).getSkuStore();
                int goodNum=item.info.getSkuInfo().get(0).getShoppingCartGoodSkuNums();
                // Going from 1 to 0 also hides minus and the number, leaving only add, and 0 is
                // still sent so the backend learns the SKU left the cart.
                if (goodNum==1){
                    holder.getView(R.id.tunshu_good_minus).setVisibility(View.GONE);
                    holder.getView(R.id.tunshu_good_num).setVisibility(View.GONE);
                    goodNum=goodNum-1;
                    ((TextView) holder.getView(R.id.tunshu_good_num)).setText(""+goodNum);
                    item.info.getSkuInfo().get(0).setShoppingCartGoodSkuNums(goodNum);
                    changeSkuNums(shopId,goodsId, cartId,skuId,goodNum);
                }else {
                    // Above 1 the count simply drops by one, for example 4 to 3, and the new total
                    // is posted.
                    goodNum=goodNum-1;
                    ((TextView) holder.getView(R.id.tunshu_good_num)).setText(""+goodNum);
                    item.info.getSkuInfo().get(0).setShoppingCartGoodSkuNums(goodNum);
                    changeSkuNums(shopId,goodsId, cartId,skuId,goodNum);

                }



            });


            //加入规格弹窗
            holder.getView(R.id.tunshu_icon_guige).setOnClickListener(view -> {

                shopId=item.info.getShopId();
                goodsId=item.info.getGoodId();

                new XPopup.Builder(mContext)
                        .enableDrag(false)
                        .asCustom(new TunshuGuigePopup(mContext,userId,shopId,goodsId))
                        .show();
            });
        }

        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {
            ((TextView) holder.getView(R.id.secondary_header)).setText(item.header);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {

            // Drops the first and last characters of the stored JSON array text and splits it on
            // the text "true". The part after the last match is taken as the last group.
            String groupsJson = Contants.API.TUNSHU_GOODS_INFO.substring(1, Contants.API.TUNSHU_GOODS_INFO.length()-1);
            String[] split = groupsJson.split("true");

            //最后一项分组数据
            String lastGroup = split[split.length - 1];
            //最后一项分组数据里面的规格（单项、多样）数量；因为规格前面有“info”标识，所以 -1
            int length = lastGroup.split("info").length-1;

            // Only heightPixels and density are used in the height below.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int heightScreen = dm.heightPixels;
            float density = dm.density;
            int densityDPI = dm.densityDpi;

            Resources resources = mContext.getResources();
            // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
            // throws Resources.NotFoundException.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            //最后商品在底部首位的占位置的高度(px),1dp=(densityDPI / 160) × 1px
            this.lastGoodsItem = (int) (((int) (heightScreen / density) - length * 95 - 40 - 0 - 87) * density) - resources.getDimensionPixelSize(resourceId);

            ((TextView) holder.getView(R.id.tv_secondary_footer)).setHeight(this.lastGoodsItem >= 0 ? this.lastGoodsItem : 0);
        }

        @Override
        public void setContext(Context context) {
            // Set by the linkage library; Glide, the popup and the detail intents all use this
            // context.
            mContext = context;
        }

        private Context mContext;
    }

    /**
     * Static and holds no fragment reference; it only styles group titles.
     */
    private static class ElemePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {

        @Override
        public int getRootViewId() {
            return R.id.layout_group;
        }

        @Override
        public int getGroupTitleViewId() {
            return R.id.tv_group_category_title;
        }

        @Override
        public int getLayoutId() {
            return R.layout.default_adapter_linkage_primary;
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isSelected, String item) {
            TextView textView = (TextView) holder.mGroupTitle;
            textView.setText(item);
            // The selected group gets a white background and grey_999 text; the others get
            // grey_200 and colorGray.
            textView.setBackgroundColor(mContext.getResources().getColor(isSelected ? R.color.white : R.color.grey_200));
            textView.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.grey_999 : R.color.colorGray));
            textView.setEllipsize(isSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            // A TextView marquee scrolls only while the view has focus, so focus is granted only
            // to the selected title; the others are cut off with an ellipsis at the end.
            textView.setFocusable(isSelected);
            textView.setFocusableInTouchMode(isSelected);
            textView.setMarqueeRepeatLimit(isSelected ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);
        }

        @Override
        public void onItemClick(LinkagePrimaryViewHolder holder, View v, String item) {
        }

        @Override
        public void setContext(Context context) {
            mContext = context;
        }

        private Context mContext;
    }

    /**
     * measure(0, 0) measures with UNSPECIFIED specs. The parent must be a ConstraintLayout or the
     * cast throws. With a 2400 px screen and a 72 px status bar the layout gets height 2328 and
     * top margin −2400, which moves it up by a full screen height.
     */
    public void setItemGuigeDetailHeight(LinearLayout guigeLayout) {
        guigeLayout.measure(0,0);
        // Display.getHeight() gives the screen height in pixels, as the Chinese note says.
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight(); //屏幕高度（像素，如：800px）
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guigeLayout.getLayoutParams();
        layoutParams.height = height - XPopupUtils.getStatusBarHeight();
        layoutParams.setMargins(0,-height,0,0);
        guigeLayout.setLayoutParams(layoutParams);
    }


    /**
     * Every view is looked up in the host activity, so the activity layout must contain these ids
     * or the calls below hit null.
     */
    public void guigeIsVisibility(Integer goodId) {
        LinearLayout tunshuItemGuigeDetail = getActivity().findViewById(R.id.tunshuItemGuigeDetail);
        ImageView guanbi = getActivity().findViewById(R.id.guigeLayoutGuanbi);
        ImageView button_gooddetail_minus = getActivity().findViewById(R.id.button_gooddetail_minus);
        ImageView button_gooddetail_plus = getActivity().findViewById(R.id.button_gooddetail_plus);
        TextView goodDetailGoodGuigeNums = getActivity().findViewById(R.id.goodDetailGoodGuigeNums);
        tunshuItemGuigeDetail.setVisibility(View.VISIBLE);
        // While the panel is open the status bar stays white with dark icons and alpha 0.47;
        // closing it sets alpha back to 0.
        ImmersionBar.with(getActivity())
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .barAlpha(0.47f)
                .init();
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel together with its minus, plus and count views.
                tunshuItemGuigeDetail.setVisibility(View.GONE);
                button_gooddetail_minus.setVisibility(View.GONE);
                button_gooddetail_plus.setVisibility(View.GONE);
                goodDetailGoodGuigeNums.setVisibility(View.GONE);
                ImmersionBar.with(getActivity())
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .barAlpha(0f)
                        .init();
            }
        });
        // Loads the data for goodId after the panel is shown, so the panel first appears with its
        // old contents.
        getGuigeData(goodId);
    }

    /**
     * Posts the stored userId and goodId; the first element of the reply's data is serialized
     * again and parsed as a Guige before it is rendered.
     */
    public void getGuigeData(Integer goodId){
        SharedPreferences pref = getActivity().getSharedPreferences("data",  Context.MODE_PRIVATE);
        Integer userId = pref.getInt("userId", 0);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("goodId", goodId);

        OkGo.<String>post("https://www.shop.example/api/good-guige.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //解析返回的数据字符串response.body()
                        Gson gson = new Gson();
                        Guige resData = gson.fromJson(response.body(), Guige.class);
                        if (resData.getCode().equals("10001")) {
                            //请求失败（没有查询到数据）返回的code
                        } else {
                            // An empty data list makes get(0) throw here.
                            Guige dataModel = gson.fromJson(gson.toJson(resData.getData().get(0)), Guige.class);
                            intGuigeValue(dataModel);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        //请求数据错误
                    }
                });
    }



    //规格渲染
    private void intGuigeValue(Guige dataModel){
        // This local hides the field of the same name, which this method leaves unchanged.
        ArrayList<Guige.datas> items = dataModel.getDatas();
        YLCircleImageView goodDetailGuigePic = getActivity().findViewById(R.id.goodDetailGuigePic);
        TextView goodDetailGuigePrice = getActivity().findViewById(R.id.goodDetailGuigePrice);
        TextView goodDetailCurrentChecked = getActivity().findViewById(R.id.goodDetailCurrentChecked);
        TextView goodDetailStore = getActivity().findViewById(R.id.goodDetailStore);
        ImageView button_gooddetail_minus = getActivity().findViewById(R.id.button_gooddetail_minus);
        ImageView button_gooddetail_plus = getActivity().findViewById(R.id.button_gooddetail_plus);
        TextView goodDetailGoodGuigeNums = getActivity().findViewById(R.id.goodDetailGoodGuigeNums);

        mVals = new String[dataModel.getDatas().size()];
        for (int i=0;i<dataModel.getDatas().size();i++){
            mVals[i]= dataModel.getDatas().get(i).getSskuName();
            System.out.println("mVals[i]返回的规格数据为：.................................."+mVals[i]);
        }

        // Picture, price and stock come from the first entry and its name fills "已选", so at least
        // one entry is required.
        Glide.with(getActivity()).load("https://www.shop.example" + items.get(0).getSkuPicture()).into(goodDetailGuigePic);
        goodDetailGuigePrice.setText("￥ "+items.get(0).getSkuPrice());
        goodDetailStore.setText("库存 "+items.get(0).getSkuStore() + " 件");
        goodDetailCurrentChecked.setText("已选："+mVals[0]);
        // The labels view is looked up in the activity and gets a click listener; none of its
        // labels are set in this method.
        LabelsView labelsView = getActivity().findViewById(R.id.tunshu_guige_labels);

        labelsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    //点击加车,后端保存数据
    public void addToShoppingCart(String dataSource, Integer goodsId, Integer skuId, String guigeNums) {
        //加入购物车
        if (dataSource.equals("single")){
            ToastUtils.setView(R.layout.toast_custom_view);
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            // This toast prints skuIsChecked, userId, goodsId, skuId and guigeNums after the
            // message text.
            ToastUtils.show(""+skuIsChecked+"商品添加成功，已在购物车等亲～single"+" userId："+userId+" goodId："+goodsId+" skuId："+skuId+" guigeNums："+guigeNums);
            System.out.println("【加入购物车】"+skuId);
            //往后端传入userId、goodId、skuId、guigeNums
            HttpParams params = new HttpParams();
            params.put("userId", userId);
            params.put("goodsId", goodsId);
            params.put("skuId", skuId);
            params.put("skuNums", guigeNums);
            OkGo.<String>post("https://www.shop.example/api/shopping-cart-add.php")//
                    .tag(this)//
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            //解析返回的数据字符串response.body()
                            Gson gson = new Gson();
                            // Only the code is checked; for codes other than 10001 the parsed
                            // object is logged.
                            ShoppingCartIDCallBack resData = gson.fromJson(response.body(), ShoppingCartIDCallBack.class);
                            if (resData.getCode().equals("10001")) {
                                //请求失败（没有查询到数据）返回的code
                            } else {
                                //请求成功返回的code
                                System.out.println("【JsonCallBack resData】"+resData);
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            //请求数据错误
                        }
                    });

        } else if (dataSource.equals("more")) {
            // The chosen spec comes in as skuId; without one nothing is posted or shown.
            skuIsChecked = skuId != null;

            if (skuIsChecked){
                ToastUtils.setView(R.layout.toast_custom_view);
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                // Both of the first two values after the message are userId.
                ToastUtils.show(""+skuIsChecked+"商品添加成功，已在购物车等亲～"+" "+userId+" "+userId+" "+goodsId+" "+skuId+" "+guigeNums);

                System.out.println("【加入购物车】"+skuId);
                //往后端传入userId、goodId、skuId、guigeNums
                HttpParams params = new HttpParams();
                params.put("userId", userId);
                params.put("goodsId", goodsId);
                params.put("skuId", skuId);
                params.put("skuNums", guigeNums);
                OkGo.<String>post("https://www.shop.example/api/shopping-cart-add.php")//
                        .tag(this)//
                        .params(params)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                            }
                            @Override
                            public void onError(Response<String> response) {
                                //请求数据错误
                            }
                        });
            }
        }

    }

    //更新店铺购物车的商品数量
    public void changeSkuNums(Integer shopId, Integer goodsId, Integer cartId, Integer skuId, Integer skuNums) {
        // Uses the userId field, so it relies on onViewCreated having read the preference.
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("shopId", shopId);
        params.put("goodsId", goodsId);
        params.put("cartId", cartId);
        params.put("skuId", skuId);
        params.put("skuNums", skuNums);

        // The reply body must be the plain decimal cart id; any other text makes parseInt throw
        // NumberFormatException inside the callback.
        OkGo.<String>post("https://www.shop.example/api/tunshu-shopping-cart-add.php")//
                .tag(this)//
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //后端返回购物车记录id
                        currentcartId=Integer.parseInt(response.body());
                        // Stored on the SKU it was sent for (0 once its row is gone), so that SKU's
                        // next change sends its own row.
                        for (ElemeGroupedItem groupedItem : listItems) {
                            // Header entries are skipped before info is read. Every non-header
                            // item whose first SKU has this skuId is updated, so duplicates across
                            // groups stay in step.
                            if (!groupedItem.isHeader && groupedItem.info.getSkuInfo().get(0).getSkuId().equals(skuId)) {
                                groupedItem.info.getSkuInfo().get(0).setShoppingCartId(currentcartId);
                            }
                        }
                        // Reloaded once the cart has changed. The cart fragment is reached through
                        // its static field, so it must already be created before the first change.
                        ShoppingCartFragment.shoppingCartFragment.intData();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        //请求数据错误
                    }
                });

    }
}
