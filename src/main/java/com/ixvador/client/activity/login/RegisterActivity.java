/*
 * Registers a new account from a phone number, SMS code and password. On creation it fetches SMS
 * settings into the shared Contants.API fields. Tapping the timer label validates the phone,
 * starts a 30-second countdown and requests a code, and the returned token is kept in
 * Contants.API.REGSMSTOKEN. Submitting checks the privacy box, validates the input and verifies
 * the code on a worker thread; only then does onReg post the registration, save the user to the
 * "data" preferences and open MainActivity. Each step reads fields written by an earlier one, so
 * the settings must arrive before a code is sent, and a code must be sent before submitting.
 */
package com.ixvador.client.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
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
import com.ixvador.client.bean.User;
import com.ixvador.client.dialog.PrivacyPopup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements TokenUpdater so that the SMS helper, once given this activity through
 * setTokenUpdater, can ask it for fresh tokens via updateToken.
 */
public class RegisterActivity extends Activity implements TokenUpdater {
    /**
     * Set to the most recently created instance in onCreate, so code outside this class can reach
     * the running screen; nothing here clears it.
     */
    public static RegisterActivity registerActivity;

    private Button regSubmit;
    private ImageView goBack;
    private TextView reg_timer;
    private EditText reg_phone;
    private EditText reg_yanzhengma;
    private EditText reg_password;
    /**
     * Public; the submit listener refuses to register unless this box is checked.
     */
    public CheckBox privacyClauseCheckBox;

    /**
     * Content transitions must be requested before setContentView adds content, otherwise Android
     * throws, so the feature request and fade come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*****************************************过渡动画***************************************************************/
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        //Fade 逐渐显示
        getWindow().setEnterTransition(new Fade());
        /*******************************************过渡动画***************************************************************/

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Sets a white, fully opaque-free status bar with dark icons, with the layout fitted below
        // the system bars.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .barAlpha(0.0f)
                .init();

        registerActivity = RegisterActivity.this;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The flag defaults to false, so the privacy popup appears on every start of this screen
        // until something stores true under "appIsFirstStart" in the "data" preferences.
        boolean isFirstStart = getSharedPreferences("data", MODE_PRIVATE).getBoolean("appIsFirstStart",false);
        if(!isFirstStart){
            // The popup can be neither dragged away nor dismissed by touching outside it, so the
            // user has to answer it; "register" tells it which screen opened it.
            new XPopup.Builder(this)
                    .enableDrag(false)
                    .dismissOnTouchOutside(false)//是否点击窗口外面消失窗口
                    .asCustom(new PrivacyPopup(this,"register"))
                    .show();
        }

        // PrivacyPopup writes appIsFirstStart once the user accepts it.

