/*
 * Robolectric tests that drive the goods detail screen through its SKU popup into the cart, then
 * check the rows the Cart tab draws. Before each test, a user is logged in and a MainActivity is
 * set up, so main holds a live activity whose Cart fragment later receives the cart intent or the
 * tab tap. The Steps helpers open a ready detail screen, return the popup's label group, and read
 * texts and toasts. Ui.settle and Ui.waitFor are called before asserting on anything that appears
 * only after queued work has run.
 */
package com.ixvador.client.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.ixvador.client.goods.Steps.detail;
import static com.ixvador.client.goods.Steps.detailIntent;
import static com.ixvador.client.goods.Steps.shown;
import static com.ixvador.client.goods.Steps.text;
import static com.ixvador.client.goods.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail → SKU popup (TunshuGuigePopup) → cart, and the 购物车 button to MainActivity's Cart tab. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    /**
     * Kept as a controller, not the activity, so a test can deliver the detail screen's intent
     * with newIntent and still reach the activity's fragments.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void logIn() {
        Ui.logIn(1, "演示用户");
        // setup() runs create, start and resume, so the fragment tagged "shoppingcart" can be
        // found later by cartShop.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void chosenSkuGoesIntoCartShownByCartButton() {
        GoodsDetailActivity d = detail(detailIntent("1", "105"));
        d.findViewById(R.id.goodDetailAddShoppingcart).performClick();
        // The label group's children are the SKU choices in order: child 0 is preselected (500g),
        // and child 1 is 1kg, as the next asserts show.
        ViewGroup labels = Steps.popup(d);
        assertEquals("已选：500g", text(d, R.id.goodDetailCurrentChecked));
        labels.getChildAt(1).performClick();
        assertEquals("已选：1kg", text(d, R.id.goodDetailCurrentChecked));
        assertEquals("库存 10 件", text(d, R.id.goodDetailStore));
        d.findViewById(R.id.button_gooddetail_plus).performClick();
        d.findViewById(R.id.button_gooddetail_plus).performClick();
        assertEquals("2", text(d, R.id.goodDetailGoodGuigeNums));
        d.findViewById(R.id.goodDetailQueding).performClick();
        // The labels view is gone, so confirming also closed the popup.
        assertNull(d.findViewById(R.id.tunshu_guige_labels));
        Ui.settle();
        assertEquals("已加入购物车!", toast());

        d.findViewById(R.id.goodDetailGotoShoppingcart).performClick();
        // Robolectric records the start request without launching, so the intent is checked here
        // and then handed to the existing main by hand.
        Intent toCart = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toCart.getComponent().getClassName());
        assertEquals("shoppingcart", toCart.getStringExtra("fragmentTargetTag"));
        assertTrue((toCart.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(d.isFinishing());
        main.newIntent(toCart);
        String rows = cartShop(0, "纯牛奶");
        // The whole row text is passed as the failure message, so a mismatch shows what the Cart
        // tab drew; 1kg is priced at 37.30 with the quantity of 2 chosen above.
        assertTrue(rows, rows.startsWith("吞鼠生鲜超市\n") && rows.contains("纯牛奶\n1kg\n¥37.30\n×2"));
    }

    @Test
    public void popupKeepsQuantityInStockAndSetsTheStoredCount() {
        GoodsDetailActivity d = detail(detailIntent("1", "105"));
        d.findViewById(R.id.goodDetailAddShoppingcart).performClick();
        ViewGroup labels = Steps.popup(d);
        // 500g is not in the cart: the count starts at 0, and 0 is refused
        assertEquals(View.GONE, d.findViewById(R.id.goodDetailGoodGuigeNums).getVisibility());
        d.findViewById(R.id.goodDetailQueding).performClick();
        assertEquals("商品数量需要大于0!", toast());
        // 1kg has 10 in stock: more taps stay at 10
        labels.getChildAt(1).performClick();
        // Twelve taps against a stock of 10 prove the plus button stops at the stock.
        for (int i = 0; i < 12; i++) {
            d.findViewById(R.id.button_gooddetail_plus).performClick();
        }
        assertEquals("10", text(d, R.id.goodDetailGoodGuigeNums));
        d.findViewById(R.id.goodDetailQueding).performClick();
        Ui.settle();

        // 土豆 500g is in the seed cart twice: the popup starts at 2 and confirming 3 stores 3
        GoodsDetailActivity potato = detail(detailIntent("1", "103"));
        // Opens the popup from the SKU row instead of the add-to-cart button; both lead to the
        // same popup.
        potato.findViewById(R.id.goodDetailGuige).performClick();
        Steps.popup(potato);
        assertEquals("2", text(potato, R.id.goodDetailGoodGuigeNums));
        potato.findViewById(R.id.button_gooddetail_plus).performClick();
        potato.findViewById(R.id.goodDetailQueding).performClick();
        Ui.settle();

        main.get().findViewById(R.id.mainTabShoppingcart).performClick();
        // Waits for "×3" rather than any row, so the stored potato count is checked only once it
        // has reached the Cart tab.
        String rows = cartShop(0, "×3");
        assertTrue(rows, rows.contains("土豆\n500g\n¥4.39\n×3") && rows.contains("纯牛奶\n1kg\n¥37.30\n×10"));
        // No 500g milk row at 18.65 exists, because the confirm at count 0 was refused.
        assertTrue(rows, !rows.contains("500g\n¥18.65"));
    }

    /** The texts of the Cart tab's shop row at position, once they contain the given text. */
    private String cartShop(int position, String contains) {
        // Found by the same tag the detail screen's intent carries in fragmentTargetTag.
        Fragment cart = main.get().getSupportFragmentManager().findFragmentByTag("shoppingcart");
        // Rows arrive asynchronously, so the wait polls until the fragment is visible and its
        // joined text contains the expected piece.
        Ui.waitFor(() -> cart.isVisible() && shown(cart.getView()).contains(contains));
        RecyclerView shops = cart.getView().findViewById(R.id.shoppingCartShopList);
        // getChildAt indexes only the laid-out children, so position counts from the first shop
        // row on screen.
        return shown(shops.getChildAt(position));
    }
}
