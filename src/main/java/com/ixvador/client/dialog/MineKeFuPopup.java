/*
 * Bottom sheet whose content comes from getImplLayoutId; onCreate runs once that layout is
 * inflated, so the two buttons are found and wired there. One button opens the chat list and then
 * closes the sheet; the other only closes it.
 */
package com.ixvador.client.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixvador.client.AppChatListActivity;
import com.ixvador.client.R;

/**
 * Customer-service sheet of the Mine tab: "online service" opens the chat list with the shops,
 * "cancel" closes the sheet.
 */
public class MineKeFuPopup extends BottomPopupView {

    public MineKeFuPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 在线客服：打开聊天列表
        findViewById(R.id.mineKeFuOnline).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AppChatListActivity.class);
                getContext().startActivity(intent);
                // Closing after starting the chat list means returning from that screen does not
                // show the sheet again.
                dismiss();
            }
        });

        findViewById(R.id.mineKeFuCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_mine_kefu;
    }
}
