/*
 * Shows the reviews of one good, fetched from a server and grouped under five tags. onCreate finds
 * the views, then initGoodEvaluate posts the good's id taken from the launching intent. Its
 * success callback parses the JSON with Gson, stores each tag's review list and count in fields,
 * writes the counts into the tag labels, and fills the RecyclerView with the "all" list. onClick
 * later builds a new adapter from the stored list of the tapped tag and colours that tag orange
 * and the rest grey. The lists are only filled once the response arrives, and onDestroy cancels
 * the request by its tag.
 */
package com.ixvador.client.activity.goodDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.adapter.GoodEvaluateAdapter;
import com.ixvador.client.bean.GoodEvaluate;

import java.util.ArrayList;

/**
 * Holds one review list and one count per tag, all filled by the single network response and read
 * back by onClick when the user switches tags.
 */
public class GoodEvaluateActivity extends AppCompatActivity {
    private TextView goodEvaluateTagAll;
    private TextView goodEvaluateTagPicture;
    private TextView goodEvaluateTagHaoPing;
    private TextView goodEvaluateTagZhongPing;
    private TextView goodEvaluateTagChaPing;
    private RecyclerView goodEvaluateRecyclerview;
    private GoodEvaluateAdapter goodEvaluateAdapter;
    /**
     * These lists stay null until onSuccess assigns them, and a list also stays null if the
     * response has no entry for its tag.
     */
    private ArrayList<GoodEvaluate.resData.datas> haopingData;
    private ArrayList<GoodEvaluate.resData.datas> zhongpingData;
    private ArrayList<GoodEvaluate.resData.datas> chapingData;
    private ArrayList<GoodEvaluate.resData.datas> allData;
    private ArrayList<GoodEvaluate.resData.datas> pictureData;

    /**
     * Set once to the "all" list when the response is handled; onClick builds its adapters
     * straight from the per-tag lists and leaves this field as it was.
     */
    private ArrayList<GoodEvaluate.resData.datas> currentData;


