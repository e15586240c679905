/*
 * Both buttons reach the calling screen only through the static registerActivity or loginActivity
 * reference, so that screen must already exist when the popup is shown. The content text from the
 * layout gets two clickable green character ranges that start the agreement and privacy clause
 * screens from the popup's context.
 */
package com.ixvador.client.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixvador.client.R;
import com.ixvador.client.activity.login.LoginActivity;
import com.ixvador.client.activity.login.PrivacyClauseActivity;
import com.ixvador.client.activity.login.RegisterActivity;
import com.ixvador.client.activity.login.UserAgreementActivity;

/**
 * Centered consent popup opened from the login or register screen. Its two buttons write the
 * user's answer back into that screen's privacy checkbox; accepting on the register screen also
 * stores appIsFirstStart, so that screen shows the popup until it is accepted.
 */
public class PrivacyPopup extends CenterPopupView {

    /**
     * Matched as an exact string in both click handlers; a value other than "register" or "login"
     * makes the buttons only dismiss, and null makes the switch throw NullPointerException.
     */
    private String curActivity;

    public PrivacyPopup(@NonNull Context context, String curActivity) {
        super(context);
        this.curActivity = curActivity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Closing counts as declining: the caller's privacy checkbox is cleared before the popup
        // goes away.
        findViewById(R.id.privacy_popup_guanbi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // 此处区分是注册页还是登录页的弹窗
                switch(curActivity) {
                    case "register":
                        RegisterActivity.registerActivity.privacyClauseCheckBox.setChecked(false);
                        break;
                    case "login":
                        LoginActivity.loginActivity.privacyClauseCheckBox.setChecked(false);
                        break;
                }

                dismiss();
            }
        });

        findViewById(R.id.privacy_popup_queding).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // 此处区分是注册页还是登录页的弹窗
                switch(curActivity) {
                    case "register":
                        RegisterActivity.registerActivity.privacyClauseCheckBox.setChecked(true);
                        //在存储中写入 是否第一次登录的字段 false:第一次：
                        SharedPreferences.Editor editor = getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        // The flag goes to the "data" preferences file, and commit writes it
                        // synchronously, so it is stored before dismiss runs.
                        editor.putBoolean("appIsFirstStart",true);
                        editor.commit();
                        break;
                    case "login":
                        LoginActivity.loginActivity.privacyClauseCheckBox.setChecked(true);
                        break;
                }

                dismiss();
            }
        });

        TextView textView = this.findViewById(R.id.privacy_popup_content);

        // The spans are laid on a copy of the layout's text; the offsets below index into that
        // text, so changing the string resource moves which characters become links, and an offset
        // past its length makes setSpan throw.
        SpannableString spannableString = new SpannableString(textView.getText());
        // 富文本点击事件和点击文字颜色改变设置
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), UserAgreementActivity.class);
                getContext().startActivity(intent);
            }
        }, 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors the same range as the clickable span above, 56 up to but not including 62, so the
        // link part stands out.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.normal_green)), 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range, 63 to 68, opens the privacy clause screen; character 62 between the
        // two ranges stays plain.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), PrivacyClauseActivity.class);
                getContext().startActivity(intent);
            }
        }, 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.normal_green)), 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The spanned copy must replace the view's text, since the original text holds no spans.
        textView.setText(spannableString);

        // ClickableSpan需要设置MovementMethod才能响应点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.item_privacy_popup;
    }

}
