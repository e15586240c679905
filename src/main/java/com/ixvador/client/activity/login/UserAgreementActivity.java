/*
 * Displays the user agreement: it sets the layout, gives the status bar a white background with
 * dark icons, and loads the agreement page into a WebView.
 */
package com.ixvador.client.activity.login;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvador.client.R;

//用户协议
public class UserAgreementActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        //WEBVIEW 加载用户协议H5界面
        WebView privacy_agreement_webview = findViewById(R.id.privacy_clause);
        // The WebView is found under the privacy_clause id but is loaded with the user agreement
        // page.
        privacy_agreement_webview.loadUrl("https://www.app-backend.example/api/userAgreement.html");
    }
}
