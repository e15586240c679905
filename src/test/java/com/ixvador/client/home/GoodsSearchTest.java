/*
 * Exercises the goods search screen against a local backend that is started and reset before each
 * test. A word is entered and submitted either by the search button or by the keyboard's search
 * action. The result rows are read back as titles, and a tapped row must start the goods detail
 * with that goods' shop and goods ids. A blank word starts nothing and leaves the list without an
 * adapter, while a word with no goods drops the earlier adapter and shows a toast.
 */
package com.ixvador.client.home;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.GoodsSearchBoxJumpActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Goods search: a word lists the goods whose title holds it; an empty word and a word with no goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest {

    private GoodsSearchBoxJumpActivity search;
    private EditText input;
    private RecyclerView result;

    @Before
    public void setUp() {
        BackendServer.start();
        // The backend is started and then reset, so each test begins from the backend's reset
        // data.
        BackendServer.reset();
        search = Robolectric.buildActivity(GoodsSearchBoxJumpActivity.class, new Intent()).setup().get();
        input = search.findViewById(R.id.goodsSearchInput);
        result = search.findViewById(R.id.goodsSearchResult);
    }

    /**
     * Reads the title of each row currently laid out in the RecyclerView; rows that are not
     * attached are not counted.
     */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < result.getChildCount(); i++) {
            out.add(((TextView) result.getChildAt(i).findViewById(R.id.shopIndexAllGoodsTitle)).getText().toString());
        }
        return out;
    }

    @Test
    public void wordListsGoodsWhoseTitleHoldsItAndOneOpens() {
        input.setText("苹果");
        search.findViewById(R.id.goodsSearchBtn).performClick();
        // Results arrive asynchronously, so the test waits until at least one row is attached.
        Ui.waitFor(() -> result.getChildCount() > 0);

        assertEquals(List.of("苹果汁", "红富士苹果"), titles());
        // The second row, 红富士苹果, opens goods 201 in shop 2.
        result.getChildAt(1).findViewById(R.id.shopIndexAllGoodsLayout).performClick();
        Intent goods = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("201", goods.getStringExtra("goodId"));
        assertEquals("2", goods.getStringExtra("shopId"));
    }

    @Test
    public void blankWordIsNotSearched() throws Exception {
        input.setText("   ");
        search.findViewById(R.id.goodsSearchBtn).performClick();
        // A blank word gives nothing to wait on, so the sleep and a waitFor whose condition is
        // already true leave room for any stray work before the checks.
        Thread.sleep(300);
        Ui.waitFor(() -> true);

        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        // No adapter means no search result was ever shown.
        assertNull(result.getAdapter());
    }

    @Test
    public void keyboardSearchWithNoGoodsClearsTheLastResult() {
        input.setText("牛奶");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.waitFor(() -> result.getChildCount() > 0);
        assertEquals(List.of("纯牛奶", "牛奶巧克力"), titles());

        input.setText("榴莲");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The no-goods answer clears the adapter, removing the two milk rows shown before.
        Ui.waitFor(() -> result.getAdapter() == null);
        assertEquals("没有找到相关商品！", ShadowToast.getTextOfLatestToast());
    }
}
