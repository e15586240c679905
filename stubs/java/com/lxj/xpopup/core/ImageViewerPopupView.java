/*
 * Stand-in for XPopup 2.x's ImageViewerPopupView (com.lxj.xpopup, not served by any registry):
 * a full-screen pager of the given images on the background colour, loaded through the
 * XPopupImageLoader. A tap dismisses it, a long press calls the long-press listener, turning
 * the page calls the src-view listener. Optional: a placeholder shape while an image loads, a
 * "current/total" indicator, and a save button that copies the image into the gallery
 * (MediaStore Pictures).
 */
package com.lxj.xpopup.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.util.XPopupUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds its pages from plain ImageViews, so pinch zoom and drag-down-to-dismiss are absent, and
 * it stores srcView without ever reading it; XPopup's viewer zooms its images, lets a downward
 * drag close it, and animates the image out of and back into srcView.
 */
public class ImageViewerPopupView extends BasePopupView {

    /** Pages offered either side of the start when the pager loops. */
    private static final int LOOP_PAGES = 1000;

    protected ImageView srcView;
    protected final List<Object> urls = new ArrayList<>();
    protected int position;
    protected boolean isInfinite;
    protected boolean isShowPlaceholder = true;
    protected int placeholderColor = -1;
    protected int placeholderStrokeColor = -1;
    protected int placeholderRadius = -1;
    protected boolean isShowSaveBtn = true;
    protected boolean isShowIndicator = true;
    protected int bgColor = 0xFF000000;
    protected OnSrcViewUpdateListener srcViewUpdateListener;
    protected XPopupImageLoader imageLoader;
    protected OnImageViewerLongPressListener longPressListener;
    protected TextView indicator;

    public ImageViewerPopupView(@NonNull Context context, ImageView srcView, int position, List<Object> urls,
                                boolean isInfinite, boolean isShowPlaceholder, int placeholderColor,
                                int placeholderStrokeColor, int placeholderRadius, boolean isShowSaveBtn,
                                int bgColor, OnSrcViewUpdateListener srcViewUpdateListener,
                                XPopupImageLoader imageLoader, OnImageViewerLongPressListener longPressListener) {
        super(context);
        this.srcView = srcView;
        this.position = position;
        if (urls != null) {
            this.urls.addAll(urls);
        }
        this.isInfinite = isInfinite;
        this.isShowPlaceholder = isShowPlaceholder;
        this.placeholderColor = placeholderColor;
        this.placeholderStrokeColor = placeholderStrokeColor;
        this.placeholderRadius = placeholderRadius;
        this.isShowSaveBtn = isShowSaveBtn;
        this.bgColor = bgColor;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
        this.longPressListener = longPressListener;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveBtn) {
        this.isShowSaveBtn = isShowSaveBtn;
        return this;
    }

    public ImageViewerPopupView isShowIndicator(boolean isShowIndicator) {
        this.isShowIndicator = isShowIndicator;
        return this;
    }

    public ImageViewerPopupView isShowPlaceholder(boolean isShowPlaceholder) {
        this.isShowPlaceholder = isShowPlaceholder;
        return this;
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private boolean loops() {
        return isInfinite && urls.size() > 1;
    }

    private int realPosition(int page) {
        return urls.isEmpty() ? 0 : page % urls.size();
    }

    @Override
    protected void initPopupContent() {
        Context context = getContext();
        contentContainer.setBackgroundColor(bgColor);

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return loops() ? urls.size() * LOOP_PAGES * 2 : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                final int index = realPosition(page);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dismiss());
                imageView.setOnLongClickListener(v -> {
                    if (longPressListener != null) {
                        longPressListener.onLongPressed(ImageViewerPopupView.this, index);
                    }
                    return true;
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (imageLoader != null) {
                    imageLoader.loadImage(index, urls.get(index), imageView, placeholder());
                }
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = realPosition(page);
                showIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });
        contentContainer.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int start = Math.max(0, Math.min(position, urls.size() - 1));
        pager.setCurrentItem(loops() ? urls.size() * LOOP_PAGES + start : start, false);

        int margin = XPopupUtils.dp2px(context, 20);
        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        indicatorParams.setMargins(margin, margin, margin, margin);
        contentContainer.addView(indicator, indicatorParams);
        showIndicator();

        TextView save = new TextView(context);
        save.setText("保存");
        save.setTextColor(0xFFFFFFFF);
        save.setTextSize(16);
        save.setVisibility(isShowSaveBtn ? VISIBLE : GONE);
        save.setOnClickListener(v -> save());
        FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        saveParams.setMargins(margin, margin, margin, margin);
        contentContainer.addView(save, saveParams);
    }

    private void showIndicator() {
        if (indicator != null) {
            indicator.setVisibility(isShowIndicator && urls.size() > 1 ? VISIBLE : GONE);
            indicator.setText((position + 1) + "/" + urls.size());
        }
    }

    private GradientDrawable placeholder() {
        if (!isShowPlaceholder) {
            return null;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(placeholderColor != -1 ? placeholderColor : 0xFFF1F1F1);
        if (placeholderStrokeColor != -1) {
            shape.setStroke(XPopupUtils.dp2px(getContext(), 1), placeholderStrokeColor);
        }
        if (placeholderRadius != -1) {
            shape.setCornerRadius(placeholderRadius);
        }
        return shape;
    }

    /** Copies the current image into the gallery off the main thread and tells the user. */
    private void save() {
        if (imageLoader == null || urls.isEmpty()) {
            return;
        }
        final Context context = getContext().getApplicationContext();
        final Object url = urls.get(position);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            try {
                File file = imageLoader.getImageFile(context, url);
                if (file != null) {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        try (InputStream in = new FileInputStream(file);
                             OutputStream out = resolver.openOutputStream(uri)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        saved = true;
                    }
                }
            } catch (Exception ignored) {
                saved = false;
            }
            final boolean ok = saved;
            main.post(() -> Toast.makeText(context, ok ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
