/*
 * Opens CategoryGoodsActivity against reset BackendServer data and checks its two lists: category
 * tabs, and the selected tab's sub-categories in a grid. The selected tab is marked by a white
 * background and the others by grey. A sub-category click and the search box each start the next
 * screen, which is read from Robolectric's record of started activities.
 */
package com.ixvador.client.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.CategoryGoodsActivity;
import com.ixvador.client.CategoryGoodsDetailActivity;
import com.ixvador.client.GoodsSearchBoxJumpActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Categories: the tabs of category.php; a tab shows its sub-categories; one opens its goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGoodsTest {

    /**
     * Reads one view's text from each laid-out child in order, so it sees what is on screen rather
     * than the adapter's data.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * The tab background must be a ColorDrawable for the cast to succeed.
     */
    private static int background(RecyclerView tabs, int position) {
        return ((ColorDrawable) tabs.getChildAt(position).findViewById(R.id.categoryTabName).getBackground()).getColor();
    }

    @Test
    public void tabShowsItsSubCategoriesAndOneOpensItsGoods() {
        BackendServer.start();
        BackendServer.reset();
        CategoryGoodsActivity screen = Robolectric.buildActivity(CategoryGoodsActivity.class).setup().get();
        RecyclerView tabs = screen.findViewById(R.id.categoryTabList);
        RecyclerView grid = screen.findViewById(R.id.categoryViewpager);
        // Both lists fill from network answers, so the test waits for children in each.
        Ui.waitFor(() -> tabs.getChildCount() > 0 && grid.getChildCount() > 0);
        int white = ContextCompat.getColor(screen, R.color.white);

        assertEquals(List.of("生鲜", "百货", "营养", "进口"), texts(tabs, R.id.categoryTabName));
        assertEquals(List.of("蔬菜", "水果", "饮品", "更多"), texts(grid, R.id.cateViewPagerName));
        assertEquals(white, background(tabs, 0));

        tabs.getChildAt(1).performClick();
        // Waiting for exactly three children tells the new grid from the old one, which had four.
        Ui.waitFor(() -> grid.getChildCount() == 3);
        assertEquals(List.of("日用", "厨房", "更多"), texts(grid, R.id.cateViewPagerName));
        assertEquals(white, background(tabs, 1));
        // The tab selected before returns to grey.
        assertEquals(ContextCompat.getColor(screen, R.color.grey_200), background(tabs, 0));

        grid.getChildAt(0).performClick();
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(CategoryGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The grid item passes its own id and its parent tab's id, the same extras
        // CategoryGoodsDetailTest starts its screen with.
        assertEquals("21", goods.getStringExtra("cateId"));
        assertEquals("2", goods.getStringExtra("cateParentId"));

        screen.findViewById(R.id.goods_searchBox).performClick();
        // The search box starts its own screen without any network answer.
        assertEquals(GoodsSearchBoxJumpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
