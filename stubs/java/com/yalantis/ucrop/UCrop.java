/*
 * Stand-in for PictureSelector's uCrop fork (com.yalantis.ucrop, not served by any registry).
 * There is no crop screen: start() copies each source image unchanged to its destination and
 * hands the result to the fragment's onActivityResult(requestCode, RESULT_OK, data) on the main
 * thread, in the form PictureSelector 3.11.1 reads (com.luck.picture.lib.config.Crop):
 *  - one source: extra "com.yalantis.ucrop.OutputUri" = destination Uri, plus ImageWidth,
 *    ImageHeight, CropAspectRatio, OffsetX, OffsetY;
 *  - several sources (dataSource): extra "com.yalantis.ucrop.OutputUri" = a JSON array, one
 *    {outPutPath, imageWidth, imageHeight, offsetX, offsetY, aspectRatio} per source in order;
 *    the first goes to the destination, the others beside it as CROP_<n>_<destination name>.
 * A failed copy gives resultCode 96 with the Throwable under "com.yalantis.ucrop.Error".
 * The Options are kept; they shape a crop screen, which this stand-in does not have.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = EXTRA_PREFIX + ".CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = EXTRA_PREFIX + ".OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = EXTRA_PREFIX + ".OffsetY";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Bundle options = new Bundle();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource == null ? new ArrayList<String>() : dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options.putAll(options.getOptionBundle());
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        // The engine is only stored, because no crop screen loads images here; in the library it
        // is used to show the images on the crop screen.
        this.imageEngine = engine;
    }

    public void start(Context context, final Fragment fragment, final int requestCode) {
        final Context app = context.getApplicationContext();
        // The copy and the result both run on the main thread, so a large file holds the UI for
        // the whole copy; uCrop crops in a background task and answers through its own activity's
        // result.
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent data = new Intent();
            int resultCode;
            try {
                if (dataSource.size() <= 1) {
                    copy(app, source, destination);
                    putSingleResult(data, destination);
                } else {
                    data.putExtra(EXTRA_OUTPUT_URI, copyAll(app).toString());
                }
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                data.putExtra(EXTRA_ERROR, e);
                resultCode = RESULT_ERROR;
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        });
    }

    private static void putSingleResult(Intent data, Uri output) {
        int[] size = imageSize(output.getPath());
        data.putExtra(EXTRA_OUTPUT_URI, output);
        data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, size[0]);
        data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
        data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, size[1] > 0 ? (float) size[0] / size[1] : 0f);
        data.putExtra(EXTRA_OUTPUT_OFFSET_X, 0);
        data.putExtra(EXTRA_OUTPUT_OFFSET_Y, 0);
    }

    private JSONArray copyAll(Context context) throws Exception {
        File first = new File(destination.getPath());
        JSONArray results = new JSONArray();
        for (int i = 0; i < dataSource.size(); i++) {
            File out = i == 0 ? first : new File(first.getParentFile(), "CROP_" + i + "_" + first.getName());
            copy(context, toUri(dataSource.get(i)), Uri.fromFile(out));
            int[] size = imageSize(out.getPath());
            JSONObject result = new JSONObject();
            result.put("outPutPath", out.getAbsolutePath());
            result.put("imageWidth", size[0]);
            result.put("imageHeight", size[1]);
            result.put("offsetX", 0);
            result.put("offsetY", 0);
            result.put("aspectRatio", size[1] > 0 ? (double) size[0] / size[1] : 0d);
            results.put(result);
        }
        return results;
    }

    private static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }

    private static void copy(Context context, Uri from, Uri to) throws IOException {
        File target = new File(to.getPath());
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (InputStream in = open(context, from); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot read " + from);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * A file that BitmapFactory cannot decode leaves outWidth and outHeight at -1; they are
     * clamped to 0, so width, height and aspect ratio are all reported as 0, whereas uCrop reports
     * the cropped image's real size.
     */
    private static int[] imageSize(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return new int[]{Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0)};
    }

    /** The crop screen's settings, kept in a Bundle. */
    public static class Options {

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".HideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".FreeStyleCrop", enabled);
        }

        public void setCompressionQuality(int quality) {
            optionBundle.putInt(EXTRA_PREFIX + ".CompressionQuality", quality);
        }

        public void setShowCropFrame(boolean show) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropGrid", show);
        }

        public void setCircleDimmedLayer(boolean circle) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".CircleDimmedLayer", circle);
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat(EXTRA_PREFIX + ".AspectRatioX", x);
            optionBundle.putFloat(EXTRA_PREFIX + ".AspectRatioY", y);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".CropDragSmoothToCenter", smooth);
        }

        public void setSkipCropMimeType(String... mimeTypes) {
            if (mimeTypes != null) {
                optionBundle.putStringArrayList(EXTRA_PREFIX + ".SkipCropMimeType",
                        new ArrayList<>(Arrays.asList(mimeTypes)));
            }
        }

        public void isForbidCropGifWebp(boolean forbid) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".ForbidCropGifWebp", forbid);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".ForbidSkipMultipleCrop", forbid);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            optionBundle.putFloat(EXTRA_PREFIX + ".MaxScaleMultiplier", multiplier);
        }

        public void isDarkStatusBarBlack(boolean black) {
            optionBundle.putBoolean(EXTRA_PREFIX + ".DarkStatusBarBlack", black);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_PREFIX + ".StatusBarColor", color);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_PREFIX + ".ToolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(EXTRA_PREFIX + ".UcropToolbarWidgetColor", color);
        }
    }
}
