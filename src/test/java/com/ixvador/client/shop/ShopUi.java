package com.ixvador.client.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;


/** Helpers for the shop tests: views found by their text, in a row, in the shown popup. */
final class ShopUi {
    private ShopUi() {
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

}
