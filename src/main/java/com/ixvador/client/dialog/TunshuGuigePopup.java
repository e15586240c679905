/*
 * Lets the user pick one SKU of a product and a quantity, then posts that choice to the cart
 * backend. onCreate requests the SKU list. The success callback wires the close and confirm
 * buttons and passes the first data entry to intGuigeValue, which builds one label per SKU.
 * Selecting a label copies that SKU's cart id, sku id and cart quantity into the shared fields
 * cartId, skuId and skuNums, and rebinds the minus and plus buttons through skuNumsMinusAdd.
 * Confirm sends those fields through changeSkuNums only when skuNums is above 0. Its reply
 * replaces cartId and reloads the shopping cart fragment.
 */
package com.ixvador.client.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.bean.Guige;
import com.ixvador.client.fragment.ShoppingCartFragment;

import java.util.ArrayList;

public class TunshuGuigePopup extends BottomPopupView {

    public Integer userId;
    VerticalRecyclerView recyclerView;
    /**
     * SKUs of the first data entry in label order; positions from the label callbacks index
     * straight into this list.
     */
    public ArrayList<Guige.datas> items;
    private TextView goodDetailGuigePrice;
    private TextView goodDetailStore;
    private TextView goodDetailCurrentChecked;
    private YLCircleImageView goodDetailGuigePic;
    private ImageView button_gooddetail_minus;
    private ImageView button_gooddetail_plus;
    private TextView goodDetailGoodGuigeNums;
    /**
     * cartId, skuId and skuNums hold the current selection that confirm sends; label rendering,
     * label clicks and the plus and minus buttons all overwrite them.
     */
    private Integer cartId;
    private Integer skuId;
    private Integer skuNums = 0;
    private boolean skuIsChecked = false;
    private IxvadorActivity tunshuActivity;
    private ArrayList<String> data;
    private String[] mVals;
    private Integer shopId = 0;
    private Integer goodId = 0;
    private Integer goodNum = 0;

    /**
     * goodId keys the SKU request; shopId and goodId are also sent with the cart request.
     */
    public TunshuGuigePopup( @NonNull Context context, Integer userId, Integer shopId, Integer goodId) {
        super(context);

        this.userId = userId;
        this.shopId = shopId;
        this.goodId = goodId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 请求当前商品的规格列表
        getGuigeData(userId, goodId);
    }

