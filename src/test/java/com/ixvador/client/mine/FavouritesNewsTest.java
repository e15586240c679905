/*
 * Checks the favourite-goods, favourite-shops and news screens against the BackendServer. Tapping
 * the star or the follow button on a goods page adds to the seeded favourites. The lists are then
 * read column by column, and a tapped row must open the goods page or the shop, with the screen
 * opened depending on the shop. The news test reads titles and dates, then opens one item and
 * reads its detail.
 */
package com.ixvador.client.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.NewsDetailActivity;
import com.ixvador.client.NewsListActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.activity.mine.GoodsCollectionActivity;
import com.ixvador.client.activity.mine.ShopsCollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourite goods and shops, as favoured on a goods page; the news list and a news item. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesNewsTest extends MineBase {

    @Test
    public void goodsFavouredOnTheGoodsPageAreListedAndOpenTheGoods() {
        // Favouring goods 501 of shop 5 adds it as the third goods in the list.
        open(GoodsDetailActivity.class, new Intent().putExtra("shopId", "5").putExtra("goodId", "501")).findViewById(R.id.goodDetailStar).performClick();
        Ui.settle();
        GoodsCollectionActivity favourites = open(GoodsCollectionActivity.class, new Intent());
        View root = favourites.getWindow().getDecorView();
        assertEquals("土豆\n红富士苹果\n维生素C片\n", column(root, R.id.goodsCollectionWrapper, R.id.goodsCollectionTitle));
        // The prices are listed in the same order as the titles.
        assertEquals("¥4.39\n¥10.13\n¥30.13\n", column(root, R.id.goodsCollectionWrapper, R.id.goodsCollectionPrice));
        row(root, R.id.goodsCollectionWrapper, 2).performClick();
        // The goods page opened from the list receives the shop and goods ids as string extras.
        Intent good = next(favourites, GoodsDetailActivity.class).getIntent();
        assertEquals("5 501", good.getStringExtra("shopId") + " " + good.getStringExtra("goodId"));
    }

    @Test
    public void shopsFollowedOnTheGoodsPageAreListedAndOpenByTheirTemplate() {
        // Following shop 3 from one of its goods adds it after the shop already followed.
        open(GoodsDetailActivity.class, new Intent().putExtra("shopId", "3").putExtra("goodId", "302")).findViewById(R.id.good_detail_shop_isfollow).performClick();
        Ui.settle();
        ShopsCollectionActivity shops = open(ShopsCollectionActivity.class, new Intent());
        View root = shops.getWindow().getDecorView();
        assertEquals("本地鲜果铺\n优选百货\n", column(root, R.id.shopsCollectionWrapper, R.id.shopName));
        assertEquals("杭州市拱墅区湖墅南路 2 号", ((TextView) row(root, R.id.shopsCollectionWrapper, 0).findViewById(R.id.shopAddress)).getText());
        row(root, R.id.shopsCollectionWrapper, 0).performClick();
        // The first shop opens in IxvadorActivity and the second in ShopIndexxActivity; each
        // screen receives its shop id.
        assertEquals("2", next(shops, IxvadorActivity.class).getIntent().getStringExtra("shopId"));
        row(root, R.id.shopsCollectionWrapper, 1).performClick();
        assertEquals("3", next(shops, ShopIndexxActivity.class).getIntent().getStringExtra("shopId"));
    }

    @Test
    public void newsListOpensTheTappedItem() {
        NewsListActivity news = open(NewsListActivity.class, new Intent());
        View root = news.getWindow().getDecorView();
        assertEquals("会员积分规则\n配送时间调整\n平台上线公告\n", column(root, R.id.news_list, R.id.news_title));
        // The list shows this instant as yy/MM/dd and the detail shows it as yy/MM/dd HH:mm:ss,
        // both formatted here in the test's time zone.
        Date date = new Date(1700086400000L);
        assertEquals(new SimpleDateFormat("yy/MM/dd").format(date), ((TextView) row(root, R.id.news_list, 1).findViewById(R.id.news_createDate)).getText());
        row(root, R.id.news_list, 1).performClick();
        // The detail's whole view tree is reached through the title's root view; its texts end
        // with the title, the full timestamp and the body.
        View detail = next(news, NewsDetailActivity.class).findViewById(R.id.news_detail_title).getRootView();
        assertTrue(Ui.texts(detail).endsWith("配送时间调整\n" + new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(date) + "\n节假日期间配送时间调整为每天 9:00-18:00。\n"));
    }
}