        reg_phone = findViewById(R.id.reg_phone);
        /********************************************获取验证码************************************************************/
        reg_timer = findViewById(R.id.reg_timer);
        reg_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every whitespace character is stripped, so "138 1234 5678" becomes "13812345678"
                // before validation.
                String phone = reg_phone.getText().toString().trim().replaceAll("\\s*", "");
                regCountDownTimer(phone);
            }
        });
        /********************************************获取验证码*************************************************************/
        /*****************************************隐私条款提交保存********************************************************/
        privacyClauseCheckBox = findViewById(R.id.reg_privacy_clause_checkBox);
        /*****************************************隐私条款提交保存********************************************************/
        //提交
        regSubmit = findViewById(R.id.reg_Submit);
        regSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Registration proceeds only with the agreement box ticked; otherwise a toast
               // explains that it was not accepted.
               if(privacyClauseCheckBox.isChecked()){
                   regChecked();//提交数据
               }else{
                   ToastUtils.show("用户协议和隐私条款未选中，无法登录APP。");
               }
            }
        });

        //短信后端连接
        initSmsConfig();

        // 返回上一级按钮
        goBack();

        //用户协议和隐私条款
        TextView user_agreement = findViewById(R.id.user_agreement);//用户协议
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
        TextView privacy_clause = findViewById(R.id.privacy_clause);//隐私条款
        privacy_clause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, PrivacyClauseActivity.class);
                startActivity(intent);
            }
        });
    }

    //短信后端数据请求
    public void initSmsConfig() {
        // The request is asynchronous: until onSuccess runs, the Contants.API SMS fields keep
        // their previous values, and getVerificationCode reads SCENECODE from them.
        HttpParams parms = new HttpParams();
        parms.put("target","register");
        OkGo.<String>post("https://www.app-backend.example/api/oauth/aliyun/smsConfigInfo.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(parms)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // 这里的回调在主线程
                        Toast.makeText(RegisterActivity.this, "请求错误！s", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 这里的回调在主线程
                        Gson gson = new Gson();
                        // The response body is parsed straight into SmsConfig, whose getters
                        // supply every value stored below.
                        SmsConfig smsConfig = gson.fromJson(response.body(), SmsConfig.class);
                        // These static fields are shared app-wide, so the values set here also
                        // affect any other screen that sends or verifies SMS codes.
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


    //注册请求，返回码10000表示注册成功，否则手机号已注册
    public void onReg() {
        // Local lookups shadow the fields of the same names, so this method reads the current
        // screen text even if the fields were never assigned.
        final EditText reg_phone = findViewById(R.id.reg_phone);
        final EditText reg_password = findViewById(R.id.reg_password);
        String username = reg_phone.getText().toString().trim().replaceAll("\\s*", "");
        String password = reg_password.getText().toString().trim();
        HttpParams parms = new HttpParams();
        parms.put("phone",username);
        parms.put("password",password);
        // The token saved by getVerificationCode's callback; if no code was ever sent
        // successfully, whatever value the field already held is posted.
        parms.put("smsToken",Contants.API.REGSMSTOKEN);
        parms.put("smsCode",((EditText)findViewById(R.id.reg_yanzhengma)).getText().toString().trim());
        OkGo.<String>post("https://www.app-backend.example/api/userRegist.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(parms)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // 这里的回调在主线程
                        Toast.makeText(RegisterActivity.this, "请求错误！s", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 这里的回调在主线程
                        Gson gson = new Gson();
                        JsonCallBack jsonCallBack = gson.fromJson(response.body(), JsonCallBack.class);
                        // Only code "10000" counts as success; any other code, whatever its cause,
                        // shows the "phone already registered" toast.
                        if(jsonCallBack.getCode().equals("10000")) {
                            Toast.makeText(RegisterActivity.this, "注册成功，请登录账号！", Toast.LENGTH_SHORT).show();
                            // The first element of data is serialized back to JSON and parsed
                            // again, turning the generic parsed object into a typed User.
                            User user = gson.fromJson(gson.toJson(jsonCallBack.getData().get(0)), User.class);
                            Integer userId = user.getId();
                            String nickname = user.getNickName();
                            Integer gender = user.getGender();
                            String userIcon = user.getUserIcon();
                            System.out.println("userId："+userId);
                            System.out.println("nickname："+nickname);
                            System.out.println("gender："+gender);
                            System.out.println("userIcon："+userIcon);
                            SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                            editor.putInt("userId",userId);
                            editor.putString("userName",username);
                            editor.putString("nickName",nickname);
                            editor.putInt("gender",gender);
                            editor.putString("userIcon",userIcon);
                            // commit writes synchronously, so the saved user is on disk before
                            // MainActivity starts and reads it.
                            editor.commit();
                            Contants.API.USER_ID  = user.getId();
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so pressing back
                            // in MainActivity does not return to registration.
                            RegisterActivity.this.finish();
                        }else {
                            Toast.makeText(RegisterActivity.this, "手机号码已注册！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    // 获取验证码函数
    public void getVerificationCode(String phone) throws Exception {
        System.out.println("ret.toString()");
        // The helper is built with the scene code fetched by initSmsConfig and uses this activity
        // as its token source.
        SmsAuthHelper helper = new SmsAuthHelper(this, Contants.API.SCENECODE);
        helper.setTokenUpdater(this);
        // The code is sent with country code 86 and the cleaned phone number; the result arrives
        // in the lambda.
        helper.sendVerifyCode(86, phone, ret -> {
            Log.e("xxffc", "Ret:" + ret.toString());
            System.out.println("ret.toString()" + ret.toString());
            // Only on code "600000" is the token kept for later verification and registration; any
            // other result shows its message instead.
            if ("600000".equals(ret.getCode())) {
                Contants.API.REGSMSTOKEN = ret.getSmsVerifyToken();
            } else {
                // The toast is posted through runOnUiThread so that it is shown on the main thread
                // whatever thread delivers the callback.
                RegisterActivity.this.runOnUiThread(() -> Toast.makeText(RegisterActivity.this,"验证码发送失败：" + ret.getMsg(), Toast.LENGTH_SHORT).show());
            }
        },5000);
    }

    // 验证码倒计时函数
    public void regCountDownTimer(String phone) {
        // Same empty and format checks as regChecked, so no code is requested for an invalid
        // number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // matches() needs the whole string to fit: 11 digits starting with 1, then 3 to 9;
        // "13812345678" passes, "12812345678" fails on the second digit.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}");
        Matcher m = p.matcher(phone);
        boolean isMatch = m.matches();
        if(!isMatch){
            ToastUtils.show("您输入的手机号码格式不正确");
            return;
        }
        // The label stays disabled for the countdown, which blocks repeated code requests until
        // onFinish enables it again.
        reg_timer.setEnabled(false);
        // Runs 30 seconds with a tick every second.
        new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29999 ms remaining shows 29.
                reg_timer.setText("|         " + millisUntilFinished / 1000 + " S");
            }
            @Override
            public void onFinish() {
                if (reg_timer != null) {
                    reg_timer.setText("|     重新获取");
                    reg_timer.setClickable(true);
                    reg_timer.setEnabled(true);
                }
                this.cancel();
            }
        }.start();
        // The countdown has already started, so a thrown exception is only printed and the label
        // still stays locked for 30 seconds.
        try {
            getVerificationCode(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //验证手机短信密码格式，非空，等
    public void regChecked() {
        // Inputs are read fresh from the views on each submit, with the phone cleaned the same way
        // as when the code was requested.
        reg_phone = findViewById(R.id.reg_phone);
        reg_yanzhengma = findViewById(R.id.reg_yanzhengma);
        reg_password = findViewById(R.id.reg_password);
        String phone = reg_phone.getText().toString().trim().replaceAll("\\s*", "");
        String yanzhengma = reg_yanzhengma.getText().toString().trim();
        String password = reg_password.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        Pattern p = Pattern.compile("^1[3-9]\\d{9}");
        Matcher m = p.matcher(phone);
        boolean isMatch = m.matches();
        if(!isMatch){
            ToastUtils.show("您输入的手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(yanzhengma)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // The code must be exactly 6 characters after trimming; "12345" is rejected.
        if (yanzhengma.length() != 6) {
            ToastUtils.show("请输入6位验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入登录密码");
            return;
        }
        // The length must be 6 to 12 inclusive: "abc12" (5) and a 13-character password are
        // rejected.
        if(password.length()>12||password.length()<6){
            ToastUtils.show("请输入6-12位登录密码");
            return;
        }

        // 验证码校验是同步网络请求：在子线程中执行，结果回到主线程
        new Thread(() -> {
            // Verification pairs the phone and typed code with the token from the last successful
            // code request.
            final VerifySmsCodeResponse smsCodeResponse = HttpRequestUtils.verifyCode(phone,Contants.API.REGSMSTOKEN,yanzhengma);
            runOnUiThread(() -> {
                // A null response is treated as a failed request rather than as a wrong code.
                if (smsCodeResponse == null) {
                    ToastUtils.show("请求错误！");
                    return;
                }
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.getMessage());
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.getRequestId());
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.isData());
                System.out.println("smsCodeResponse.isData()"+smsCodeResponse.getCode());
                // Only a positive verification leads to onReg, which re-reads the fields and posts
                // the registration.
                if (smsCodeResponse.isData()) {
                    onReg();
                }else{
                    ToastUtils.show("验证码不正确！");
                }
            });
        }).start();
    }

    //跳转到登陆页面
    public void loginClick(View v) {
        // Takes a View so it fits the signature Android uses for click handlers wired from a
        // layout.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
    }

    //跳转到修改密码页面
    public void passwordChangedClick(View v) {
        startActivity(new Intent(RegisterActivity.this, PasswordChangedActivity.class));
    }

    //返回上一级功能：注册
    public void goBack() {
        // Wires the back arrow to close this screen without registering.
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
    }

    /**
     * Called by the SMS helper when it needs tokens; the result comes from
     * HttpRequestUtils.requestTokens with this activity as context.
     */
    @Override
    public Tokens updateToken() {
        return HttpRequestUtils.requestTokens(this);
    }

}
