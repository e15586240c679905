/*
 * Shows the signed-in user's chat conversation list. onCreate inflates the layout, wires the back
 * arrow, then reads the cached user id from the "data" preferences and posts it to the chat-list
 * endpoint. A successful reply is parsed with Gson and bound to a vertical RecyclerView through
 * MessageListAdapter. A reply code of "10001" leaves the list unrendered, and a failed request
 * shows a toast.
 */
package com.ixvador.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.adapter.MessageListAdapter;
import com.ixvador.client.bean.AppChatMessageList;

import io.socket.client.Socket;

import java.util.ArrayList;

public class AppChatListActivity extends AppCompatActivity {

    private Socket mSocket;

    private EditText sendMsg;

    /**
     * Both are filled in intData from the "data" preferences, with an empty string when the key is
     * absent.
     */
    private String userName;
    private String userIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_chat_list);

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Must follow setContentView, because goBack looks up the back arrow in the inflated
        // layout.
        goBack();

        intData();
    }

    private void intData() {
        SharedPreferences sp = this.getSharedPreferences("data", Context.MODE_PRIVATE);

        userName = sp.getString("nickName", "");
        // Defaults to 0 when no id has been stored, and 0 is then sent to the server unchanged.
        Integer userId = sp.getInt("userId", 0);
        userIcon = sp.getString("userIcon", "");

        HttpParams params = new HttpParams();
        params.put("userId", userId.intValue());

        // The request is tagged with this activity, so OkGo can cancel it by that tag; the
        // callbacks below run once the reply arrives.
        OkGo.<String>post(Contants.API.BASE_URL + "/api/appchat-list.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        AppChatMessageList appChatMessageList = gson.fromJson(response.body(), AppChatMessageList.class);
                        // "10001" is handled as a failure reply: returning here leaves the
                        // RecyclerView with no adapter, so nothing is drawn.
                        if(appChatMessageList.getCode().equals("10001")){
                            return;
                        }
                        ArrayList<AppChatMessageList.resData> appChatMessageList_data = appChatMessageList
                                .getData();
                        // 渲染聊天列表
                        RecyclerView recyclerView = findViewById(R.id.app_chat_list);
                        // A new layout manager and adapter are set on each successful reply, so
                        // the list always shows the latest response in full.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                        //创建并设置Adapter
                        MessageListAdapter mAdapter= new MessageListAdapter(appChatMessageList_data, AppChatListActivity.this);
                        recyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Reached for failed requests; the list is left as it was.
                        Toast.makeText(AppChatListActivity.this, "请求错误！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Closes this screen when the back arrow is tapped, returning to whatever activity started it.
     */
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
