/*
 * Tests for the reviews screen reached from the goods detail. open() taps the detail's "view all"
 * entry, takes the intent it started, builds GoodEvaluateActivity from that intent because
 * Robolectric does not launch it, and waits for rows. tab() taps one tag tab and waits until the
 * list holds exactly one row. Good 101 in shop 1 has three reviews, one per rating and one with
 * pictures; good 601 in shop 6 has a single review with no text.
 */
package com.ixvador.client.goods;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.goodDetail.GoodEvaluateActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.lxj.xpopup.core.ImageViewerPopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixvador.client.goods.Steps.detail;
import static com.ixvador.client.goods.Steps.detailIntent;
import static com.ixvador.client.goods.Steps.shown;
import static com.ixvador.client.goods.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reviews screen, opened from the goods detail's 查看全部: five tag tabs over GoodEvaluateAdapter rows. */
@RunWith(RobolectricTestRunner.class)
public class GoodEvaluateTest {

    @Before
    public void logIn() {
        Ui.logIn(1, "演示用户");
    }

    @Test
    public void tagTabsShowTheirReviewsAndPicturesOpenTheViewer() {
        GoodEvaluateActivity e = open("1", "101");
        // Each tab shows its count in brackets; the picture count overlaps the rating counts, so
        // the five numbers do not add up to the total.
        assertEquals("全部(3)", text(e, R.id.good_evaluate_tag_all));
        assertEquals("有图(1)", text(e, R.id.good_evaluate_tag_picture));
        assertEquals("好评(1)", text(e, R.id.good_evaluate_tag_haoping));
        assertEquals("中评(1)", text(e, R.id.good_evaluate_tag_zhongping));
        assertEquals("差评(1)", text(e, R.id.good_evaluate_tag_chaping));
        RecyclerView list = e.findViewById(R.id.good_evaluate_recyclerview);
        assertEquals(3, list.getChildCount());
        String newest = shown(list.getChildAt(0));
        // The newest review comes first, and its date is shown relative to now, ending in the
        // "years ago" suffix.
        assertTrue(newest, newest.startsWith("演示用户\n") && newest.endsWith("年前评价\n送来时压坏了。\n"));

        assertEquals("很新鲜，下次还买。", tab(e, R.id.good_evaluate_tag_picture));
        // After switching to the picture tab, row 0 is its only review; its own nested list loads
        // the two pictures, hence the wait.
        RecyclerView pictures = list.getChildAt(0).findViewById(R.id.good_evaluate_picture_recylerview);
        Ui.waitFor(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).findViewById(R.id.good_evaluate_content_picture).performClick();
        ViewGroup content = e.findViewById(android.R.id.content);
        // The image viewer is added as the last child of the content view, so it is read from the
        // end.
        ViewGroup viewer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(viewer instanceof ImageViewerPopupView);
        // Tapping the second picture opens the viewer on page 2 of 2.
        assertTrue(shown(viewer), shown(viewer).contains("2/2"));

        assertEquals("很新鲜，下次还买。", tab(e, R.id.good_evaluate_tag_haoping));
        assertEquals("一般，叶子有点蔫。", tab(e, R.id.good_evaluate_tag_zhongping));
        assertEquals("送来时压坏了。", tab(e, R.id.good_evaluate_tag_chaping));
    }

    @Test
    public void reviewWithoutTextShowsTheDefaultText() {
        GoodEvaluateActivity e = open("6", "601");
        RecyclerView list = e.findViewById(R.id.good_evaluate_recyclerview);
        // The reviews screen's fallback for a textless review differs from the one the detail
        // screen shows for the same review (see GoodsDetailTest).
        assertTrue(shown(list.getChildAt(0)).endsWith("年前评价\n评价方没有文字评价，系统默认好评！\n"));
    }

    /** Opens the goods detail, taps 查看全部 and starts the reviews screen it asks for. */
    private static GoodEvaluateActivity open(String shopId, String goodId) {
        GoodsDetailActivity d = detail(detailIntent(shopId, goodId));
        d.findViewById(R.id.goodDetailPingjiaAll).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        // The good id travels as a String extra.
        assertEquals(goodId, intent.getStringExtra("goodId"));
        GoodEvaluateActivity e = Robolectric.buildActivity(GoodEvaluateActivity.class, intent).setup().get();
        Ui.waitFor(() -> ((RecyclerView) e.findViewById(R.id.good_evaluate_recyclerview)).getChildCount() > 0);
        return e;
    }

    /** Taps a tag tab; answers the text of its only review. */
    private static String tab(GoodEvaluateActivity e, int tag) {
        e.findViewById(tag).performClick();
        RecyclerView list = e.findViewById(R.id.good_evaluate_recyclerview);
        // isLayoutRequested must be false so the rows left from the previous tab are not read; a
        // count of 1 makes child 0 the review.
        Ui.waitFor(() -> !list.isLayoutRequested() && list.getChildCount() == 1);
        return ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.good_evaluate_content)).getText().toString();
    }
}
