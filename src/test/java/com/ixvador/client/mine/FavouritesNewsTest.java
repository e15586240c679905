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
import static org.robolectric.Shadows.shadowOf;

/** Favourite goods and shops, as favoured on a goods page; the news list and a news item. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesNewsTest extends MineBase {

    static String title(View root, int list, int position, int title) {
        return ((TextView) row(root, list, position).findViewById(title)).getText().toString();
    }

    @Test
    public void goodsFavouredOnTheGoodsPageAreListedAndOpenTheGoods() {
        GoodsDetailActivity good = open(GoodsDetailActivity.class, new Intent().putExtra("shopId", "5").putExtra("goodId", "501"));
        good.findViewById(R.id.goodDetailStar).performClick();
        settle();
        GoodsCollectionActivity favourites = open(GoodsCollectionActivity.class, new Intent());
        View root = favourites.getWindow().getDecorView();
        assertEquals("土豆 红富士苹果 维生素C片", title(root, R.id.goodsCollectionWrapper, 0, R.id.goodsCollectionTitle) + " "
                + title(root, R.id.goodsCollectionWrapper, 1, R.id.goodsCollectionTitle) + " "
                + title(root, R.id.goodsCollectionWrapper, 2, R.id.goodsCollectionTitle));
        assertEquals("¥30.13", ((TextView) row(root, R.id.goodsCollectionWrapper, 2).findViewById(R.id.goodsCollectionPrice)).getText().toString());
        row(root, R.id.goodsCollectionWrapper, 2).performClick();
        GoodsDetailActivity again = next(favourites, GoodsDetailActivity.class);
        assertEquals("5 501", again.getIntent().getStringExtra("shopId") + " " + again.getIntent().getStringExtra("goodId"));
    }

    @Test
    public void shopsFollowedOnTheGoodsPageAreListedAndOpenByTheirTemplate() {
        GoodsDetailActivity good = open(GoodsDetailActivity.class, new Intent().putExtra("shopId", "3").putExtra("goodId", "302"));
        good.findViewById(R.id.good_detail_shop_isfollow).performClick();
        settle();
        ShopsCollectionActivity shops = open(ShopsCollectionActivity.class, new Intent());
        View root = shops.getWindow().getDecorView();
        assertEquals("本地鲜果铺\n杭州市拱墅区湖墅南路 2 号\n进店 >\n", Ui.texts(row(root, R.id.shopsCollectionWrapper, 0)));
        row(root, R.id.shopsCollectionWrapper, 0).performClick();
        IxvadorActivity template0 = next(shops, IxvadorActivity.class);
        assertEquals("2", template0.getIntent().getStringExtra("shopId"));
        assertEquals("优选百货", title(root, R.id.shopsCollectionWrapper, 1, R.id.shopName));
        row(root, R.id.shopsCollectionWrapper, 1).performClick();
        ShopIndexxActivity template1 = next(shops, ShopIndexxActivity.class);
        assertEquals("3", template1.getIntent().getStringExtra("shopId"));
    }

    @Test
    public void newsListOpensTheTappedItem() {
        NewsListActivity news = open(NewsListActivity.class, new Intent());
        View root = news.getWindow().getDecorView();
        assertEquals("会员积分规则 配送时间调整 平台上线公告", title(root, R.id.news_list, 0, R.id.news_title) + " "
                + title(root, R.id.news_list, 1, R.id.news_title) + " " + title(root, R.id.news_list, 2, R.id.news_title));
        assertEquals(new SimpleDateFormat("yy/MM/dd").format(new Date(1700086400000L)), title(root, R.id.news_list, 1, R.id.news_createDate));
        row(root, R.id.news_list, 1).performClick();
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        assertEquals("配送时间调整\n" + new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(new Date(1700086400000L))
                + "\n节假日期间配送时间调整为每天 9:00-18:00。\n", Ui.texts(detail.findViewById(R.id.news_detail_title).getRootView()).replaceAll("(?s).*(配送时间调整\n)", "$1"));
    }
}
