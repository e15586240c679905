/*
 * Runs a one-to-one chat screen between the signed-in user and a shop. It loads past messages over
 * HTTP, exchanges live messages over a Socket.IO connection, and lets the user send text or
 * pictures taken from the gallery or the camera. The user's identity comes from shared preferences
 * and the shop from the launching intent, and both are stamped onto every outgoing message. Every
 * bubble is built in code by sendMsg (right side, own messages) or getMsg (left side, other party)
 * and appended to one layout inside a scroll view, which is then scrolled to the bottom. Pictures
 * are cropped and compressed, shown at once as a local preview, uploaded as multipart form data,
 * and only announced on the socket after the upload succeeds.
 */
package com.ixvador.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.lidroid.xutils.util.LogUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.bean.AppChatMessageDetail;
import com.ixvador.client.dialog.AppChatPopup;
import com.ixvador.client.util.ImageLoaderUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.zhy.http.okhttp.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Keeps the chat session in fields shared by the click handlers, socket listeners and HTTP
 * callbacks. Socket events that touch views are moved to the main thread with runOnUiThread,
 * because Socket.IO delivers them on its own event thread.
 */
public class AppChatActivity extends AppCompatActivity {

    /**
     * Reference to the activity so anonymous listeners can hand it to the picture selector without
     * writing AppChatActivity.this.
     */
    public AppChatActivity appChatActivity = this;
    /**
     * Read from the "data" preferences in onCreate. A missing entry gives an empty name, which is
     * still sent as nickName on every outgoing message.
     */
    public String userName;
    /**
     * Filled by getInt with default 0, so it is never null. Joined as a string with shopId, it
     * also forms the messageId that is sent with text and picture posts.
     */
    private Integer userId;
    /**
     * Taken from the "shopId" intent extra. It is null when the launcher did not supply it, and it
     * is copied as-is into every message, socket announcement and HTTP post.
     */
    private String shopId;
    /**
     * Scroll container around the message layout. Every append posts fullScroll(FOCUS_DOWN) so the
     * newest bubble stays visible.
     */
    private ScrollView mScrollView;
    /**
     * The first is the panel holding the picture and camera buttons, which the plus icon shows and
     * hides; the other two are the buttons inside it.
     */
    private LinearLayout appChatIconSendMoreLayout, appChatIconSendMoreAddPicture, appChatIconSendMoreAddCamera;
    private ImageView appChatIconSendAdd;
    private String userIcon;
    /**
     * Created in onCreate, given all its listeners, then connected last. It is disconnected and
     * stripped of its listeners in onDestroy.
     */
    private Socket mSocket;
    /**
     * Text input. The sendMsg method clears it every time it draws a bubble, including history
     * replays and picture previews, not only after the send button.
     */
    private EditText sendMsg;

    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    /**
     * Comma-joined compressed paths of the pictures from the current picker result. Two picks give
     * "a.jpg,b.jpg". It is reset to empty at the start of each result and split again in
     * appChatMessagePicturePost to name the upload parts.
     */
    private String evaluatePics = "";
    /**
     * Holds a File for each picture of the current picker result and is rebuilt together with
     * evaluatePics.
     */
    private ArrayList imgFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_chat);

        // 获取用户信息
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        userName = sharedPreferences.getString("nickName", "");
        userId = sharedPreferences.getInt("userId", 0);
        userIcon = sharedPreferences.getString("userIcon", "");

        //接收Intent
        Intent intent = getIntent();
        // messageId is passed only to initMessage to choose which history thread to load. shopName
        // is shown in the title.
        shopId = intent.getStringExtra("shopId");
        String shopName = intent.getStringExtra("shopName");
        String messageId = intent.getStringExtra("messageId");

        System.out.println("【shopId】 " + shopId + "userId" + userId);

        mScrollView = findViewById(R.id.app_chat_detail_scrollview);

        // 放图片的控件
        appChatIconSendMoreLayout = findViewById(R.id.app_chat_iconSend_more_Layout);
        // 加号图片
        appChatIconSendAdd = findViewById(R.id.app_chat_iconSend_add);
        // Toggles the picture/camera panel. Both branches scroll to the bottom afterwards, so
        // opening the panel does not push the newest bubble out of view.
        appChatIconSendAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appChatIconSendMoreLayout.getVisibility() == View.GONE) {
                    appChatIconSendMoreLayout.setVisibility(View.VISIBLE);
                    // post delays the scroll until the visibility change has been laid out.
                    // Scrolling at once would use the old content height and stop short of the
                    // bottom.
                    mScrollView.post(new Runnable() {
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    appChatIconSendMoreLayout.setVisibility(View.GONE);
                    mScrollView.post(new Runnable() {
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
        appChatIconSendMoreAddPicture = findViewById(R.id.app_chat_iconSend_more_add_picture);
        appChatIconSendMoreAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an image-only gallery with no camera tile. Each pick is passed through
                // ImageFileCropEngine (square crop) and ImageFileCompressEngine before onResult
                // runs, so getCompressPath is the file used below.
                PictureSelector.create(appChatActivity)
                        .openGallery(SelectMimeType.ofImage())
                        .isDisplayCamera(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(new ImageFileCompressEngine())
                        .setCropEngine(new ImageFileCropEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Batch state is reset for each result, so paths from an earlier
                                // pick are never uploaded again.
                                evaluatePics = "";
                                imgFile = new ArrayList();

                                // For each picture: draw a local preview bubble (type "11"), build
                                // the server-side message (type "1"), and upload the file. The
                                // socket broadcast waits for the upload callback.
                                for (LocalMedia localMedia : result) {

                                    Log.i("TAG", "相册图片返回地址---->" + localMedia.getCompressPath());
                                    //数据处理并上传后台
                                    if (evaluatePics.isEmpty()) {
                                        evaluatePics = localMedia.getCompressPath();
                                    } else {
                                        evaluatePics = evaluatePics + "," + localMedia.getCompressPath();
                                    }

                                    //多张
                                    File file = new File(localMedia.getCompressPath());
                                    imgFile.add(file);

                                    // oMsg创建个消息
                                    JSONObject ooMsg = new JSONObject();
                                    ooMsg.put("userId", userId);
                                    ooMsg.put("shopId", shopId);
                                    ooMsg.put("nickName", userName);
                                    ooMsg.put("nickIcon", userIcon);
                                    ooMsg.put("messageType", "11");
                                    ooMsg.put("message", localMedia.getCompressPath());
                                    // Draws the preview on the right at once. As a side effect it
                                    // also clears the input field.
                                    sendMsg(ooMsg);

                                    // 定义上传Post方法
                                    String[] localurl = localMedia.getCompressPath().split("/");
                                    String msg = sendMsg.getText().toString().trim();

                                    //消息数据
                                    final JSONObject oMsg = new JSONObject();
                                    oMsg.put("userId", userId);
                                    oMsg.put("shopId", shopId);
                                    oMsg.put("nickName", userName);
                                    oMsg.put("nickIcon", userIcon);
                                    oMsg.put("messageType", "1");
                                    oMsg.put("message", "/uploads/user/message/" + localurl[localurl.length - 1]);

                                    // Runs once per picture while evaluatePics is still growing.
                                    // The call for the second picture of a batch therefore carries
                                    // both paths, as imgFile0 and imgFile1.
                                    appChatMessagePicturePost(oMsg);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        appChatIconSendMoreAddCamera = findViewById(R.id.app_chat_iconSend_more_add_camera);
        appChatIconSendMoreAddCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pipeline as the gallery button, but it goes straight to the camera. The
                // result comes back through forResultActivity instead of forResult.
                PictureSelector.create(AppChatActivity.this)
                        .openCamera(SelectMimeType.ofImage())
                        .setCompressEngine(new ImageFileCompressEngine())
                        .setCropEngine(new ImageFileCropEngine())
                        .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                evaluatePics = "";
                                imgFile = new ArrayList();

                                for (LocalMedia localMedia : result) {
                                    //数据处理并上传后台
                                    Log.i("TAG", "压缩缩---->" + localMedia.getCompressPath());
                                    if (evaluatePics.isEmpty()) {
                                        evaluatePics = localMedia.getCompressPath();
                                    } else {
                                        evaluatePics = evaluatePics + "," + localMedia.getCompressPath();
                                    }

                                    //多张
                                    File file = new File(localMedia.getCompressPath());
                                    imgFile.add(file);

                                    //消息数据
                                    JSONObject oMsg = new JSONObject();
                                    oMsg.put("userId", userId);
                                    oMsg.put("shopId", shopId);
                                    oMsg.put("nickName", userName);
                                    oMsg.put("nickIcon", userIcon);
                                    oMsg.put("messageType", "11");
                                    oMsg.put("message", localMedia.getCompressPath());
                                    sendMsg(oMsg);

                                    // 定义上传Post方法
                                    String[] localurl = localMedia.getCompressPath().split("/");
                                    String msg = sendMsg.getText().toString().trim();

                                    // Server-side message for the same picture. It is emitted on
                                    // the socket only from the upload's success callback.
                                    JSONObject oMsg2 = new JSONObject();
                                    oMsg2.put("userId", userId);
                                    oMsg2.put("shopId", shopId);
                                    oMsg2.put("nickName", userName);
                                    oMsg2.put("nickIcon", userIcon);
                                    oMsg2.put("messageType", "1");
                                    oMsg2.put("message", "/uploads/user/message/" + localurl[localurl.length - 1]);
                                    // Uploads this picture together with every earlier path of the
                                    // same camera result.
                                    appChatMessagePicturePost(oMsg2);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        // Logs whether the keyboard is now shown.
                        LogUtils.e(String.valueOf(isPopup));
                        // Showing or hiding the keyboard changes the visible height, so the scroll
                        // is posted again to keep the last bubble above the keyboard.
                        mScrollView.post(new Runnable() {
                            public void run() {
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }).init();

        // 历史消息
        initMessage(messageId);
        // Makes the back arrow finish the activity.
        goBack();

        // 商家名称
        TextView shopNameText = findViewById(R.id.app_chat_detail_shopname);
        // Shows the shop name passed by the launching intent; a missing extra leaves the title
        // empty.
        shopNameText.setText(shopName);

        //发送按键
        sendMsg = findViewById(R.id.app_chat_content_send_msg);
        // The input is looked up after initMessage has started. That works because history
        // bubbles, which call sendMsg and clear this field, are only drawn once the HTTP callback
        // runs, after onCreate has returned.
        sendMsg.clearFocus();
        final TextView sendButton = findViewById(R.id.app_chat_content_send_button);

        try {
            // IO.socket only builds the client with its server address and port. Nothing is
            // connected until mSocket.connect() at the end of onCreate.
            mSocket = IO.socket("https://www.chatshop.example:333");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Builds a type "0" text message from the trimmed input and sends it three ways: socket
        // broadcast, local bubble, and HTTP save.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发到服务器上去
                final String msg = sendMsg.getText().toString().trim();

                final JSONObject oMsg = new JSONObject();
                oMsg.put("userId", userId);
                oMsg.put("shopId", shopId);
                oMsg.put("nickName", userName);
                oMsg.put("nickIcon", userIcon);
                oMsg.put("messageType", "0");
                oMsg.put("message", msg);

                System.out.println("【oMsg】 " + oMsg);
                System.out.println("【msg】2" + msg + "1");

                // The check comes after oMsg is built, so empty or whitespace-only input sends
                // nothing: no emit, no bubble and no HTTP post.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }

                // The order matters. The emit and the bubble use oMsg, and sendMsg then clears the
                // field, so the HTTP save relies on msg having been read before the clear.
                mSocket.emit("newMessage", oMsg);
                sendMsg(oMsg);

                //添加信息到服务器数据库
                postMsgToServer(msg);
            }
        });

        // On every connect, including reconnects, the user announces userId, shopId and userName
        // under the "online" event.
        mSocket.on("connect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                //配置username
                JSONObject onn = new JSONObject();
                onn.put("userId", userId);
                onn.put("shopId", shopId);
                onn.put("userName", userName);
                mSocket.emit("online", onn);
            }

        }).on("online", new Emitter.Listener() {

            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Socket.IO hands payloads over as org.json objects, not fastjson ones,
                        // hence the fully qualified type. The first argument is assumed to be an
                        // object.
                        org.json.JSONObject data = (org.json.JSONObject) args[0];
                        // The received object is emitted straight back under "online" before its
                        // message field is read. A payload without message is logged and ignored.
                        mSocket.emit("online", data);
                        String msg = "";
                        try {
                            msg = data.getString("message");
                        } catch (JSONException e) {
                            Log.e("ddd", e.getMessage());
                            return;
                        }
                        System.out.println("【加入购物车】 " + msg);

                    }
                });
            }

        }).on("newUserOnline", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // Only logs that another user came online; the screen does not change.
                System.out.println("【获取到新用户上线了】");
            }

        }).on("new message", new Emitter.Listener() {

            @Override
            public void call(final Object... args) {
                // Bubble building touches views, so it is moved from the socket thread to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        org.json.JSONObject data = (org.json.JSONObject) args[0];
                        String msg = "";
                        JSONObject oMsg = null;
                        // Copies the fields getMsg reads into a fastjson object. If userId,
                        // nickName, nickIcon, id, messageType or message is missing, the org.json
                        // getter throws, the error is logged and no bubble is drawn.
                        try {
                            msg = data.getString("message");
                            oMsg = new JSONObject();
                            oMsg.put("userId", data.getString("userId"));
                            oMsg.put("nickName", data.getString("nickName"));
                            oMsg.put("nickIcon", data.getString("nickIcon"));
                            oMsg.put("id", data.getInt("id"));
                            oMsg.put("messageType", data.getString("messageType"));
                            oMsg.put("message", data.getString("message"));
                        } catch (JSONException e) {
                            Log.e("ddd", e.getMessage());
                            return;
                        }
                        // Every socket "new message" is drawn on the left, as coming from the
                        // other party.
                        getMsg(oMsg);

                        System.out.println("【new message】" + msg);
                    }
                });
            }

        }).on("disconnect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {

            }

        });
        // Connecting last means the connect listener above is already in place when the first
        // "connect" fires.
        mSocket.connect();
    }

    @Override
    protected void onDestroy() {
        // Disconnects and then removes every listener with off(), so no socket callback can reach
        // this destroyed activity or its views.
        super.onDestroy();
        // 离开聊天时断开连接并移除监听
        mSocket.disconnect();
        mSocket.off();
    }


    public void initMessage(String mId) {
        // Requests the history thread named by mId with a form POST and replays each returned row
        // through sendMsg or getMsg, in the order the server returns them.
        HttpParams params = new HttpParams();
        // An empty replace-flag array falls back to OkGo's default of replacing any earlier value
        // for the same key.
        params.put("messageId", mId, new boolean[0]);
        String url = "https://www.chatshop.example/api/appchat-message.php";
        OkGo.<String>post(url)
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 已离开聊天则不再显示
                        if (isDestroyed()) {
                            return;
                        }
                        String resJson = response.body();

                        Gson gson = new Gson();
                        // Gson maps the body onto AppChatMessageDetail, which supplies the code
                        // and the list of rows.
                        AppChatMessageDetail appChatMess = gson.fromJson(resJson, AppChatMessageDetail.class);

                        // A code of "10001" ends processing with no history drawn. Any other code
                        // goes on to read the data list.
                        String code = appChatMess.getCode();

                        // 通过code判断服务器返回数据是否正确
                        if (code.equals("10001")) {
                            return;
                        }
                        ArrayList<AppChatMessageDetail.resData> data = appChatMess.getData();

                        for (int i = 0; i < data.size(); i++) {

                            //根据orderby判断消息颜色
                            int orderBy = data.get(i).getOrderBy();
                            // orderBy chooses the side. 0 is the user's own message, drawn right
                            // with the user's name and icon. 1 is from the shop, drawn left with
                            // the shop's name and icon. Any other value is skipped.
                            switch (orderBy) {
                                case 0:
                                    //我
                                    JSONObject oMsg0 = new JSONObject();
                                    oMsg0.put("userId", data.get(i).getUserId());
                                    oMsg0.put("nickName", data.get(i).getNickName());
                                    oMsg0.put("nickIcon", data.get(i).getUserIcon());
                                    // The row id is carried along; sendMsg does not read it, but
                                    // getMsg passes it to the long-press popup.
                                    oMsg0.put("id", data.get(i).getId());
                                    oMsg0.put("messageType", data.get(i).getMessageType());
                                    oMsg0.put("message", data.get(i).getMessage());
                                    sendMsg(oMsg0);
                                    break;
                                case 1:
                                    //他
                                    JSONObject oMsg1 = new JSONObject();
                                    oMsg1.put("userId", data.get(i).getUserId());
                                    oMsg1.put("nickName", data.get(i).getShopName());
                                    oMsg1.put("nickIcon", data.get(i).getShopIcon());
                                    oMsg1.put("id", data.get(i).getId());
                                    oMsg1.put("messageType", data.get(i).getMessageType());
                                    oMsg1.put("message", data.get(i).getMessage());
                                    getMsg(oMsg1);
                                    System.out.println("【resData1】 " + data.get(i).getId());
                                // Case 1 reaches default, whose break ends the switch with no
                                // further effect.
                                default:
                                    break;
                            }
                        }
                    }

                    // A failed history request is ignored, so the chat simply opens without past
                    // messages.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    //发自己的消息
    private void sendMsg(JSONObject oMsg) {

        // Draws a right-aligned bubble for one of the user's messages. messageType chooses the
        // body: "0" is text, "1" is an image path relative to the server host, and "11" is a local
        // file path shown before upload. Any other type gets only the nickname line.
        String nickIcon = oMsg.getString("nickIcon");
        String nickName = oMsg.getString("nickName");
        String messageType = oMsg.getString("messageType");
        String message = oMsg.getString("message");

        // Every bubble goes into this one layout, so messages appear strictly in the order the
        // draw methods are called.
        LinearLayout appChatDetailView = findViewById(R.id.app_chat_content_layout);

        // 主体垂直布局
        LinearLayout appChatCSendView = new LinearLayout(this);
        appChatCSendView.setOrientation(LinearLayout.VERTICAL);

        // 主体水平布局
        LinearLayout appChatContentSendView = new LinearLayout(this);
        appChatContentSendView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams appChatContentSendViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appChatContentSendViewParams.leftMargin = 200;
        appChatContentSendViewParams.gravity = Gravity.RIGHT;
        appChatContentSendView.setLayoutParams(appChatContentSendViewParams);

        // 消息体垂直布局
        LinearLayout appChatCMsgSendView = new LinearLayout(this);
        // Weight 1 gives the name/body column the rest of the row width, so the avatar, added
        // after it, ends up at the far right.
        LinearLayout.LayoutParams appChatCMsgSendViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        appChatCMsgSendViewParams.gravity = Gravity.RIGHT;
        appChatCMsgSendView.setLayoutParams(appChatCMsgSendViewParams);
        appChatCMsgSendView.setOrientation(LinearLayout.VERTICAL);

        // 用户头像
        ImageView appChatCMsgSendImg = new ImageView(this);
        // The avatar URL is the server host plus the stored icon path, circle-cropped by Glide and
        // tied to this activity's lifecycle.
        Glide.with(this)
                .load("https://www.chatshop.example"+nickIcon)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(appChatCMsgSendImg);
        // Sizes are raw pixels, not dp, so the 110 by 110 avatar looks smaller on denser screens.
        LinearLayout.LayoutParams appChatCMsgSendImgParams = new LinearLayout.LayoutParams(110, 110);
        appChatCMsgSendImgParams.gravity = Gravity.RIGHT;
        appChatCMsgSendImg.setLayoutParams(appChatCMsgSendImgParams);

        //用户昵称
        TextView appChatCMsgSendNick = new TextView(this);
        LinearLayout.LayoutParams appChatCMsgSendNickParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appChatCMsgSendNickParams.gravity = Gravity.RIGHT;
        appChatCMsgSendNick.setLayoutParams(appChatCMsgSendNickParams);
        appChatCMsgSendNick.setText(nickName);
        appChatCMsgSendNick.setTextSize(12);
        appChatCMsgSendNick.setPadding(0, 0, 25, 25);//左、上、右、下
        appChatCMsgSendView.addView(appChatCMsgSendNick);

        if (messageType.equals("0")) {
            //消息
            TextView appChatTUserMsg = new TextView(this);
            LinearLayout.LayoutParams appChat0TUserMsgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            appChat0TUserMsgParams.gravity = Gravity.RIGHT;
            appChatTUserMsg.setLayoutParams(appChat0TUserMsgParams);
            // The margins are set after setLayoutParams but still apply, because the view keeps
            // this same params object and has not been laid out yet.
            appChat0TUserMsgParams.setMargins(0, 0, 25, 50);
            appChatTUserMsg.setText(message);
            appChatTUserMsg.setBackgroundResource(R.drawable.border_radius_green_5dp);
            appChatTUserMsg.setTextSize(14);
            appChatTUserMsg.setPadding(30, 15, 30, 15);//左、上、右、下
            appChatCMsgSendView.addView(appChatTUserMsg);
        } else if (messageType.equals("1")) {
            // Rounded image bubble with a fixed width of 350 px and a height that wraps the loaded
            // picture. Radius 15 rounds its corners.
            YLCircleImageView tUserMsg = new YLCircleImageView(this, null);
            Glide.with(this).load("https://www.chatshop.example" + message).into(tUserMsg);
            LinearLayout.LayoutParams appChatTUserMsgParams = new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT);
            appChatTUserMsgParams.gravity = Gravity.RIGHT;
            appChatTUserMsgParams.setMargins(0, 0, 25, 50);
            tUserMsg.setLayoutParams(appChatTUserMsgParams);
            tUserMsg.setRadius(15);
            appChatCMsgSendView.addView(tUserMsg);
            // A tap opens a full-screen viewer on the same server URL with a save button.
            // isDestroyOnDismiss lets the popup be discarded after a single use.
            tUserMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //大图
                    new XPopup.Builder(AppChatActivity.this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置
                            .asImageViewer(tUserMsg, "https://www.chatshop.example" + message, true, Color.parseColor("#f1f1f1"), -1, 0,
                                    false, Color.parseColor("#ff000000"), new SmartGlideImageLoader(R.drawable.logo)
                                    , new OnImageViewerLongPressListener() {
                                        @Override
                                        public void onLongPressed(BasePopupView popupView, int position) {

                                        }
                                    })
                            .isShowSaveButton(true)
                            .show();
                }
            });
        } else if (messageType.equals("11")) {
            // 发送的消息是图片的
            YLCircleImageView tUserMsg = new YLCircleImageView(this, null);
            // Type "11" loads the message exactly as given, because it is a path on this device
            // and not yet on the server.
            Glide.with(this).load(message).into(tUserMsg);
            LinearLayout.LayoutParams appChatTUserMsgParams = new LinearLayout.LayoutParams(350,LinearLayout.LayoutParams.WRAP_CONTENT);
            appChatTUserMsgParams.gravity = Gravity.RIGHT;
            appChatTUserMsgParams.setMargins(0, 0, 25, 50);
            tUserMsg.setLayoutParams(appChatTUserMsgParams);
            tUserMsg.setRadius(15);
            appChatCMsgSendView.addView(tUserMsg);
            tUserMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //大图
                    new XPopup.Builder(AppChatActivity.this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置
                            .asImageViewer(tUserMsg, message, true, Color.parseColor("#f1f1f1"), -1, 0,
                                    false, Color.parseColor("#ff000000"), new SmartGlideImageLoader(R.drawable.logo)
                                    , new OnImageViewerLongPressListener() {
                                        @Override
                                        public void onLongPressed(BasePopupView popupView, int position) {
                                            // The long press in the viewer only shows a toast with
                                            // the image position.
                                            Toast.makeText(AppChatActivity.this, "长按了第" + position + "个图片", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                            .isShowSaveButton(true)
                            .show();
                }
            });
        }
        // The column is added before the avatar, which puts the avatar to the right of the text.
        appChatContentSendView.addView(appChatCMsgSendView);
        appChatContentSendView.addView(appChatCMsgSendImg);
        appChatDetailView.addView(appChatContentSendView);

        // Clears the input on every call, which is why the send button reads its text before
        // calling this method.
        sendMsg.setText("");
        // Scroll after layout so the bubble just added is fully visible.
        mScrollView.post(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    // 别人发的消息
    private void getMsg(JSONObject oMsg) {
        // Left-side counterpart of sendMsg: avatar first, then the column, a 200 px right margin
        // and a white text background. It also reads the numeric id that each long-press popup
        // receives; getInteger yields null when the id is absent.
        Integer messageDetailId = oMsg.getInteger("id");
        String nickIcon = oMsg.getString("nickIcon");
        String nickName = oMsg.getString("nickName");
        String messageType = oMsg.getString("messageType");
        String message = oMsg.getString("message");

        LinearLayout appChatDetailLayout = findViewById(R.id.app_chat_content_layout);

        // 主体垂直布局
        LinearLayout appChatContentView = new LinearLayout(this);
        appChatContentView.setOrientation(LinearLayout.VERTICAL);

        // 主体水平布局
        LinearLayout appChatDTUserLayout = new LinearLayout(this);
        appChatDTUserLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams appChatDTUserLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appChatDTUserLayoutParams.rightMargin = 200;
        appChatDTUserLayout.setLayoutParams(appChatDTUserLayoutParams);

        // 消息体垂直布局
        final LinearLayout appChatDTUserMsgLayout = new LinearLayout(this);
        LinearLayout.LayoutParams appChatDTUserMsgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        appChatDTUserMsgLayoutParams.gravity = Gravity.LEFT;
        appChatDTUserMsgLayout.setLayoutParams(appChatDTUserMsgLayoutParams);
        appChatDTUserMsgLayout.setOrientation(LinearLayout.VERTICAL);

        // 用户头像
        ImageView appChatDTUserImg = new ImageView(this);
        // Uses the application context, so this avatar request does not follow the activity's
        // lifecycle, unlike the body images below, which load with the activity.
        Glide.with(getApplicationContext())//加载图片的上下文
                .load("https://www.chatshop.example" + nickIcon)//网络图片的url
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(appChatDTUserImg);//显示图片
        // Same 110 px square avatar as on the user's side, but without gravity, so it sits at the
        // start of the row.
        appChatDTUserImg.setLayoutParams(new LinearLayout.LayoutParams(110, 110));

        //用户昵称
        TextView appChatDTUserNick = new TextView(this);
        appChatDTUserNick.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        appChatDTUserNick.setText(nickName);
        appChatDTUserNick.setTextSize(12);
        // Left padding here mirrors the right padding on the user's side, keeping the nickname
        // aligned with the body.
        appChatDTUserNick.setPadding(25, 0, 0, 25);//左、上、右、下
        appChatDTUserMsgLayout.addView(appChatDTUserNick);

        if (messageType.equals("0")) {
            //消息
            TextView appChatDTUserMsg = new TextView(this);
            LinearLayout.LayoutParams appChatDTUserMsgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            appChatDTUserMsg.setLayoutParams(appChatDTUserMsgParams);
            appChatDTUserMsgParams.setMargins(25, 0, 0, 50);
            appChatDTUserMsg.setText(message);
            appChatDTUserMsg.setBackgroundResource(R.drawable.border_radius_white_5dp);
            appChatDTUserMsg.setTextSize(14);
            appChatDTUserMsg.setPadding(30, 15, 30, 15);//左、上、右、下
            appChatDTUserMsgLayout.addView(appChatDTUserMsg);

            // A long press anchors an AppChatPopup to this bubble, centred horizontally, without a
            // shadow and letting touches pass through, and hands it this message's id.
            appChatDTUserMsg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BasePopupView popupView = new XPopup.Builder(AppChatActivity.this)
                            .hasShadowBg(false)//设置是否有半透明背景
                            .isTouchThrough(true) // 设置是否触摸穿透
                            .isDestroyOnDismiss(true)  // 设置消失时是否销毁弹窗
                            .atView(view) // 弹窗的参照View
                            .isCenterHorizontal(true) //是否让弹窗水平居中
                            .hasShadowBg(false) // 禁用阴影
                            .asCustom(new AppChatPopup(AppChatActivity.this, messageDetailId))
                            .show();
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });

        } else if (messageType.equals("1")) {
            //消息是图片的
            YLCircleImageView tUserMsg = new YLCircleImageView(this, null);
            // Skips starting the load once the activity is finishing, so Glide is not asked to
            // load for an activity on its way out.
            if (!AppChatActivity.this.isFinishing()) {
                Glide.with(this).load("https://www.chatshop.example" + message).into(tUserMsg);
            }
            LinearLayout.LayoutParams appChatTUserMsgParams = new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT);
            appChatTUserMsgParams.gravity = Gravity.LEFT;
            appChatTUserMsgParams.setMargins(25, 0, 0, 50);
            tUserMsg.setLayoutParams(appChatTUserMsgParams);
            tUserMsg.setRadius(15);
            appChatDTUserMsgLayout.addView(tUserMsg);

            // A tap opens the full-screen viewer on the server URL; a long press, registered
            // below, opens the message popup.
            tUserMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //大图
                    new XPopup.Builder(AppChatActivity.this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置
                            .asImageViewer(tUserMsg, "https://www.chatshop.example" + message, true, Color.parseColor("#f1f1f1"), -1, 0,
                                    false, Color.parseColor("#ff000000"), new SmartGlideImageLoader(R.drawable.logo)
                                    , new OnImageViewerLongPressListener() {
                                        @Override
                                        public void onLongPressed(BasePopupView popupView, int position) {

                                        }
                                    })
                            .isShowSaveButton(true)
                            .show();
                }
            });
            // Long-pressing an image opens the same id-based popup as a text bubble.
            tUserMsg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BasePopupView popupView = new XPopup.Builder(AppChatActivity.this)
                            .hasShadowBg(false)//设置是否有半透明背景
                            .isTouchThrough(true) // 设置是否触摸穿透
                            .isDestroyOnDismiss(true)  // 设置消失时是否销毁弹窗
                            .atView(view) // 弹窗的参照View
                            .isCenterHorizontal(true) //是否让弹窗水平居中
                            .hasShadowBg(false) // 禁用阴影
                            .asCustom(new AppChatPopup(AppChatActivity.this,messageDetailId))
                            .show();
                    return false;
                }
            });
        } else if (messageType.equals("11")) {
            //消息是图片的
            YLCircleImageView tUserMsg = new YLCircleImageView(this, null);
            if (!AppChatActivity.this.isFinishing()) {
                // Type "11" loads the message value as given, without the server host.
                Glide.with(this).load(message).into(tUserMsg);
            }
            LinearLayout.LayoutParams appChatTUserMsgParams = new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT);
            appChatTUserMsgParams.gravity = Gravity.LEFT;
            appChatTUserMsgParams.setMargins(25, 0, 0, 50);
            tUserMsg.setLayoutParams(appChatTUserMsgParams);
            tUserMsg.setRadius(15);
            appChatDTUserMsgLayout.addView(tUserMsg);

            // The viewer for this type prefixes the server host to the message before opening it.
            tUserMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //大图
                    new XPopup.Builder(AppChatActivity.this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置
                            .asImageViewer(tUserMsg, "https://www.chatshop.example" + message, true, Color.parseColor("#f1f1f1"), -1, 0,
                                    false, Color.parseColor("#ff000000"), new SmartGlideImageLoader(R.drawable.logo)
                                    , new OnImageViewerLongPressListener() {
                                        @Override
                                        public void onLongPressed(BasePopupView popupView, int position) {
                                            Toast.makeText(AppChatActivity.this, "长按了第" + position + "个图片", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                            .isShowSaveButton(true)
                            .show();
                }
            });
            tUserMsg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BasePopupView popupView = new XPopup.Builder(AppChatActivity.this)
                            .hasShadowBg(false)//设置是否有半透明背景
                            .isTouchThrough(true) // 设置是否触摸穿透
                            .isDestroyOnDismiss(true)  // 设置消失时是否销毁弹窗
                            .atView(view) // 弹窗的参照View
                            .isCenterHorizontal(true) //是否让弹窗水平居中
                            .hasShadowBg(false) // 禁用阴影
                            .asCustom(new AppChatPopup(AppChatActivity.this,messageDetailId))
                            .show();
                    return false;
                }
            });
        }
        // The avatar is added before the column, which puts it at the left edge of the row.
        appChatDTUserLayout.addView(appChatDTUserImg);
        appChatDTUserLayout.addView(appChatDTUserMsgLayout);
        // Appended after any earlier bubbles in the shared layout, then scrolled into view below.
        appChatDetailLayout.addView(appChatDTUserLayout);

        mScrollView.post(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }


    private void postMsgToServer(String msg) {
        // Saves a text message over HTTP after it has been broadcast. messageId joins userId and
        // shopId as strings: userId 7 and shopId "12" give "712". createDate is the device clock
        // in milliseconds.
        HttpParams params = new HttpParams();
        params.put("messageId", (userId + shopId), new boolean[0]);
        params.put("userId", userId, new boolean[0]);
        params.put("shopId", shopId, new boolean[0]);
        params.put("message", msg, new boolean[0]);
        params.put("createDate", System.currentTimeMillis(), new boolean[0]);

        String url = "https://www.chatshop.example/api/appchat-message-post.php";
        OkGo.<String>post(url)
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    // Both callbacks are empty, so the result of the save is never shown and a
                    // failure goes unnoticed on screen.
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    private void appChatMessagePicturePost(JSONObject oMsg) {
        // Uploads the batch's files as multipart form data and, only when the request succeeds,
        // emits oMsg on the socket so the other side gets the server-relative path.
        Log.i("TAG", "evaluatePics：" + evaluatePics);
        HttpParams params = new HttpParams();
        params.put("messageId", (userId + shopId), new boolean[0]);
        params.put("userId", userId, new boolean[0]);
        params.put("shopId", shopId, new boolean[0]);
        params.put("createDate", System.currentTimeMillis(), new boolean[0]);

        //注意此处evaluatePics需要用evaluatePics.split(",")[index]；
        if (!evaluatePics.isEmpty()) {
            // Each comma-separated path becomes a file part named imgFile plus its index:
            // "a.jpg,b.jpg" gives imgFile0 and imgFile1. An empty evaluatePics sends no file
            // parts.
            for (int index = 0; index < evaluatePics.split(",").length; index++) {
                String picUrl = evaluatePics.split(",")[index];
                Log.i("TAG", "picUrl：" + picUrl);
                File file = new File(picUrl);
                params.put("imgFile" + index, file);
            }
        }

        String url = "https://www.chatshop.example/api/appchat-message-picture-post.php";
        // isMultipart forces a multipart/form-data body instead of a URL-encoded form.
        OkGo.<String>post(url)
                .tag(this)
                .isMultipart(true)//强制使用multipart/form-data形式上传
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("TAG", response.body());
                        // The broadcast waits for this callback, so receivers only get the path
                        // once the server has answered. On error, nothing is emitted.
                        mSocket.emit("newMessage", oMsg);
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    public void goBack() {
        //返回按键
        ImageView back = findViewById(R.id.goBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity triggers onDestroy, which disconnects the socket.
                finish();
            }
        });
    }

    /**
     * 图片剪切参数设置
     */
    private UCrop.Options buildOptions() {
        // Sets up UCrop with a fixed 1:1 frame and no grid or bottom controls, compression quality
        // 30, GIF and WEBP skipped, multi-image cropping that cannot be skipped, and zoom up to
        // 100 times.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);//隐藏工具栏
        options.setFreeStyleCropEnabled(false); // 自由伸缩
        options.setCompressionQuality(30); //裁剪压缩质量
        options.setShowCropFrame(true);// 是否显示边框
        options.setShowCropGrid(false); //是否显示裁剪中的网格
        options.setCircleDimmedLayer(false);//圆形裁剪
        options.withAspectRatio(1, 1);//裁剪比例
        options.isCropDragSmoothToCenter(false);// 中心动画
        options.setSkipCropMimeType(getNotSupportCrop());
        options.isForbidCropGifWebp(true);//是否禁止裁剪gif
        options.isForbidSkipMultipleCrop(true);//禁止跳过多图裁剪
        options.setMaxScaleMultiplier(100);//最大放大倍数

        // Bar colors follow the picture selector's main style when one is set with a non-zero
        // status bar color. Otherwise grey bars with white toolbar widgets are used.
        if (SelectorProviders.getInstance().getSelectorConfig().selectorStyle != null && SelectorProviders.getInstance().getSelectorConfig().selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = SelectorProviders.getInstance().getSelectorConfig().selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            // A color that StyleUtils rejects falls back to the grey resource for both the status
            // bar and the toolbar.
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(Utils.getContext(), R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(Utils.getContext(), R.color.ps_color_grey));
            }
            // The title text color of the selector's title bar style, when valid, colors the
            // toolbar's widgets; otherwise they are white.
            TitleBarStyle titleBarStyle = SelectorProviders.getInstance().getSelectorConfig().selectorStyle.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(Utils.getContext(), R.color.ps_color_white));
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(AppChatActivity.this, R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(AppChatActivity.this, R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(AppChatActivity.this, R.color.ps_color_white));
        }
        return options;
    }

    /**
     * 配置不支持的裁剪格式
     */
    private String[] getNotSupportCrop() {
        // GIF and WEBP are left uncropped by the options above.
        return new String[]{PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
    }

    /**
     * 裁剪引擎
     */
    private class ImageFileCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            // Called by the picture selector for each crop. It builds fresh options every time and
            // starts UCrop from the fragment's host activity, so the result returns to that
            // fragment under the given requestCode.
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Loads nothing when ImageLoaderUtils rejects the context.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Previews are capped at 720 by 720 pixels to limit memory use.
                    Glide.with(context).load(url).override(720, 720).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                    // Decodes the bitmap that UCrop will crop, limited to the maximum size UCrop
                    // asks for, and passes it to the callback.
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .override(maxWidth, maxHeight)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    // When Glide clears the target, the callback receives null, so
                                    // UCrop has to handle a missing bitmap.
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }
            });
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * 压缩引擎
     */
    private static class ImageFileCompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // Luban compresses every source. ignoreBy(100) leaves files under 100 KB uncompressed.
            Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    // Keeps the original extension: "photo.png" becomes "CMP_" plus a generated
                    // name plus ".png". A path with no dot gets ".jpg".
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    // Local image paths are compressed. Any other path is compressed unless it is
                    // recognised as a GIF.
                    if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                        return true;
                    }
                    return !PictureMimeType.isUrlHasGif(path);
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    // Maps each source to the absolute path of its compressed file, which the
                    // selector exposes as getCompressPath.
                    if (call != null) {
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    if (call != null) {
                        // On failure the callback gets null as the compressed path for that
                        // source.
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }
    }
}
