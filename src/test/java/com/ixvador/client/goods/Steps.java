package com.ixvador.client.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Shared steps of the goods tests: an opened goods detail, its popup, what it shows. */
final class Steps {
    private Steps() {
    }


    /** The intent the goods lists build: shopId and goodId as Strings. */
    static Intent detailIntent(String shopId, String goodId) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("shopId", shopId).putExtra("goodId", goodId);
    }

    /** Starts the goods detail and waits until its goods, SKU, review and shop requests have answered. */
    static GoodsDetailActivity detail(Intent intent) {
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        Ui.waitFor(() -> text(d, R.id.goodDetailTitle).length() > 0 && text(d, R.id.good_detail_shopName).length() > 0
                && !text(d, R.id.goodDetailPingjiaCount).equals("宝贝评价")
                && d.findViewById(R.id.goodDetailGuige).hasOnClickListeners());
        return d;
    }

    /** Waits for the SKU popup's labels. */
    static ViewGroup popup(GoodsDetailActivity d) {
        Ui.waitFor(() -> d.findViewById(R.id.tunshu_guige_labels) != null
                && ((ViewGroup) d.findViewById(R.id.tunshu_guige_labels)).getChildCount() > 0);
        return d.findViewById(R.id.tunshu_guige_labels);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String shown(View v) {
        return Ui.texts(v);
    }


    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
