/*
 * Posts a review with pictures for an ordered goods and then finds it in the goods' review list.
 * Gallery is a ContentProvider registered under the "media" authority. It answers
 * PictureSelector's MediaStore queries with seven PNG files that fill writes, and their bytes are
 * also served at matching content Uris through the shadow ContentResolver. The test swaps the
 * first photo for random bytes, opens the order's review form, and picks photos until the picker
 * refuses the seventh. It then posts the review and counts six pictures on both the form and the
 * posted review.
 */
package com.ixvador.client.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.EditText;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.goodDetail.GoodEvaluateActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.activity.mine.MyOrderActivity;
import com.ixvador.client.activity.mine.MyOrderEvaluateActivity;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing an ordered goods with pictures picked in PictureSelector; the review then shows in the goods' reviews. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends MineBase {

    /** The phone's gallery, as MediaStore answers PictureSelector. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by fill, which writes the files, and query, which lists them; the photo at index
         * i has MediaStore _id i + 1.
         */
        static final File[] PHOTOS = new File[7];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The selection-style query passes no Bundle, so the offset becomes 0 and every photo
            // is listed.
            return query(uri, projection, (Bundle) null, null);
        }

        /** One page from the offset that PictureSelector asks for. */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The paging clause arrives as a limit string, and the part after its last space is
            // the offset where rows start; e.g. "60 offset 60" gives offset 60 and, with seven
            // photos, an empty page.
            String limit = args == null ? "0" : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, "0"); // "60 offset 60"
            for (int i = Integer.parseInt(limit.replaceAll(".* ", "")); i < PHOTOS.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Each requested column is filled by name: width and height match the
                    // 120-pixel bitmaps, and any other column gets 1.
                    switch (projection[c]) {
                        case "_id": row[c] = i + 1; break;
                        case "_data": row[c] = PHOTOS[i].getPath(); break;
                        case "mime_type": row[c] = "image/png"; break;
                        case "_size": row[c] = PHOTOS[i].length(); break;
                        case "_display_name": row[c] = PHOTOS[i].getName(); break;
                        case "bucket_display_name": row[c] = "Camera"; break;
                        case "width": case "height": row[c] = 120; break;
                        // Each photo gets its own added time, rising with i.
                        case "date_added": row[c] = 1700000000 + i; break;
                        default: row[c] = 1;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /** Seven photos of noise, each readable at its content Uri. */
        static void fill() throws IOException {
            // A fixed seed gives the same pixels on every run.
            Random random = new Random(8);
            for (int i = 0; i < PHOTOS.length; i++) {
                Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
                for (int p = 0; p < 120 * 120; p++) photo.setPixel(p % 120, p / 120, random.nextInt());
                File file = PHOTOS[i] = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "IMG_" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The file is read back after it is written and served from memory at the Uri
                // whose last number equals the _id that query reports.
                byte[] bytes = Files.readAllBytes(file.toPath());
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        Uri.parse("content://media/external/images/media/" + (i + 1)), () -> new ByteArrayInputStream(bytes));
            }
            // Registers the provider and grants both the older and the newer image-read
            // permission.
            Robolectric.setupContentProvider(Gallery.class, "media");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aReviewWithPicturesShowsInTheGoodsReviews() throws Exception {
        // The photos must exist before the first one is overwritten below.
        Gallery.fill();
        // the first photo (over the 100 KB bound, and no real image) comes back from compression with no path: it is sent as it is
        byte[] noise = new byte[200 * 1024];
        new Random(9).nextBytes(noise);
        // The file and the Uri supplier get the same random bytes, so reading by path and by Uri
        // agree.
        Files.write(Gallery.PHOTOS[0].toPath(), noise);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/1"), () -> new ByteArrayInputStream(noise));
        // Opens the order list at the tab tagged "yisongda"; the first goods of its first shop
        // offers the review button.
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("targetTag", "yisongda"));
        View shop = row(MyOrderTest.page(orders).getView(), R.id.myOrderShopList, 0);
        row(shop, R.id.myOrderGoodsList, 0).findViewById(R.id.myorderStatus).performClick();
        MyOrderEvaluateActivity evaluate = next(orders, MyOrderEvaluateActivity.class);
        View item = row(evaluate.getWindow().getDecorView(), R.id.evaluate_recylerview, 0);
        assertTrue(Ui.texts(item).startsWith("生菜\n"));
        ((EditText) item.findViewById(R.id.evaluate_content)).setText("很新鲜，包装也好。");
        // Sets a rating level along with the review text.
        item.findViewById(R.id.evaluateLevel_1).performClick();

        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // a static; the clock restarts each test
        last.setAccessible(true);
        // Clearing the stored time and idling for a second means the click below is not taken as a
        // repeat of an earlier one.
        last.setLong(null, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first cell of the form's picture grid opens the picker.
        row(item, R.id.recycler, 0).performClick();
        PictureSelectorSupporterActivity selector = next(evaluate, PictureSelectorSupporterActivity.class);
        View gallery = selector.getWindow().getDecorView();
        // The picker shows eight cells, the seven photos plus one at position 0, which is why the
        // selection loop starts at 1.
        Ui.waitFor(() -> count(gallery, com.luck.picture.lib.R.id.recycler) == 8);
        for (int i = 1; i <= 7; i++) {
            row(gallery, com.luck.picture.lib.R.id.recycler, i).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        }
        // the seventh is one too many
        Dialog refused = ShadowDialog.getLatestDialog();
        // The picker's dialog states the limit of six; confirming it keeps the six already chosen.
        assertTrue(Ui.texts(refused.getWindow().getDecorView()).startsWith("Select up to 6 images"));
        refused.findViewById(com.luck.picture.lib.R.id.btnOk).performClick();
        selector.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        Ui.waitFor(selector::isFinishing);
        // After the picker closes, the form's picture grid holds six cells.
        assertEquals(6, count(item, R.id.recycler));

        // Posting with all six pictures attached, the random-byte file among them, succeeds and
        // closes the form.
        evaluate.findViewById(R.id.evaluate_post).performClick();
        Ui.settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());

        // Shop 1, goods 102 is the goods reviewed above.
        GoodsDetailActivity good = open(GoodsDetailActivity.class, new Intent().putExtra("shopId", "1").putExtra("goodId", "102"));
        good.findViewById(R.id.goodDetailPingjiaAll).performClick();
        GoodEvaluateActivity reviews = next(good, GoodEvaluateActivity.class);
        View review = row(reviews.getWindow().getDecorView(), R.id.good_evaluate_recyclerview, 0);
        // The new review comes first, under the demo user's name, with the text typed above.
        assertTrue(Ui.texts(review), Ui.texts(review).startsWith("演示用户\n") && Ui.texts(review).contains("很新鲜，包装也好。"));
        assertEquals(6, count(review, R.id.good_evaluate_picture_recylerview));
    }
}
