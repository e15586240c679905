/*
 * Shows the logged-in user's nickname and avatar from the "data" preferences; the avatar load is
 * the only network request.
 */
package com.ixvador.client.activity.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvador.client.R;

/**
 * Profile: the stored nickname and avatar of the logged-in user.
 */
public class UserSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ImmersionBar.with(this).statusBarColor(R.color.grey_200)
                .statusBarDarkFont(true)
                .init();
        goBack();

        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        TextView userSettingNickName = findViewById(R.id.userSettingNickName);
        // A missing nickname shows as empty text.
        userSettingNickName.setText(sp.getString("nickName", ""));
        // 头像与我的页面同一地址
        YLCircleImageView userSettingIcon = findViewById(R.id.userSettingIcon);
        // The stored userIcon is appended to the host as a path; with no stored icon, only the
        // bare host is requested.
        Glide.with(this).load("https://www.shop-api.example" + sp.getString("userIcon", "")).into(userSettingIcon);
    }

    public void goBack() {
        ImageView goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
