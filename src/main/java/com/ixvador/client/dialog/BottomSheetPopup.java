/*
 * Bottom sheet that fills a two-level LinkageRecyclerView from a JSON string resource. onCreate
 * finds the list in layout_linkage and passes it to initLinkageData. That method parses the JSON
 * into DefaultGroupedItem objects, loads them, and wires the item callbacks so that tapping a
 * second-level item closes the sheet.
 */
package com.ixvador.client.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kunminx.linkage.LinkageRecyclerView;
import com.kunminx.linkage.bean.DefaultGroupedItem;
import com.lxj.xpopup.core.BottomPopupView;
import com.ixvador.client.R;

import java.util.List;

public class BottomSheetPopup extends BottomPopupView {

    public BottomSheetPopup(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        LinkageRecyclerView linkage = findViewById(R.id.linkage);

        initLinkageData(linkage);
    }

    private void initLinkageData(LinkageRecyclerView linkage) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<DefaultGroupedItem> type, so
        // Gson builds DefaultGroupedItem elements rather than plain maps.
        List<DefaultGroupedItem> items = gson.fromJson(getContext().getString(R.string.operators_json),
                new TypeToken<List<DefaultGroupedItem>>() {
                }.getType());

        linkage.init(items);
        linkage.setScrollSmoothly(false);
        // The first callback shows a Snackbar with its object cast to String. The third attaches
        // the dismiss click to level_2_item, and the remaining callbacks do nothing.
        linkage.setDefaultOnItemBindListener(
                (h, v, o) -> Snackbar.make(v, (String) o, Snackbar.LENGTH_SHORT).show(),
                (h, o) -> {
                },
                (h, o) -> {
                    h.getView(R.id.level_2_item).setOnClickListener(v -> {
                        // The isShow check skips dismiss when the sheet is no longer showing.
                        if (isShow()) {
                            dismiss();
                        }
                    });
                },
                (h, o) -> {
                },
                (h, o) -> {
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_linkage;
    }


}