    // 请求当前商品的规格列表
    public void getGuigeData(Integer userId, Integer goodId) {
        // Called from onCreate with the constructor's ids; the whole popup stays unwired until
        // this request succeeds.
        HttpParams params = new HttpParams();
        params.put("userId", userId, new boolean[0]);
        params.put("goodId", goodId, new boolean[0]);

        OkGo.<String>post("https://www.shop-backend.example/api/good-guige.php").tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ImageView guanbi = findViewById(R.id.guigeLayoutGuanbi);
                guanbi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

                // The confirm button reads skuNums at click time. skuNums stays 0 until the
                // labels have rendered.
                TextView queding = findViewById(R.id.goodDetailQueding);
                queding.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击当前商品规格列表的确定按钮之后，商品数量>0可添加，=0则不允许、提示
                        if(skuNums > 0) {
                            changeSkuNums(shopId, goodId, cartId, skuId, skuNums);
                            dismiss();

                        } else {
                            ToastUtils.show("商品数量需要大于0!");
                        }
                    }
                });

                // 解析规格列表
                Gson gson = new Gson();
                Guige guigeBean = gson.fromJson(response.body(), Guige.class);

                // A code of "10001" returns before intGuigeValue, so no labels are built, skuNums
                // stays 0 and confirm only shows the toast.
                if(guigeBean.getCode().equals("10001")) return;
                // Serialises the first element of data back to JSON and parses it as Guige, so its
                // nested datas list is read with the Guige mapping; an empty data list makes
                // get(0) throw.
                Guige firstGuige = gson.fromJson(gson.toJson(guigeBean.getData().get(0)), Guige.class);

                // 处理规格列表的数据，并初始化页面
                intGuigeValue(firstGuige);
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    /**
     * The views are looked up first because the label text provider below writes to them while
     * LabelsView builds its labels.
     */
    private void intGuigeValue(Guige guigeBean) {
        items = guigeBean.getDatas();
        goodDetailGuigePic = findViewById(R.id.goodDetailGuigePic);
        goodDetailGuigePrice = findViewById(R.id.goodDetailGuigePrice);
        goodDetailCurrentChecked = findViewById(R.id.goodDetailCurrentChecked);
        goodDetailStore = findViewById(R.id.goodDetailStore);
        button_gooddetail_minus = findViewById(R.id.button_gooddetail_minus);
        button_gooddetail_plus = findViewById(R.id.button_gooddetail_plus);
        goodDetailGoodGuigeNums = findViewById(R.id.goodDetailGoodGuigeNums);

        LabelsView labels = findViewById(R.id.tunshu_guige_labels);

        // 初始化规格库存、单价
        labels.setLabels(items, new LabelsView.LabelTextProvider<Guige.datas>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, Guige.datas data) {

                // Each call of the provider, whatever the position, writes SKU 0's picture, price,
                // stock, name and quantity and sets the selection fields to SKU 0, so after
                // setLabels the detail area and cartId, skuId and skuNums describe the first SKU.
                Glide.with(getContext()).load("https://www.shop-backend.example" + items.get(0).getSkuPicture()).into(goodDetailGuigePic);
                goodDetailGuigePrice.setText("￥ " + items.get(0).getSkuPrice());
                // The plus handler reads the stock back by splitting this text on spaces and
                // taking piece 1; a stock of 12 gives "库存 12 件", whose piece 1 is "12", so the
                // format must keep those spaces.
                goodDetailStore.setText("库存 " + items.get(0).getSkuStore() + " 件");
                goodDetailCurrentChecked.setText("已选：" + items.get(0).getSskuName());
                goodDetailGoodGuigeNums.setText(items.get(0).getShoppingCartGoodSkuNums().toString());

                cartId = items.get(0).getShoppingCartId();
                skuId = items.get(0).getSkuId();
                skuNums = items.get(0).getShoppingCartGoodSkuNums();

                // Only the first label starts selected; if its cart quantity is 0 the minus button
                // and count are hidden, leaving just plus.
                if(position == 0) {
                    label.setSelected(true);
                    label.setBackgroundResource(R.drawable.shape_guige_checked_bg);

                    if(items.get(position).getShoppingCartGoodSkuNums().toString().equals("0")) {
                         button_gooddetail_minus.setVisibility(View.GONE);
                         goodDetailGoodGuigeNums.setVisibility(View.GONE);

                    } else {
                         button_gooddetail_minus.setVisibility(View.VISIBLE);
                         goodDetailGoodGuigeNums.setVisibility(View.VISIBLE);
                    }
                    skuNumsMinusAdd(0);
                }
                return data.getSskuName();
            }
        });
        // 设置点击事件
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {

                // Re-reads the clicked SKU from items, so a quantity written back by plus, or by
                // minus above 1, shows again when the label is clicked later.
                cartId = items.get(position).getShoppingCartId();
                skuId = items.get(position).getSkuId();
                skuNums = items.get(position).getShoppingCartGoodSkuNums();

                // Rebinding here makes later plus and minus clicks write into this position's
                // item.
                skuNumsMinusAdd(position);

                Glide.with(getContext()).load("https://www.shop-backend.example" + items.get(position).getSkuPicture()).into(goodDetailGuigePic);
                goodDetailGuigePrice.setText("￥ " + items.get(position).getSkuPrice());
                goodDetailStore.setText("库存 " + items.get(position).getSkuStore() + " 件");
                goodDetailCurrentChecked.setText("已选：" + items.get(position).getSskuName());
                goodDetailGoodGuigeNums.setText(items.get(position).getShoppingCartGoodSkuNums().toString());

                // Compares the quantity's string form with "0"; a SKU not yet in the cart shows no
                // minus button or count.
                if(items.get(position).getShoppingCartGoodSkuNums().toString().equals("0")) {
                    button_gooddetail_minus.setVisibility(View.GONE);
                    goodDetailGoodGuigeNums.setVisibility(View.GONE);

                } else {
                    button_gooddetail_minus.setVisibility(View.VISIBLE);
                    goodDetailGoodGuigeNums.setVisibility(View.VISIBLE);
                }
            }
        });
        // 设置监听
        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only the background changes here; LabelsView itself keeps which label is
                // selected.
                if(isSelect) {
                    // 被选中时的处理
                    label.setBackgroundResource(R.drawable.shape_guige_checked_bg);
                } else {
                    // 未被选中时的处理
                    label.setBackgroundResource(R.drawable.shape_guige_normal_bg);
                }
            }
        });
    }

    // 对点击减少按钮和增加按钮的事件进行监听，并记录对应的cartId、skuNums
    public void skuNumsMinusAdd(Integer position) {
        // Both handlers read the count from the displayed text rather than from skuNums, so that
        // text must hold a plain integer. Each call replaces the previous listeners, so only the
        // last position passed in gets updated.
        cartId = items.get(position).getShoppingCartId();
        skuId = items.get(position).getSkuId();

        button_gooddetail_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curGoodGuigeNum = Integer.parseInt(goodDetailGoodGuigeNums.getText().toString());

                // Going from 1 to 0 hides the minus button and count; this branch updates skuNums
                // and the text only, without writing into items.
                if(curGoodGuigeNum == 1) {
                    button_gooddetail_minus.setVisibility(View.GONE);
                    goodDetailGoodGuigeNums.setVisibility(View.GONE);

                    // 数量-1
                    int ultimatelyGuigeNum = curGoodGuigeNum - 1;
                    skuNums = ultimatelyGuigeNum;

                    goodDetailGoodGuigeNums.setText(ultimatelyGuigeNum + "");
                } else {
                    // 数量-1
                    int ultimatelyGuigeNum = curGoodGuigeNum - 1;
                    skuNums = ultimatelyGuigeNum;

                    goodDetailGoodGuigeNums.setText(ultimatelyGuigeNum + "");
                    items.get(position).setShoppingCartGoodSkuNums(ultimatelyGuigeNum);
                }
            }
        });
        button_gooddetail_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curGoodGuigeNum = Integer.parseInt(goodDetailGoodGuigeNums.getText().toString());
                // The stock is parsed from the "库存 N 件" text; when the count already equals it the
                // click does nothing, for example a count of 12 against a stock of 12 stays 12.
                int guigeTotalNum = Integer.parseInt(goodDetailStore.getText().toString().split(" ")[1]);
                if(curGoodGuigeNum == guigeTotalNum) return;

                // 数量+1
                int ultimatelyGuigeNum = curGoodGuigeNum + 1;
                skuNums = ultimatelyGuigeNum;

                goodDetailGoodGuigeNums.setText(ultimatelyGuigeNum+ "");
                items.get(position).setShoppingCartGoodSkuNums(ultimatelyGuigeNum);

                // Any increase shows both views again, undoing a hide from the initial quantity 0
                // or from minus at 1.
                button_gooddetail_minus.setVisibility(View.VISIBLE);
                goodDetailGoodGuigeNums.setVisibility(View.VISIBLE);
            }
        });
    }

    // 确定按钮：将当前规格加入购物车
    public void changeSkuNums(Integer shopId, Integer goodsId, Integer cartId, Integer skuId, Integer skuNums) {
        // userId comes from the field, and the other five values are the arguments the confirm
        // button passes in.
        HttpParams params = new HttpParams();
        params.put("userId", userId, new boolean[0]);
        params.put("shopId", shopId, new boolean[0]);
        params.put("goodsId", goodsId, new boolean[0]);
        params.put("cartId", cartId, new boolean[0]);
        params.put("skuId", skuId, new boolean[0]);
        params.put("skuNums", skuNums, new boolean[0]);

        OkGo.<String>post("https://www.shop-backend.example/api/tunshu-shopping-cart-add.php").tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // 保存返回的购物车ID
                Integer newCartId = Integer.parseInt(response.body());
                // The body is parsed as a bare integer cart id; any other body makes parseInt
                // throw before the cart reload and the toast.
                TunshuGuigePopup.this.cartId = newCartId;
                // 加入之后重新拉取一次购物车数据
                ShoppingCartFragment.shoppingCartFragment.intData();

                // ToastUtils keeps the view and gravity it is given, so toasts shown elsewhere
                // afterwards also use this layout and centred position.
                ToastUtils.setView(R.layout.toast_custom_view);
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.show("已加入购物车!");
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.item_tunshu_guige__detail_layout;
    }
}
