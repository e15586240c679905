/*
 * Bubble popup attached to an anchor view, with a grey_333 background and shadow and a small
 * rounded arrow. Its layout offers a single action row; tapping that row shows a centered toast
 * and closes the popup.
 */
package com.ixvador.client.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.ixvador.client.R;

public class AppChatPopup extends BubbleAttachPopupView {

    private Integer messageDetailId;

    public AppChatPopup(@NonNull Context context, Integer messageDetailId) {
        super(context);
        this.messageDetailId = messageDetailId;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // Sizes go through dp2px so the shadow and arrow keep the same physical size across screen
        // densities.
        setBubbleBgColor(ContextCompat.getColor(getContext(), R.color.grey_333));
        setBubbleShadowSize(XPopupUtils.dp2px(getContext(), 1));
        setBubbleShadowColor(ContextCompat.getColor(getContext(), R.color.grey_333));
        setArrowWidth(XPopupUtils.dp2px(getContext(), 8));
        setArrowHeight(XPopupUtils.dp2px(getContext(), 9));
        setArrowRadius(XPopupUtils.dp2px(getContext(), 2));
        // Assigning it to a LinearLayout requires appchat_jubao to be a LinearLayout in appchat_xpopup.
        LinearLayout appchat_jubao = findViewById(R.id.appchat_jubao);
        appchat_jubao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The gravity is set through a static call on ToastUtils, not on this one toast,
                // so it applies to toasts shown after this point.
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.show("举报成功！");
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.appchat_xpopup;
    }

}
