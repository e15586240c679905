/*
 * Signs a user in: after the privacy checkbox is ticked, onLogin posts the username and password
 * to the backend. On code "10000", the first data entry becomes a User, which is saved to the
 * "data" preferences and to Contants.API.USER_ID, before MainActivity opens and this screen
 * closes. The screen also toggles password visibility and opens the agreement, privacy,
 * registration and password-change screens. A static field holds the most recently created
 * instance.
 */
package com.ixvador.client.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.bean.JsonCallBack;
import com.ixvador.client.bean.User;

public class LoginActivity extends AppCompatActivity {
    private ToggleButton psdIsHidden;
    private EditText loginPassword;
    private TextView login_password_changed;

    private TextView loginSubmit; // 登录提交按钮

    public CheckBox privacyClauseCheckBox;

    /**
     * Assigned in onCreate to the latest instance and not cleared anywhere in this file.
     */
    public static LoginActivity loginActivity;  // 存在本类的静态对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Fade());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ImmersionBar.with(this).fitsSystemWindows(true) //true代表布局大小会因为StatusBar而发生改变
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .barAlpha(0.0f).init();

        loginActivity = this;

        psdIsHidden();

        // 用户协议链接
        TextView user_agreement = findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });

        // 隐私条例链接
        TextView privacy_clause = findViewById(R.id.privacy_clause);
        privacy_clause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyClauseActivity.class);
                startActivity(intent);
            }
        });

        // 获取用户协议复选框
        privacyClauseCheckBox=findViewById(R.id.login_privacy_clause_checkBox);

        loginSubmit = findViewById(R.id.loginSubmit);
        loginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is blocked entirely until the agreement box is checked; only a toast
                // explains why.
                if(privacyClauseCheckBox.isChecked()) {
                    onLogin();
                }else {
                    ToastUtils.show("用户协议和隐私条款未选中，无法登录APP。");
                }
            }
        });
    }

    public void onLogin(){
        EditText name = findViewById(R.id.name);
        EditText psd = findViewById(R.id.login_password);
        // Unlike the delete screen, the name is neither trimmed nor stripped of spaces, so it is
        // sent exactly as typed.
        final String userName = name.getText().toString();
        final String password = psd.getText().toString();
        // 登陆参数
        HttpParams params = new HttpParams();
        params.put("userName", userName, new boolean[0]);
        params.put("password", password, new boolean[0]);
        OkGo.<String>post("https://www.backend.example/api/checkLogin.php")
            .tag(this)
            .params(params)
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Gson gson = new Gson();
                    JsonCallBack back = gson.fromJson(response.body(), JsonCallBack.class);
                    if(back.getCode().equals("10000")) {
                        // Converting the first data entry back to JSON and parsing it as User
                        // turns whatever generic object Gson built for it into a typed User.
                        User data = gson.fromJson(gson.toJson(back.getData().get(0)),User.class);
                        System.out.println(data.getNickName());
                        Integer id = data.getId();
                        String nickName = data.getNickName();
                        Integer gender = data.getGender();
                        String userIcon = data.getUserIcon();
                        // 存储用户信息到share平台
                        SharedPreferences sharedPreferences= getSharedPreferences("data", MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        // userName and userId are the keys DeleteAccountActivity blanks and
                        // removes; the other three keys written here are left in place by that
                        // flow.
                        editor.putInt("userId",id);
                        editor.putString("userName",userName);
                        editor.putString("nickName",nickName);
                        editor.putInt("gender",gender);
                        editor.putString("userIcon",userIcon);
                        // commit writes synchronously, so the values are stored before
                        // MainActivity is started.
                        editor.commit();

                        // 初始化用户id
                        Contants.API.USER_ID = data.getId();
                        // 登录成功跳转
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // 关闭当前页面
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    Toast.makeText(LoginActivity.this, "请求错误！", Toast.LENGTH_SHORT).show();
                }
            });
    }

    //显示与隐藏密码
    public void psdIsHidden(){

        psdIsHidden = findViewById(R.id.login_psd_ishidden);
        loginPassword = findViewById(R.id.login_password);

        psdIsHidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {    //isChecked == true ,表示按钮被选中
                    //set background
                    psdIsHidden.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.login_icon_showeye));

                    //set transformation
                    loginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    //update cursor
                    loginPassword.clearFocus();
                } else {
                    //set background
                    psdIsHidden.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.login_icon_closeeye));

                    //set transformation
                    loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    //update cursor
                    loginPassword.clearFocus();
                }
            }
        });
    }

    //跳转到注册界面
    public void registerClick(View view){
        // Has the View-parameter form used by layout onClick handlers; nothing in this file calls
        // it.
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    //跳转到修改密码界面
    public void passwordChangedClick(View view){
        // Opens the password-change screen while keeping this one in the back stack.
        Intent intent = new Intent(LoginActivity.this, PasswordChangedActivity.class);
        startActivity(intent);
    }



}