    /**
     * Counts are kept as strings because they are pasted into the label text; a tag missing from
     * the response keeps "0" here and its label keeps the layout's text.
     */
    public String allNums = "0";
    public String pictureNums = "0";
    public String haopingNums = "0";
    public String zhongpingNums = "0";
    public String chapingNums = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_evaluate);
        // The status bar is drawn in grey_200 with dark icons, and the content is fitted to sit
        // below the system bars.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.grey_200)
                .statusBarDarkFont(true)
                .barAlpha(0.0f)
                .init();
        // initView must run before the request starts, because the response callback writes to the
        // label TextViews and the RecyclerView that initView looks up.
        initView();
        initGoodEvaluate();
        goBack();
    }

    public void initView(){
        goodEvaluateTagAll =  findViewById(R.id.good_evaluate_tag_all);
        goodEvaluateTagPicture =  findViewById(R.id.good_evaluate_tag_picture);
        goodEvaluateTagHaoPing =  findViewById(R.id.good_evaluate_tag_haoping);
        goodEvaluateTagZhongPing =  findViewById(R.id.good_evaluate_tag_zhongping);
        goodEvaluateTagChaPing =  findViewById(R.id.good_evaluate_tag_chaping);
        goodEvaluateRecyclerview =  findViewById(R.id.good_evaluate_recyclerview);
    }

    public void initGoodEvaluate(){
        // The good's id is read from the intent extra "goodId" and sent as the only form parameter
        // of the POST.
        String goodId = getIntent().getExtras().getString("goodId");
        System.out.println("goodId："+goodId);
        HttpParams params = new HttpParams();
        params.put("goodId",goodId);
        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        OkGo.<String>post("https://shop.example/api/good-evaluate-data.php")
                .tag(this)
                .headers("header1","headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed into GoodEvaluate, whose getData() list holds one
                        // entry per tag, each with a tag value, a count and its reviews.
                        GoodEvaluate goodEvaluate  = new Gson().fromJson(response.body(),GoodEvaluate.class);
                        // When the code is "10001" the method returns before any list, label or
                        // adapter is set, so the screen keeps its layout text and shows no
                        // reviews.
                        if(goodEvaluate.getCode().equals("10001")) return;

                        // Each entry holds the reviews and count for one tag
                        for (int i = 0; i < goodEvaluate.getData().size(); i++) {
                            // Unknown tag values match no case and are skipped; if a tag appears
                            // twice, the later entry overwrites the earlier list and count. For
                            // example, an entry with tagValue "picture" and count 3 sets
                            // pictureData to its list, pictureNums to "3" and the label to
                            // "有图(3)".
                            switch (goodEvaluate.getData().get(i).getTagValue()) {
                                case "all":
                                    allData = goodEvaluate.getData().get(i).getDatas();
                                    allNums = goodEvaluate.getData().get(i).getCount().toString();
                                    goodEvaluateTagAll.setText("全部("+allNums+")");
                                    break;
                                case "picture":
                                    pictureData = goodEvaluate.getData().get(i).getDatas();
                                    pictureNums = goodEvaluate.getData().get(i).getCount().toString();
                                    goodEvaluateTagPicture.setText("有图("+pictureNums+")");
                                    break;
                                case "haoping":
                                    haopingData = goodEvaluate.getData().get(i).getDatas();
                                    haopingNums = goodEvaluate.getData().get(i).getCount().toString();
                                    goodEvaluateTagHaoPing.setText("好评("+haopingNums+")");
                                    break;
                                case "zhongping":
                                    zhongpingData = goodEvaluate.getData().get(i).getDatas();
                                    zhongpingNums = goodEvaluate.getData().get(i).getCount().toString();
                                    goodEvaluateTagZhongPing.setText("中评("+zhongpingNums+")");
                                    break;
                                case "chaping":
                                    chapingData = goodEvaluate.getData().get(i).getDatas();
                                    chapingNums = goodEvaluate.getData().get(i).getCount().toString();
                                    goodEvaluateTagChaPing.setText("差评("+chapingNums+")");
                                    break;
                            }
                        }
                        // After the loop the screen starts on the "all" tab, so the adapter is
                        // built from allData.
                        currentData = allData;
                        // The layout manager is set only here, vertical and not reversed; onClick
                        // later swaps only the adapter and reuses it.
                        goodEvaluateRecyclerview.setLayoutManager(new LinearLayoutManager(GoodEvaluateActivity.this, LinearLayoutManager.VERTICAL, false));
                        goodEvaluateAdapter = new GoodEvaluateAdapter(GoodEvaluateActivity.this,currentData);
                        goodEvaluateRecyclerview.setAdapter(goodEvaluateAdapter);
                    }

                    // On a failed request a toast is shown and every list stays null.
                    @Override
                    public void onError(Response<String> response) {
                        ToastUtils.show("评价加载失败");
                    }
                });
    }
    /**
     * Receives the tapped tag view and acts on its id; ids other than the five tags fall through
     * the switch and change nothing. Each case builds a new adapter over the whole stored list of
     * that tag rather than filtering one shared list.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.good_evaluate_tag_all:
                goodEvaluateAdapter = new GoodEvaluateAdapter(GoodEvaluateActivity.this,allData);
                goodEvaluateRecyclerview.setAdapter(goodEvaluateAdapter);
                // Within every case the selected tag is coloured orange and the other four
                // grey_666, so exactly one tag looks active after any matched tap.
                goodEvaluateTagAll.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                goodEvaluateTagPicture.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagHaoPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagZhongPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagChaPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                break;
            case R.id.good_evaluate_tag_picture:
                goodEvaluateAdapter = new GoodEvaluateAdapter(GoodEvaluateActivity.this,pictureData);
                goodEvaluateRecyclerview.setAdapter(goodEvaluateAdapter);
                goodEvaluateTagAll.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagPicture.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                goodEvaluateTagHaoPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagZhongPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagChaPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                break;
            case R.id.good_evaluate_tag_haoping:
                goodEvaluateAdapter = new GoodEvaluateAdapter(GoodEvaluateActivity.this,haopingData);
                goodEvaluateRecyclerview.setAdapter(goodEvaluateAdapter);
                goodEvaluateTagAll.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagPicture.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagHaoPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                goodEvaluateTagZhongPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagChaPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                break;
            case R.id.good_evaluate_tag_zhongping:
                goodEvaluateAdapter = new GoodEvaluateAdapter(GoodEvaluateActivity.this,zhongpingData);
                goodEvaluateRecyclerview.setAdapter(goodEvaluateAdapter);
                goodEvaluateTagAll.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagPicture.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagHaoPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagZhongPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                goodEvaluateTagChaPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                break;
            case R.id.good_evaluate_tag_chaping:
                goodEvaluateAdapter = new GoodEvaluateAdapter(GoodEvaluateActivity.this,chapingData);
                goodEvaluateRecyclerview.setAdapter(goodEvaluateAdapter);
                goodEvaluateTagAll.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagPicture.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagHaoPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagZhongPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.grey_666));
                goodEvaluateTagChaPing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                break;
        }
    }
    /**
     * Wires the back image to finish(), which closes the screen and leads to onDestroy cancelling
     * any pending request.
     */
    public void goBack(){
        ImageView goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still under way are cancelled, so their answers no longer reach this screen.
        OkGo.getInstance().cancelTag(this);
    }
}
