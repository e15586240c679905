package com.ixvador.client.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvador.client.Ui;
import com.lxj.xpopup.core.BasePopupView;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the shop tests: the logged-in user, views found by their text, waiting for answers. */
final class ShopUi {
    private ShopUi() {
    }

    /** Stores the demo user (id 1) in SharedPreferences "data" as LoginActivity does. */
    static void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putInt("userId", 1).putString("userName", "13800000000").putString("nickName", "小明")
                .putInt("gender", 1).putString("userIcon", "/uploads/user/1.png").commit();
    }

    /** The first shown TextView under root whose text is exactly s, or null. */
    static TextView find(View root, String s) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), s);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the nearest ancestor of v that holds one (v's list row). */
    static View inRow(View v, int id) {
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The popup (an XPopup stand-in view over the content) that holds v. */
    static View popup(View v) {
        while (!(v instanceof BasePopupView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Runs the main looper until no request of the app is under way (the user waits for the answer). */
    static void settle() {
        Ui.waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && OkGo.getOkHttpClient().dispatcher().queuedCallsCount() == 0);
        Ui.waitFor(() -> true);
    }
}
