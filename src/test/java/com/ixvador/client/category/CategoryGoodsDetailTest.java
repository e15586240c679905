/*
 * Drives CategoryGoodsDetailActivity against BackendServer's seeded goods for one category and
 * checks its sort tabs, layout switch and item clicks. setUp resets the server and waits until the
 * first goods are laid out. tap clicks a tab, waits for a new adapter because each answer installs
 * one, and reads the titles in display order. priceArrow reports which drawable the price tab
 * shows at its end.
 */
package com.ixvador.client.category;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.CategoryGoodsDetailActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods of a category: the sort tabs (price toggles up and down), the grid/list switch, opening a goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGoodsDetailTest {

    /**
     * Rebuilt for each test in setUp.
     */
    private CategoryGoodsDetailActivity screen;
    private RecyclerView goods;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        // as CategoryViewPagerAdapter starts it for 日用 (21) under 百货 (2)
        Intent intent = new Intent().putExtra("cateId", "21").putExtra("cateParentId", "2");
        screen = Robolectric.buildActivity(CategoryGoodsDetailActivity.class, intent).setup().get();
        goods = screen.findViewById(R.id.categoryDetailViewpager);
        // Waiting here means later taps compare against an adapter that is already in place.
        Ui.waitFor(() -> goods.getChildCount() > 0);
    }

    /** Taps the tab and waits for the answer's new adapter. */
    private List<String> tap(int tab) {
        // Keeping the old adapter lets the wait tell a new answer from rows already shown;
        // otherwise the helper could read the previous order.
        RecyclerView.Adapter before = goods.getAdapter();
        screen.findViewById(tab).performClick();
        Ui.waitFor(() -> goods.getAdapter() != before && goods.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so the order is the order on screen.
        for (int i = 0; i < goods.getChildCount(); i++) {
            out.add(((TextView) goods.getChildAt(i).findViewById(R.id.shopIndexAllGoodsTitle)).getText().toString());
        }
        return out;
    }

    private int priceArrow() {
        TextView price = screen.findViewById(R.id.shopIndex_tab_price);
        // Index 2 of getCompoundDrawables is the end drawable; the shadow reports the resource it
        // was created from.
        return shadowOf(price.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void sortTabsReorderAndLayoutSwitchChangesTheItems() {
        assertEquals(List.of("抽纸", "卷纸", "洗衣液", "洗洁精"), tap(R.id.shopIndex_tab_id));
        // Two price taps in a row give opposite orders, which shows the tab toggles direction;
        // sales then gives an order of its own.
        assertEquals(List.of("洗衣液", "洗洁精", "抽纸", "卷纸"), tap(R.id.shopIndex_tab_price));
        assertEquals(List.of("卷纸", "抽纸", "洗洁精", "洗衣液"), tap(R.id.shopIndex_tab_price));
        assertEquals(List.of("抽纸", "卷纸", "洗洁精", "洗衣液"), tap(R.id.shopIndex_tab_sales));
        // In the default grid the root of each item is a FrameLayout.
        assertTrue(goods.getChildAt(0) instanceof FrameLayout);

        screen.findViewById(R.id.layout_switch_icon).performClick();
        Ui.waitFor(() -> goods.getChildCount() > 0);
        // The switch replaces the grid manager, and rows are then inflated from the list layout
        // whose root has the shopIndexAllGoodsLayout id.
        assertFalse(goods.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.id.shopIndexAllGoodsLayout, goods.getChildAt(0).getId());

        // The second row opens GoodsDetailActivity with its goods and shop ids passed as string
        // extras.
        goods.getChildAt(1).findViewById(R.id.shopIndexAllGoodsLayout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("goodId"));
        assertEquals("3", next.getStringExtra("shopId"));
    }

    @Test
    public void priceArrowFollowsTheOrderAndListLayoutSurvivesResorting() {
        // The list layout is chosen before any sort, so the last checks show that re-sorting keeps
        // it.
        screen.findViewById(R.id.layout_switch_icon).performClick();
        tap(R.id.shopIndex_tab_price);
        assertEquals(R.drawable.price_arrow_up, priceArrow());
        tap(R.id.shopIndex_tab_price);
        assertEquals(R.drawable.price_arrow_down, priceArrow());
        // A third price tap returns to the ascending arrow and the same order the first price tap
        // gives in the other test.
        assertEquals(List.of("洗衣液", "洗洁精", "抽纸", "卷纸"), tap(R.id.shopIndex_tab_price));
        assertEquals(R.drawable.price_arrow_up, priceArrow());
        assertFalse(goods.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.id.shopIndexAllGoodsLayout, goods.getChildAt(0).getId());

        tap(R.id.shopIndex_tab_id);
        // Moving to the id tab resets the price arrow to its neutral drawable.
        assertEquals(R.drawable.price_arrow, priceArrow());
    }
}
