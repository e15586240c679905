/*
 * Shows the user's addresses as a list with AddressManageAdapter, using the same request, parsing
 * and reload flow as the address-change screen, but with a grey_200 status bar. The user id comes
 * from the private "data" preferences, defaulting to 0, and is posted to the address-manage
 * endpoint. The list loads in onCreate and again in every onResume, so adding or editing elsewhere
 * is reflected on return. A reply code of "10001" and any request error both leave the screen
 * unchanged, with no message shown.
 */
package com.ixvador.client.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.adapter.AddressManageAdapter;
import com.ixvador.client.bean.Address;

import java.util.ArrayList;

public class AddressManageActivity extends AppCompatActivity {
    private RecyclerView addressWrapper;
    /**
     * Rebuilt from scratch each time a reply succeeds; nothing else holds or updates it.
     */
    private AddressManageAdapter addressManageAdapter;

    TextView address_manage_add;

    ImageView goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);

        ImmersionBar.with(this).statusBarColor(R.color.grey_200)
                .statusBarDarkFont(true)
                .init();
        addressWrapper = findViewById(R.id.addressWrapper);
        address_manage_add = findViewById(R.id.address_manage_add);
        address_manage_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManageActivity.this, AddressManageAddActivity.class);
                startActivity(intent);
            }
        });
        // Together with the onResume call this sends two posts on first start; every successful
        // reply re-sets the adapter.
        intAddress();
        goBack();
    }

    public void intAddress() {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        Integer userId = sp.getInt("userId", 0);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        OkGo.<String>post("https://www.backend.example/api/address-manage.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Address address = new Gson().fromJson(response.body(), Address.class);
                        // Code "10001" returns early so the RecyclerView keeps its previous
                        // adapter, or stays empty on first load.
                        if (address.getCode().equals("10001")) {
                            return;
                        }
                        ArrayList<Address.resData> resData = address.getData();
                        // A vertical LinearLayoutManager is attached on every success, before the
                        // new adapter replaces the old one.
                        addressWrapper.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                        addressManageAdapter = new AddressManageAdapter(resData, AddressManageActivity.this);
                        addressWrapper.setAdapter(addressManageAdapter);
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the front, which is how changes made on the add screen show
        // up here.
        intAddress();
        System.out.println("onResume");
    }

    public void goBack() {
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
