/*
 * Runs the account-deletion flow: the user enters a phone number, asks for an SMS code, types the
 * code and submits. When the screen is created, initSmsConfig fetches the SMS settings from the
 * backend and stores them in the process-wide Contants.API statics, which getVerificationCode then
 * reads. A successful send stores Contants.API.REGSMSTOKEN, and regChecked verifies the typed code
 * against that token on a background thread. Only when verification passes does onReg post the
 * deletion with the same token and code. On success it clears the stored login, opens
 * LoginActivity and finishes both MainActivity.mainActivity and this screen.
 */
package com.ixvador.client.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.aliyun.net.HttpRequestUtils;
import com.ixvador.client.aliyun.net.VerifySmsCodeResponse;
import com.ixvador.client.bean.JsonCallBack;
import com.ixvador.client.bean.SmsConfig;

import java.util.regex.Pattern;

public class DeleteAccountActivity extends AppCompatActivity implements TokenUpdater {

    private EditText reg_phone;
    private EditText reg_password;
    /**
     * Assigned only in regChecked, so it stays null until the first submit.
     */
    private EditText reg_yanzhengma;
    private TextView reg_timer;
    private Button reg_Submit;
    private TextView regTimer;
    private ImageView goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        ImmersionBar.with(this).fitsSystemWindows(true) //true代表布局大小会因为StatusBar而发生改变
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .barAlpha(0.0f).init();


        reg_phone = findViewById(R.id.reg_phone);

