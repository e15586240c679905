/*
 * Tests of ShopListActivity, built directly as the demo user against a reset backend. The test
 * checks the number of rows, one row's texts and the image request of the banner's first page,
 * then clicks a row and builds the ShopIndexxActivity it starts to check that it shows that shop
 * and its goods.
 */
package com.ixvador.client.shop;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvador.client.R;
import com.ixvador.client.ShopListActivity;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixvador.client.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop list (started directly: nothing in the app starts it) and a row opening that shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        Ui.logIn(1, "演示用户");
    }

    @Test
    public void listShowsTheShopsAndARowOpensTheShop() {
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        settle();
        ListView shops = list.findViewById(R.id.list_news);
        assertEquals(5, shops.getAdapter().getCount());
        // getView with a null convert view builds row 2 on its own, independent of what the
        // ListView has laid out.
        String third = Ui.texts(shops.getAdapter().getView(2, null, shops));
        assertTrue(third, third.contains("优选百货\n3\n百货\n杭州市上城区解放路 3 号"));
        // the banner's pages load their absolute image addresses as given
        ViewPager banner = (ViewPager) ((XBanner) list.findViewById(R.id.xbanner)).getChildAt(0);
        // Glide keeps its request in the view tag under glide_custom_view_target_tag;
        // String.valueOf turns a missing tag into "null" so the assertion can report it.
        String request = String.valueOf(banner.getChildAt(0).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertTrue(request, request.contains("[model=http://imageprocess.yitos.net/images/public/20160910/99381473502384338.jpg,"));

        // Position 2 and id 2 stand for the third row, the same shop whose texts are checked
        // above.
        shops.performItemClick(shops.getAdapter().getView(2, null, shops), 2, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopIndexxActivity.class.getName(), intent.getComponent().getClassName());
        ShopIndexxActivity shop = Robolectric.buildActivity(ShopIndexxActivity.class, intent).setup().get();
        settle();
        assertEquals("优选百货", ((TextView) shop.findViewById(R.id.shopIndexShopName)).getText());
        // The opened shop shows 8 goods.
        assertEquals(8, ((androidx.recyclerview.widget.RecyclerView) shop.findViewById(R.id.shopIndexViewpager)).getAdapter().getItemCount());
    }
}
