/*
 * Collects a review for one or more ordered goods and posts it as a multipart form. onCreate
 * parses the goods passed in the launching intent into EvaluateAdapter rows. Each row's text box,
 * radio group and rating bar write into the activity-wide evaluateContent and evaluateLevel. Each
 * row's picture grid opens the PictureSelector gallery, whose result (via onResult or
 * onActivityResult) rebuilds selectList and the comma-joined evaluatePics. Picked images pass
 * through ImageFileCropEngine (square UCrop) and ImageFileCompressEngine (Luban) before they come
 * back. evaluatePost then uploads that shared state with the stored user id, so all rows share one
 * text, one level and one picture set, and the last edit in any row is what gets sent.
 */
package com.ixvador.client.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.icu.math.BigDecimal;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.FullyGridLayoutManager;
import com.ixvador.client.GlideEngine;
import com.ixvador.client.R;
import com.ixvador.client.adapter.GridImageAdapter;
import com.ixvador.client.bean.OrderList;
import com.ixvador.client.util.ImageLoaderUtils;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class MyOrderEvaluateActivity extends AppCompatActivity {
    public EvaluateAdapter eAdapter;
    ImageView goBack;

    private RecyclerView evaluateRecylerview;
    /**
     * Taken from the "shopId" intent extra and 0 when absent; forwarded unchanged in the post.
     */
    private Integer shopId;
    private String goodId;
    public String orderGoodId;
    private String orderNumber;
    private RadioGroup rgb_photo_mode, rgb_style, rgb_crop;
    private static final String TAG = "MyOrderEvaluateActivity";
    /**
     * The current picked media, replaced whole by each gallery result and handed back to the
     * gallery as preselected items, so reopening it shows the earlier choice.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<LocalMedia>();
    /**
     * The grid adapter that the pick callbacks refresh; onBindViewHolder replaces it with each
     * bound row's own grid, so the refresh reaches whichever row was bound last.
     */
    public GridImageAdapter adapter;
    private ArrayList imgFile;

    public Integer currentPingJiaId = -1;
    private int chooseMode = SelectMimeType.ofAll();
    /**
     * Comma-joined local paths of the picked pictures, e.g. "/a.jpg,/b.jpg"; empty means no file
     * parts are uploaded, and evaluatePost splits it back on commas.
     */
    private String evaluatePics = "";
    /**
     * Review text, overwritten by every text change in any row's text box.
     */
    public String evaluateContent = "";
    /**
     * Sent as "level"; starts at "5" and is overwritten by a row's radio group ("0" to "2") or, on
     * API 24 and above, by its rating bar.
     */
    public String evaluateLevel = "5";
    private TextView evaluatePost;
    private ImageView left_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_evaluate);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Intent intent = getIntent();
        // JSON array of the goods to review, parsed below into the list rows.
        String evaluateOrderArr = intent.getStringExtra("orderIdArr");
        // Missing extras leave shopId at 0 and the string fields null; evaluatePost sends them as
        // they are.
        shopId = intent.getIntExtra("shopId", 0);
        goodId = intent.getStringExtra("goodId");
        orderGoodId = intent.getStringExtra("orderGoodId");
        orderNumber = intent.getStringExtra("orderNumber");
        Gson gson = new Gson();
        String orderIdStr = gson.toJson(evaluateOrderArr);

        goBack();

        // The TypeToken keeps the generic element type so Gson builds OrderList.resData.datas
        // objects rather than plain maps.
        Type type = new TypeToken<ArrayList<OrderList.resData.datas>>() {
        }.getType();
        ArrayList<OrderList.resData.datas> evaluateGoodInfo = gson.fromJson(evaluateOrderArr, type);

        evaluateRecylerview = findViewById(R.id.evaluate_recylerview);
        // Vertical list with one review row per good.
        evaluateRecylerview.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
        eAdapter = new EvaluateAdapter(MyOrderEvaluateActivity.this, evaluateGoodInfo);
        evaluateRecylerview.setAdapter(eAdapter);

        // Gives the pick callbacks a grid to refresh before any row is bound; binding a row
        // replaces it.
        adapter = new GridImageAdapter(MyOrderEvaluateActivity.this, onAddPicClickListener);

        evaluatePost = findViewById(R.id.evaluate_post);
        evaluatePost.setOnClickListener(view -> {
            evaluatePost();
        });
    }

    /**
     * Sends the whole review in one multipart POST; on success it toasts the server's response
     * body and closes the screen, on error it toasts and stays open so the user can submit again.
     */
    private void evaluatePost() {
        SharedPreferences shared = MyOrderEvaluateActivity.this.getSharedPreferences("data", MODE_PRIVATE);
        // The user id stored under "userId" in the "data" preferences, or 0 if none is stored.
        Integer uid = shared.getInt("userId", 0);
        Log.i(TAG, "evaluatePics：" + evaluatePics);

        HttpParams params = new HttpParams();
        // The boolean array is OkGo's replace flag, so each key keeps a single value even if it is
        // put twice.
        params.put("userId", uid, new boolean[]{true});
        params.put("shopId", shopId, new boolean[]{true});
        params.put("goodId", goodId, new boolean[]{true});
        params.put("level", evaluateLevel, new boolean[]{true});
        params.put("evaluateContent", evaluateContent, new boolean[]{true});
        params.put("orderGoodId", orderGoodId, new boolean[]{true});
        params.put("orderNumber", orderNumber, new boolean[]{true});
        // Each path becomes its own file part named by its index: "/a.jpg,/b.jpg" gives
        // imgFile0=/a.jpg and imgFile1=/b.jpg.
        if (!evaluatePics.isEmpty()) {
            for (int l = 0; l < evaluatePics.split(",").length; l++) {
                String picUrl = evaluatePics.split(",")[l];
                Log.i(TAG, "picUrl：" + picUrl);
                File file = new File(picUrl);
                params.put("imgFile" + l, file);
            }
        }

        // Client clock in milliseconds, sent as the review time.
        params.put("createDate", System.currentTimeMillis(), new boolean[]{true});
        // Tagging with the activity lets OkGo cancel the request by tag; isMultipart forces
        // multipart encoding even when no file part was added.
        OkGo.<String>post("https://www.app-server.example/api/good-evaluate-post.php")
                .tag(this)
                .isMultipart(true)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, response.body().toString());
                        Toast.makeText(MyOrderEvaluateActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        // Closing only after a success response keeps the entered review on screen
                        // when the request fails.
                        MyOrderEvaluateActivity.this.finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(MyOrderEvaluateActivity.this, "请求错误！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Wires the toolbar back arrow to close the screen without posting; it must run after
     * setContentView because it looks the view up.
     */
    public void goBack() {
        goBack = findViewById(R.id.left_back);
        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyOrderEvaluateActivity.this.finish();
            }
        });
    }

    /**
     * Handles a SelectorResult: null returns at once, a cancel is only logged, and an OK result's
     * list is read into a local variable that shadows the selectList field.
     */
    public void onSelectFinish(PictureCommonFragment.SelectorResult result) {
        if (null == result) {
            return;
        }
        if (result.mResultCode == Activity.RESULT_OK) {
            ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(result.mResultData);
        } else if (result.mResultCode == Activity.RESULT_CANCELED) {
            Log.i(TAG, "onSelectFinish PictureSelector Cancel");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Return path for the gallery when it answers through onActivityResult; only an OK result
        // for CHOOSE_REQUEST is handled, rebuilding the same state as onResult in
        // onAddPicClickListener.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ddddddddddddddddd");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainSelectorList(data);
                    // State is rebuilt from scratch because the result carries the whole
                    // selection, not just the newly added pictures.
                    imgFile = new ArrayList();
                    evaluatePics = "";
                    for (LocalMedia item : selectList) {
                        Log.i(TAG, "压缩缩---->" + item.getCompressPath());
                        // A picture whose compression failed has no compressed path: its own file is sent.
                        String path = item.getCompressPath() != null ? item.getCompressPath() : item.getRealPath();
                        // The first path starts the string and later ones get a leading comma, so
                        // no comma appears at either end.
                        if (evaluatePics.isEmpty()) {
                            evaluatePics = path;
                        } else {
                            evaluatePics = evaluatePics + "," + path;
                        }

                        File file = new File(path);
                        imgFile.add(file);
                    }
                    // Shows the new selection in the grid currently held in adapter.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * UCrop settings: a fixed 1:1 square with hidden bottom controls and no free-form resizing,
     * compression quality 30, GIF and WEBP skipped, and zoom up to 100 times.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        //方
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setCompressionQuality(30);
        options.setShowCropFrame(true);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(false);
        options.withAspectRatio(1,1);
        options.isCropDragSmoothToCenter(false);
        options.setSkipCropMimeType(getNotSupportCrop());
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(true);
        options.setMaxScaleMultiplier(100);

        // Toolbar colours come from the PictureSelector style when one is set with a non-zero
        // status bar colour; otherwise grey bars with white widgets are used.
        if (SelectorProviders.getInstance().getSelectorConfig().selectorStyle != null && SelectorProviders.getInstance().getSelectorConfig().selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = SelectorProviders.getInstance().getSelectorConfig().selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            // A colour that fails the validity check falls back to the grey resource, and a bad
            // title colour falls back to white.
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(this, R.color.ps_color_grey));
            }
            TitleBarStyle titleBarStyle = SelectorProviders.getInstance().getSelectorConfig().selectorStyle.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.ps_color_white));
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(this, R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.ps_color_white));
        }
        return options;
    }

    /**
     * Passed to setSkipCropMimeType, so GIF and WEBP images bypass cropping.
     */
    private String[] getNotSupportCrop() {
        return new String[]{PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
    }

    /**
     * Crop engine the gallery calls with the source, destination and the list of all sources; it
     * builds a UCrop request from buildOptions and starts it against the gallery fragment, so the
     * result returns to that fragment under requestCode.
     */
    private class ImageFileCropEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Skips the load when the context can no longer accept a Glide request.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Preview images are decoded at no more than 720×960 to bound memory use.
                    Glide.with(context).load(url).override(720, 960).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // Decodes the source as a bitmap no larger than the size UCrop asks for and
                    // hands it to UCrop's callback.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            if (call != null) {
                                // When Glide clears the target, UCrop's callback gets null instead
                                // of a bitmap.
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            // Started from the fragment's activity with the fragment as the result receiver.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Compress engine for the gallery: Luban handles each source separately and reports, per
     * source, either the compressed file path or null.
     */
    private static class ImageFileCompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(100) leaves files of 100 KB or less uncompressed.
            Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    // Keeps the source's extension, or uses ".jpg" when there is none:
                    // "/x/pic.png" yields a generated "CMP_" name ending in ".png".
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    // Local image paths pass the filter; any other path passes unless it is a GIF,
                    // so GIFs keep their original file.
                    if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                        return true;
                    }
                    return !PictureMimeType.isUrlHasGif(path);
                }
            }).setCompressListener(new OnNewCompressListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    if (call != null) {
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    if (call != null) {
                        // Reporting null on failure leaves the item with no compressed path.
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }
    }

    /**
     * Opens an image-only gallery for 1 to 6 pictures in multiple-choice mode with 4 columns,
     * preselecting selectList and running the crop and compress engines above before the result
     * returns.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(MyOrderEvaluateActivity.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(6)
                    .setMinSelectNum(1)
                    .setImageSpanCount(4)
                    .setSelectedData(selectList)
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setCropEngine(new ImageFileCropEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // Replaces the whole selection and rebuilds evaluatePics and imgFile
                            // from it, just as onActivityResult does.
                            selectList = result;
                            imgFile = new ArrayList();
                            evaluatePics = "";
                            for (LocalMedia item : result) {
                                Log.i(TAG, "压缩缩---->" + item.getCompressPath());
                                // A picture whose compression failed has no compressed path: its own file is sent.
                                String path = item.getCompressPath() != null ? item.getCompressPath() : item.getRealPath();
                                if (evaluatePics.isEmpty()) {
                                    evaluatePics = path;
                                } else {
                                    evaluatePics = evaluatePics + "," + path;
                                }

                                File file = new File(path);
                                imgFile.add(file);
                            }
                            adapter.setList(selectList);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    };

    /**
     * Lists one review row per ordered good; the rows keep no review state of their own and write
     * into the enclosing activity's shared fields.
     */
    public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        static final int TYPE_HEADER = 0;  //说明是带有Header的
        static final int TYPE_CELL = 1;    //说明是不带有header和footer的
        static final int TYPE_FOOTER = 2;  //说明是带有footer的

        public MyOrderEvaluateActivity mContext;
        List resData, goodsTitle;
        private int chooseMode = SelectMimeType.ofAll();
        private int x = 0;
        private int y = 0;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView recycler;
            RecyclerView shopIndexCategoryScendTitle;
            public YLCircleImageView evaluatePicture;
            public TextView evaluateTitle;
            public TextView evaluateGuige;
            public EditText evaluateContent;

            public RadioGroup evaluateLevel;
            public ScaleRatingBar RatingBarLevel;


            public ViewHolder(View view) {
                super(view);
                recycler = view.findViewById(R.id.recycler);
                evaluatePicture = view.findViewById(R.id.evaluate_picture);
                evaluateTitle = view.findViewById(R.id.evaluate_title);
                evaluateGuige = view.findViewById(R.id.evaluate_guige);

                evaluateContent = view.findViewById(R.id.evaluate_content);
                evaluateLevel = view.findViewById(R.id.evaluate_level);
                RatingBarLevel = view.findViewById(R.id.RatingBar_level);


            }
        }

        /**
         * resData is the raw list parsed in onCreate, and its size gives the row count.
         */
        public EvaluateAdapter(MyOrderEvaluateActivity context, List resData) {
            this.mContext = context;
            this.resData = resData;
        }

        /**
         * Every position returns TYPE_CELL, so a single row layout is used.
         */
        @Override
        public int getItemViewType(int position) {
            return TYPE_CELL;
        }

        @Override
        public int getItemCount() {
            return resData.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_evaluate, parent, false);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int p) {
            Gson gson = new Gson();
            // resData is untyped, so each element is serialised back to JSON and read as
            // OrderList.resData.datas to get typed getters.
            String subOrderJson = gson.toJson(resData.get(p));
            OrderList.resData.datas subOrderData = gson.fromJson(subOrderJson, OrderList.resData.datas.class);
            holder.evaluateTitle.setText(subOrderData.getGoodTitle());
            holder.evaluateGuige.setText(subOrderData.getSskuName());
            // SKU picture paths are relative, so the server host is prepended.
            Glide.with(mContext).load("https://www.app-server.example" + subOrderData.getSkuPicture()).into(holder.evaluatePicture);

//照片
            FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
            // Four-column grid for the picked pictures.
            holder.recycler.setLayoutManager(manager);
            // Each bind creates a new grid adapter and stores it in the activity's adapter field;
            // every grid shows the shared selectList, capped at 6 items.
            adapter = new GridImageAdapter(mContext, onAddPicClickListener);
            adapter.setList(selectList);
            adapter.setSelectMax(6);
            holder.recycler.setAdapter(adapter);
            // Tapping a picture opens a full-screen preview of the whole selection starting at
            // that position.
            adapter.setOnItemClickListener((position, v) -> {
                if (selectList.size() > 0) {
                    System.out.print("currentPingJiaId：" + currentPingJiaId);
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(mimeType);
                    PictureSelector.create(mContext).openPreview()
                            .isHidePreviewDownload(false)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, true, selectList);
                }
            });

            // Each change copies the full text into the activity's evaluateContent, so with
            // several rows the row typed in last decides the text that is sent.
            holder.evaluateContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // 输入内容之前
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 输入内容时
                    evaluateContent = holder.evaluateContent.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 输入内容之后
                }
            });
            // Maps the three radio buttons to levels "0", "1" and "2"; any other id leaves the
            // level unchanged.
            holder.evaluateLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.evaluateLevel_0:
                            evaluateLevel = "0";
                            break;
                        case R.id.evaluateLevel_1:
                            evaluateLevel = "1";
                            break;
                        case R.id.evaluateLevel_2:
                            evaluateLevel = "2";
                            break;

                    }
                }
            });

            // Rating changes overwrite evaluateLevel with the rating as a decimal string; the
            // android.icu BigDecimal needs API 24, so on older devices the rating leaves the level
            // as it was.
            holder.RatingBarLevel.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        BigDecimal pingfen = new BigDecimal(rating);
                        Log.e(TAG, "onRatingChange: " + pingfen.toString());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        BigDecimal rankVal = new BigDecimal(rating);
                        evaluateLevel = rankVal.toString();
                    }

                }
            });
            System.out.print("ViewHolder.RatingBarLevel.getRating()：" + holder.RatingBarLevel.getRating());

        }

        /**
         * Closes the activity when the clicked view is the back arrow; other views are ignored.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_back:
                    mContext.finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    }
}
