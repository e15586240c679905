/*
 * Binds each raw order item to a row showing its title, spec name and picture, plus a four-column
 * grid where the user can attach up to five media files. Each row's picks are kept in their own
 * list in selectLists, keyed by adapter position. Tapping a row's add cell points selectList at
 * that row's list and then opens the PictureSelector gallery from the activity, and the result
 * returns to the activity under CHOOSE_REQUEST. The radio group callback sets chooseMode, which
 * the next gallery opening reads. Tapping a picked item previews it as video, audio or image
 * according to its MIME type.
 */
package com.ixvador.client.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.ixvador.client.FullyGridLayoutManager;
import com.ixvador.client.GlideEngine;
import com.ixvador.client.R;
import com.ixvador.client.activity.mine.MyOrderEvaluateActivity;
import com.ixvador.client.bean.OrderList;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表
 */
public class EvaluateeAdapter extends RecyclerView.Adapter<EvaluateeAdapter.ViewHolder> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Because this field is static, it holds the activity from the most recently constructed
     * adapter and is shared by all instances. The gallery and the previews are launched from it.
     */
    static MyOrderEvaluateActivity mContext;
    List goodsTitle;
    private GridImageAdapter adapter;
    /**
     * Passed to the gallery as preselected media, so the gallery opens with the current row's
     * picks already checked. A row's add callback reassigns it to that row's list just before the
     * gallery opens.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Each row's own picked pictures, by position; selectList is set to the row whose add button
     * was tapped.
     */
    private SparseArray<List<LocalMedia>> selectLists = new SparseArray<>();
    List resData;
    /**
     * The kind of media the gallery shows. It starts as all kinds and is changed by the radio
     * group callback.
     */
    private int chooseMode = PictureMimeType.ofAll();
    private PictureParameterStyle mPictureParameterStyle;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //进入相册
            PictureSelector.create(mContext)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项

                    .maxSelectNum(5)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int

                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * Each entry in data is read again as an order item in onBindViewHolder. getItemCount calls
     * size() on it, so it must not be null.
     */
    public EvaluateeAdapter(MyOrderEvaluateActivity context, List data) {
        mContext = context;
        this.resData = data;

    }

    /**
     * getItemViewType returns TYPE_CELL for every position, so every row inflates the same layout.
     */
    static final int TYPE_HEADER = 0;  //说明是带有Header的
    static final int TYPE_CELL = 1;    //说明是不带有header和footer的
    static final int TYPE_FOOTER = 2;  //说明是带有footer的

    @Override
    public int getItemCount() {
        return resData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_evaluate, parent, false);
        return new ViewHolder(v) {
        };
    }

    private int x = 0;
    private int y = 0;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Converts the raw item to JSON and back with Gson so it can be read as an
        // OrderList.resData.datas whatever concrete type the list holds. Fields are matched by
        // name.
        Gson gson = new Gson();
        String json = gson.toJson(resData.get(position));
        OrderList.resData.datas datas = gson.fromJson(json, OrderList.resData.datas.class);

        holder.evaluateTitle.setText(datas.getGoodTitle());
        holder.evaluateGuige.setText(datas.getSskuName());
        // The item's picture path is appended to a fixed host string, and Glide loads the result
        // into the round image view.
        Glide.with(mContext).load("https://www.shop.example" + datas.getSkuPicture()).into(holder.evaluatePicture);

        // The inner grid shows four cells on each line.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(manager);
        // A new grid adapter is built on every bind and the field keeps only the last one; each
        // row's grid is backed by that row's own list.
        if (selectLists.get(position) == null) {
            // The list is created the first time a position is bound. Later binds of the same
            // position, for example after the row is recycled by scrolling, reuse it, so picks are
            // kept.
            selectLists.put(position, new ArrayList<>());
        }
        List<LocalMedia> selectList = selectLists.get(position);
        // This callback captures this row's list. It assigns that list to the selectList field
        // before opening the gallery, so the gallery is seeded with this row's picks rather than
        // another row's.
        adapter = new GridImageAdapter(mContext, () -> {
            this.selectList = selectList;
            onAddPicClickListener.onAddPicClick();
        });
        adapter.setList(selectList);
        // Caps the grid at five items, which matches maxSelectNum in the gallery call.
        adapter.setSelectMax(5);
        holder.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position1, v) -> {
            // position1 is the index of the tapped cell within this row's list. The size check
            // skips the lookup when the row has no picks.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position1);
                String pictureType = media.getMimeType();
                // Converts the MIME string to a PictureConfig type to choose the preview. Video
                // and audio open the external player with the file path. Any other type opens the
                // image previewer over the whole list, starting at the tapped index.
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(mContext).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(mContext).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(mContext)
                                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position1, selectList);
                        break;
                }
            }
        });
    }

    /**
     * Finds the grid, picture, title and spec views once for each inflated row, so binding does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public YLCircleImageView evaluatePicture;
        public TextView evaluateTitle;
        RecyclerView shopIndexCategoryScendTitle;
        public TextView evaluateGuige;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler);
            evaluatePicture = itemView.findViewById(R.id.evaluate_picture);
            evaluateTitle = itemView.findViewById(R.id.evaluate_title);
            evaluateGuige = itemView.findViewById(R.id.evaluate_guige);
        }
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity when the clicked view's id is left_back. Clicks on views with
        // other ids do nothing.
        if (v.getId() == R.id.left_back) {
            mContext.finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    //设置选择图片还是视频
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the three radio ids to all media, images only or video only. Any other id leaves
        // chooseMode unchanged. The new mode applies the next time the gallery opens.
        switch (checkedId) {
            case R.id.evaluateLevel_0:
                chooseMode = PictureMimeType.ofAll();
                break;
            case R.id.evaluateLevel_1:
                chooseMode = PictureMimeType.ofImage();
                break;
            case R.id.evaluateLevel_2:
                chooseMode = PictureMimeType.ofVideo();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CELL;
    }

}
