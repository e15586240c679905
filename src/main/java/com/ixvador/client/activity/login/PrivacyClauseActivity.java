/*
 * Shows the privacy clause as a web page. It sets a white status bar with dark icons, then loads a
 * fixed remote page into the layout's WebView and does nothing else.
 */
package com.ixvador.client.activity.login;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvador.client.R;

public class PrivacyClauseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_clause);
        ImmersionBar.with(this)

                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .init();

        WebView webView = findViewById(R.id.privacy_clause);
        webView.loadUrl("https://www.app-server.example/api/privacyClause.html");

    }
}