        reg_timer = findViewById(R.id.reg_timer);
        reg_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证手机号是否正确
                String phone = reg_phone.getText().toString().trim().replaceAll("\\s*", "");
                regCountDownTimer(phone);
            }
        });

        reg_Submit = findViewById(R.id.reg_Submit);
        reg_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regChecked();
            }
        });

        goBack();

        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD) {  //这两行。允许在主线程中进行网络请求
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The request is asynchronous and nothing waits for it, so a code requested before the
        // response arrives uses whatever Contants.API held at that moment.
        initSmsConfig();
    }

    // 短信配置参数信息
    public void initSmsConfig(){
        HttpParams params = new HttpParams();
        // The only form parameter sent to the config endpoint; the response is parsed as a
        // SmsConfig.
        params.put("target", "deleteAccount", new boolean[0]);
        OkGo.<String>post("https://www.backend.example/api/oauth/aliyun/smsConfigInfo.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        SmsConfig smsConfig = gson.fromJson(response.body(), SmsConfig.class);
                        //初始化短信配置参数信息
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

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the statics keep their previous values; the only feedback is
                        // this toast.
                        Toast.makeText(DeleteAccountActivity.this, "请求错误！s", Toast.LENGTH_SHORT).show();
                    }
                });
    }



    public void onReg(){
        // Reads the views directly rather than the fields, with the same whitespace stripping used
        // when the code was requested.
        final String userName = ((EditText)findViewById(R.id.reg_phone)).getText().toString().trim().replaceAll("\\s*", "");
        // 注销参数（短信验证码供服务端确认是本人）
        HttpParams params = new HttpParams();
        params.put("userName", userName,new boolean[0]);
        // REGSMSTOKEN is written only by a successful send in getVerificationCode, so this is the
        // token from the most recent successful request in the process.
        params.put("smsToken", Contants.API.REGSMSTOKEN,new boolean[0]);
        params.put("smsCode", ((EditText)findViewById(R.id.reg_yanzhengma)).getText().toString().trim(),new boolean[0]);
        OkGo.<String>post("https://www.backend.example/api/deleteAccount.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        JsonCallBack back = gson.fromJson(response.body(), JsonCallBack.class);
                        // Only the string "10000" counts as success; every other code produces the
                        // "not registered" toast below.
                        if(back.getCode().equals("10000")) {
                            // 存储用户信息到share平台
                            SharedPreferences sharedPreferences= getSharedPreferences("data", MODE_PRIVATE);
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            // Only userName (blanked) and userId (removed) change; nickName,
                            // gender and userIcon written at login stay in the "data" preferences.
                            editor.putString("userName","");
                            editor.remove("userId");
                            editor.commit();

                            Toast.makeText(getApplicationContext(),"账号注销成功！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(DeleteAccountActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // 关闭当前页面并返回
                            MainActivity.mainActivity.finish();
                            finish();
                        } else {
                            Toast.makeText(DeleteAccountActivity.this, "手机号码未注册！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(DeleteAccountActivity.this, "请求错误！s", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //验证码计时器
    public void regCountDownTimer(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // matches() needs the whole string to fit: "1", a digit from 3 to 9, then nine more
        // digits, giving 11 digits. "13800138000" passes, while "12800138000" fails on its second
        // digit.
        if (!Pattern.compile("^1[3-9]\\d{9}").matcher(phone).matches()) {
            ToastUtils.show("您输入的手机号码格式不正确");
            return;
        }

        //点击后30s 重新开始
        reg_timer.setEnabled(false);
        CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The integer division truncates, so the label counts down whole seconds, for
                // example 29500 ms shows as 29.
                reg_timer.setText("|         " + millisUntilFinished / 1000 + " S");
            }

            @Override
            public void onFinish() {
                if (reg_timer != null) {
                    reg_timer.setText("|     " + "重新获取");
                    reg_timer.setClickable(true);
                    reg_timer.setEnabled(true);
                }
                this.cancel();
            }
        };
        countDownTimer.start();

        try {
            // The timer has already started, so an exception here is only printed and the user
            // still waits out the 30 seconds.
            getVerificationCode(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取验证码
    public void getVerificationCode(String phone) throws Exception {
        System.out.println("ret.toString()");
        // A new helper is built for each request, using the scene code loaded by initSmsConfig.
        SmsAuthHelper smsAuthHelper = new SmsAuthHelper(this, Contants.API.SCENECODE);
        // Registers this activity so the helper can call updateToken when it needs credentials.
        smsAuthHelper.setTokenUpdater(this);
        smsAuthHelper.sendVerifyCode(86,phone, ret -> {
            Log.e("xxffc", "Ret:" + ret.toString());
            System.out.println("ret.toString()"+ret.toString());
            // "600000" is the only code treated as a successful send; its token is kept for
            // verifyCode and onReg.
            if("600000".equals(ret.getCode())){
                Contants.API.REGSMSTOKEN = ret.getSmsVerifyToken();
            }else{
                // Toast操作需要回到主线程
                runOnUiThread(() -> {
                    // 短信发送失败，提示原因
                    Toast.makeText(this, "验证码发送失败：" +ret.getMsg()   , Toast.LENGTH_SHORT).show();
                });
            }
        }, 5000);
    }

    //点击提交按钮，进行验证操作
    public void regChecked() {
        // The views are looked up again on every click; this is the first point where
        // reg_yanzhengma is set.
        reg_phone = findViewById(R.id.reg_phone);
        reg_yanzhengma = findViewById(R.id.reg_yanzhengma);

        String phone = reg_phone.getText().toString().trim().replaceAll("\\s*", "");
        String yanzhengma = reg_yanzhengma.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (!Pattern.compile("^1[3-9]\\d{9}").matcher(phone).matches()) {
            ToastUtils.show("您输入的手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(yanzhengma)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // Only the length is checked, so six characters of any kind pass to the server check.
        if (yanzhengma.length() != 6) {
            ToastUtils.show("请输入6位验证码");
            return;
        }
        // 验证码校验（同步请求，在子线程中执行，结果回到主线程）
        new Thread(() -> {
            // A blocking call, which is why it runs here rather than on the main thread. It checks
            // the phone and code against the token from the last send, and a null result is
            // treated as a request error.
            VerifySmsCodeResponse smsCodeResponse =  HttpRequestUtils.verifyCode(phone,Contants.API.REGSMSTOKEN,yanzhengma);
            runOnUiThread(() -> {
                if (smsCodeResponse == null) {
                    ToastUtils.show("请求错误！");
                    return;
                }
                System.out.println("smsCodeResponse.isData()" + smsCodeResponse.getMessage() );
                System.out.println("smsCodeResponse.isData()" + smsCodeResponse.getRequestId() );
                System.out.println("smsCodeResponse.isData()" + smsCodeResponse.isData() );
                System.out.println("smsCodeResponse.isData()" + smsCodeResponse.getCode() );
                // onReg then re-reads the phone and code from the views rather than using these
                // locals.
                if(smsCodeResponse.isData()) {
                    // 验证码验证通过
                    onReg();
                }else{
                    ToastUtils.show("验证码不正确！");
                    return;
                }
            });
        }).start();


    }


    //跳转到登陆界面
    public void registerClick(View view) {
        // The public View-parameter signature is the form used for onClick handlers declared in
        // layout XML; nothing in this file calls it.
        Intent intent = new Intent(DeleteAccountActivity.this, LoginActivity.class);
        startActivity(intent);
    }



    //跳转到登陆界面
    public void loginClick(View view) {
        // Identical to registerClick: it opens LoginActivity without finishing this screen.
        Intent intent = new Intent(DeleteAccountActivity.this, LoginActivity.class);
        startActivity(intent);
    }




    //返回
    public void goBack(){
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public Tokens updateToken() {
        // Called by SmsAuthHelper because of the registration in getVerificationCode; it passes
        // the credential request on to HttpRequestUtils.
        return HttpRequestUtils.requestTokens(this);
    }
}
