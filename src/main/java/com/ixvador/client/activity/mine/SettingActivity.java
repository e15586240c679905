/*
 * Offers three account actions from the settings list. Password change and account deletion each
 * just start their own activity. Logout removes the stored user keys from the "data" preferences,
 * starts LoginActivity, finishes the main screen through MainActivity.mainActivity, and finally
 * finishes this screen.
 */
package com.ixvador.client.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvador.client.R;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.login.DeleteAccountActivity;
import com.ixvador.client.activity.login.LoginActivity;
import com.ixvador.client.activity.login.PasswordChangedActivity;

/**
 * Settings: change password, delete the account, log out. Logging out clears the stored user and
 * returns to the log-in screen.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ImmersionBar.with(this).statusBarColor(R.color.grey_200)
                .statusBarDarkFont(true)
                .init();
        goBack();

        // 修改密码
        TextView settingPasswordChanged = findViewById(R.id.settingPasswordChanged);
        settingPasswordChanged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PasswordChangedActivity.class);
                startActivity(intent);
            }
        });

        // 注销账号
        TextView settingDeleteAccount = findViewById(R.id.settingDeleteAccount);
        settingDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, DeleteAccountActivity.class);
                startActivity(intent);
            }
        });

        // 退出登录
        TextView settingLogout = findViewById(R.id.settingLogout);
        settingLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    public void logout() {
        // 清除存储的用户信息
        SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.remove("userId");
        editor.remove("userName");
        editor.remove("nickName");
        editor.remove("gender");
        editor.remove("userIcon");
        // commit() writes synchronously, so the removal is stored before the log-in screen is
        // started.
        editor.commit();

        // The intent carries no flags, so the back stack is cleared only by the two finish() calls
        // below.
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        // 关闭主页面和当前页面
        if (MainActivity.mainActivity != null) {
            // The field is null if MainActivity was never created in this process; otherwise
            // finishing it keeps Back from returning to the logged-in tabs.
            MainActivity.mainActivity.finish();
        }
        finish();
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
