/*
 * Opens the Cart tab of the main screen for a logged-in user and reads its shop list back as text.
 * User 1's cart holds one row in each of two shops. Tapping the second shop's goods opens that
 * goods detail, and adding one more there through the SKU popup raises the row's count from ×1 to
 * ×2 on the still-shown tab. User 2's cart is empty, so the tab shows its empty note instead of
 * the list.
 */
package com.ixvador.client.goods;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixvador.client.goods.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's Cart tab (ShoppingCartFragment): the stored rows grouped by shop. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    @Test
    public void cartTabListsRowsByShopAndOpensTheGood() {
        Ui.logIn(1, "演示用户");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainTabShoppingcart).performClick();
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag("shoppingcart");
        // The fragment loads asynchronously, so the test waits until it is visible and its rows
        // include the second shop's goods.
        Ui.waitFor(() -> cart.isVisible() && shown(cart.getView()).contains("洗洁精"));
        RecyclerView shops = cart.getView().findViewById(R.id.shoppingCartShopList);
        assertEquals(2, shops.getChildCount());
        // shown ends each text with a newline, in order: shop name, goods title, SKU, price,
        // count.
        assertEquals("吞鼠生鲜超市\n土豆\n500g\n¥4.39\n×2\n", shown(shops.getChildAt(0)));
        assertEquals("优选百货\n洗洁精\n标准装\n¥11.52\n×1\n", shown(shops.getChildAt(1)));

        shops.getChildAt(1).findViewById(R.id.shoppingCartGoodsWrapper).performClick();
        Intent good = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), good.getComponent().getClassName());
        // Both ids arrive as String extras, shop 3 and goods 304 for the second row.
        assertEquals("3", good.getStringExtra("shopId"));
        assertEquals("304", good.getStringExtra("goodId"));

        // one more from its detail: the SKU popup's confirm reloads the shown Cart tab (intData)
        GoodsDetailActivity d = Steps.detail(good);
        d.findViewById(R.id.goodDetailAddShoppingcart).performClick();
        Steps.popup(d);
        d.findViewById(R.id.button_gooddetail_plus).performClick();
        d.findViewById(R.id.goodDetailQueding).performClick();
        // The list text is polled because the reload after the confirm answers asynchronously.
        Ui.waitFor(() -> shown(shops).endsWith("洗洁精\n标准装\n¥11.52\n×2\n"));
    }

    @Test
    public void emptyCartShowsItsNote() {
        Ui.logIn(2, "小王");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainTabShoppingcart).performClick();
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag("shoppingcart");
        // An empty cart shows the empty note and hides the shop list.
        Ui.waitFor(() -> cart.getView().findViewById(R.id.shoppingCartEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.getView().findViewById(R.id.shoppingCartShopList).getVisibility());
    }
}
