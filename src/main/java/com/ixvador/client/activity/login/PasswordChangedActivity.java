/*
 * Runs a password reset by phone. Tapping the timer label checks the number, starts a 30-second
 * countdown and asks SmsAuthHelper to send a code. Submitting checks all three fields, verifies
 * the code on a worker thread and, only if that passes, posts the new password. Settings fetched
 * by initSmsConfig and the token from the send callback are kept in static Contants.API fields
 * that later steps read back. So a send relies on the config request having finished, and a submit
 * relies on an earlier successful send having stored REGSMSTOKEN.
 */
package com.ixvador.client.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.nirvana.prd.sms.auth.SmsAuthHelper;
import com.nirvana.prd.sms.auth.TokenUpdater;
import com.nirvana.prd.sms.auth.Tokens;
import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.aliyun.net.HttpRequestUtils;
import com.ixvador.client.aliyun.net.VerifySmsCodeResponse;
import com.ixvador.client.bean.JsonCallBack;
import com.ixvador.client.bean.SmsConfig;

import java.util.regex.Pattern;

/**
 * Implements TokenUpdater so the SmsAuthHelper created in getVerificationCode can call updateToken
 * on this activity.
 */
public class PasswordChangedActivity extends AppCompatActivity implements TokenUpdater {
    private EditText reg_phone;
    private TextView reg_timer;
    private Button reg_Submit;
    private EditText reg_password;
    private EditText reg_yanzhengma;
    private ImageView goBack;
    private TextView regTimer;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_changed);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .barAlpha(0.0f)
                .init();
        // 允许在主线程中进行网络请求
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        reg_phone = findViewById(R.id.reg_phone);
        reg_timer = findViewById(R.id.reg_timer);
        reg_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whitespace strip removes every space, so "138 0013 8000" becomes
                // "13800138000" before the format check.
                String phone = reg_phone.getText().toString().trim().replaceAll("\\s*", "");

                regCountDownTimer(phone);
            }
        });
        reg_Submit = findViewById(R.id.reg_Submit);
        reg_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regChecked();
            }
        });
        goBack();
        // The config request is asynchronous and nothing waits for it, so a send tapped before it
        // returns reads whatever SCENECODE already holds.
        initSmsConfig();

    }

    // 配置
    public void initSmsConfig() {
        HttpParams params = new HttpParams();
        params.put("target","passwordChange");

        OkGo.<String>post("https://www.app-server.example/api/oauth/aliyun/smsConfigInfo.php")
                .tag(this)
                .headers("header1", "headerValue1")                                    //header不支持中文，不允许有特殊字符
                .params(params)                                               //param支持中文,直接传,不要自己编码
                .execute(new StringCallback() {

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(PasswordChangedActivity.this, "请求错误！s", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Each config value is copied into a static Contants.API field, so it
                        // outlives this activity; getVerificationCode reads SCENECODE from there.
                        SmsConfig smsConfig =  new Gson().fromJson(response.body(), SmsConfig.class);
                        Contants.API.ACCESSKEYID = smsConfig.getAccessKeyId();
                        Contants.API.ACCESSKEYSECRET = smsConfig.getAaccessKeySecret();
                        Contants.API.STSTOKEN = smsConfig.getSecurityToken();
                        Contants.API.REGIONID = smsConfig.getRegionId();
                        Contants.API.APPSIGNATURE = smsConfig.getAppSignature();
                        Contants.API.PACKAGENAME = smsConfig.getPackageName();
                        Contants.API.SCENECODE = smsConfig.getSceneCode();
                        Contants.API.SMSTEMPLATECODE = smsConfig.getSmsTemplateCode();
                        Contants.API.SMSCODEVALIDTIME = smsConfig.getSmsCodeValidTime();

                    }
                });
    }


    //重置密码操作
    public void onReg(){
        TextView phone=findViewById(R.id.reg_phone);
        TextView password=findViewById(R.id.reg_password);
        // The phone is stripped the same way as on the send path, so the user name matches the
        // number the code was sent to.
        String username = phone.getText().toString().trim().replaceAll("\\s*", "");
        String userpassword = password.getText().toString().trim();

        HttpParams params = new HttpParams();
        params.put("userName",username);     //可以添加多个字符串参数
        params.put("password",userpassword);
        params.put("smsToken",Contants.API.REGSMSTOKEN);     //服务端凭短信验证码确认是本人
        // The code is read again from the view rather than taken from regChecked's checked local.
        params.put("smsCode",((EditText)findViewById(R.id.reg_yanzhengma)).getText().toString().trim());
        OkGo.<String>post("https://www.app-server.example/api/changePswd.php")
                .tag(this)
                .headers("header1", "headerValue1")                                    //header不支持中文，不允许有特殊字符
                .params(params)                                               //param支持中文,直接传,不要自己编码
                .execute(new StringCallback() {

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(PasswordChangedActivity.this, "请求错误！s", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonCallBack jsonCallBack =  new Gson().fromJson(response.body(), JsonCallBack.class);
                        String code = jsonCallBack.getCode();
                        // Only the body code "10000" counts as success; every other code shows the
                        // not-registered toast, whatever the server's reason.
                        if (code.equals("10000")){
                            Toast.makeText(PasswordChangedActivity.this,"修改成功，正在跳转...！",Toast.LENGTH_SHORT).show();
                            // Finishing returns the user to the screen that opened this one.
                            finish();
                        }else {
                            Toast.makeText(PasswordChangedActivity.this,"手机号码未注册！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    // 按下 获取验证码后调用该函数
    public void regCountDownTimer(String phone) {


        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // 判断手机号格式
        if (!Pattern.compile("^1[3-9]\\d{9}").matcher(phone).matches()) {
            ToastUtils.show("您输入的手机号码格式不正确");
            return;
        }

        // The label stays disabled until onFinish, so repeated taps cannot start a second timer or
        // a second send during the countdown.
        reg_timer.setEnabled(false);
        // The countdown runs for 30000 ms in 1000 ms ticks. onTick shows whole seconds by integer
        // division, so 29400 ms left displays "29 S".
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                reg_timer.setText("|         " + millisUntilFinished / 1000 + " S");
            }

            public void onFinish() {

                // Re-enabling the label lets the user request another code once the countdown
                // ends.
                if (reg_timer != null) {
                    reg_timer.setText("|     重新获取");
                    reg_timer.setClickable(true);
                    reg_timer.setEnabled(true);
                }
                this.cancel();
            }
        }.start();

        // The countdown has already started, so it runs even if sending throws; such exceptions
        // are only printed.
        try {
            getVerificationCode(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    // 发送验证码
    public void getVerificationCode(String phone) throws Exception {

        System.out.println("ret.toString()");
        SmsAuthHelper helper = new SmsAuthHelper(this, Contants.API.SCENECODE);
        helper.setTokenUpdater(this);
        // The country code is fixed at 86 and the send times out after 5000 ms. Only result code
        // "600000" is treated as success.
        helper.sendVerifyCode(/*countryCode: */86, /*phoneNumber: */phone, ret -> {
            Log.e("xxffc","Ret:"+ ret.toString());
            System.out.println("ret.toString()"+ ret.toString());

            if ("600000".equals(ret.getCode())){
                // A later successful send overwrites this token, and regChecked and onReg both
                // send whichever token was stored last.
                Contants.API.REGSMSTOKEN = ret.getSmsVerifyToken();
            }else {
                runOnUiThread(() -> Toast.makeText(this, "验证码发送失败："+ret.getMsg(), Toast.LENGTH_SHORT).show());
            }
        }, /*timeout: */5000);
        // 注意，回调内的代码不在主线程中执行，如需更新 UI，请使用 runOnUiThread
    }

    // 按下提交按钮后调用，校验输入与验证码后重置密码
    public void regChecked() {

        reg_phone = findViewById(R.id.reg_phone);
        reg_yanzhengma = findViewById(R.id.reg_yanzhengma);
        reg_password = findViewById(R.id.reg_password);
        // 判断手机号
        String phone = reg_phone.getText().toString().trim().replaceAll("\\s*", "");
        String reg_code = reg_yanzhengma.getText().toString().trim();
        String reg_passwords = reg_password.getText().toString().trim();


        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // 判断手机号格式
        if (!Pattern.compile("^1[3-9]\\d{9}").matcher(phone).matches()) {
            ToastUtils.show("您输入的手机号码格式不正确");
            return;
        }
        // 判断验证码
        if (TextUtils.isEmpty(reg_code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // The checks run in order, and the first failure shows its toast and returns. The code
        // must be exactly 6 characters and the password 6 to 12 inclusive, so lengths of 5 or 13
        // are rejected.
        if (reg_code.length() != 6) {
            ToastUtils.show("请输入6位验证码");
            return;
        }
        if (TextUtils.isEmpty(reg_passwords)) {
            ToastUtils.show("请输入登录密码");
            return;
        }

        // 判断密码是否合规
        if (reg_passwords.length() > 12 || reg_passwords.length() < 6) {
            ToastUtils.show("请输入6-12位登录密码");
            return;
        }

        // 这里校验验证码（同步请求，在子线程中执行，结果回到主线程）
        new Thread(() -> {
            VerifySmsCodeResponse smsCodeResponse = HttpRequestUtils.verifyCode(phone, Contants.API.REGSMSTOKEN, reg_code);
            runOnUiThread(() -> {
                // A null response is reported as a request error, and the password is not changed.
                if (smsCodeResponse == null) {
                    ToastUtils.show("请求错误！");
                    return;
                }
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.getMessage());
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.getRequestId());
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.isData());
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.getCode());

                if (smsCodeResponse.isData()) {

                    // The password change goes ahead only when the verify response's data flag is
                    // true.
                    onReg();

                } else {
                    ToastUtils.show("验证码不正确！");
                }
            });
        }).start();

    }


    //    点击注册监听
    public void registerClick(View view) {
        // This handler and loginClick both start LoginActivity without finishing, so this screen
        // stays on the back stack.
        startActivity(new Intent(PasswordChangedActivity.this, LoginActivity.class));
    }

    //    点击登录监听
    public void loginClick(View view) {
        startActivity(new Intent(PasswordChangedActivity.this, LoginActivity.class));
    }

    //    返回一级页面
    public void goBack() {
        // The back button closes only this activity.
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordChangedActivity.this.finish();

            }
        });

    }

    // 每当 Token 过期时会调用此回调函数
    @Override
    public Tokens updateToken() {
        // Delegates to HttpRequestUtils.requestTokens, passing this activity as the context.
        return HttpRequestUtils.requestTokens(this);
    }
}
