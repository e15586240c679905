/*
 * Collects a new address (name, phone, address text and a default-address switch) and posts it
 * with the stored user id to the insert endpoint. The fields are sent exactly as typed, so empty
 * strings go out too. On success a toast is shown and the activity finishes, returning to the list
 * screen whose onResume reloads the addresses. On error a toast is shown and the form stays open
 * with its input, so the user can press confirm again.
 */
package com.ixvador.client.activity.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;

public class AddressManageAddActivity extends AppCompatActivity {

    TextView address_manage_edit_ok;

    ImageView goBack;

    Switch addressIsDefault;

    EditText addressName;

    EditText addressPhone;

    EditText addressText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage_add);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        addressName = findViewById(R.id.address_manage_edit_name);
        addressPhone = findViewById(R.id.address_manage_edit_phone);
        addressText = findViewById(R.id.address_manage_edit_address);
        addressIsDefault = findViewById(R.id.address_manage_edit_isDefault);

        address_manage_edit_ok = findViewById(R.id.address_manage_edit_ok);
        address_manage_edit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertData();
            }
        });
        goBack();
    }

    public void insertData() {
        // Prints the switch state to standard output before the request is built.
        System.out.println("【addressIsDefault】：" + addressIsDefault.isChecked());
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Falls back to user id 0 when "data" has no stored "userId".
        Integer userId = sp.getInt("userId", 0);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("addressName", addressName.getText().toString());
        params.put("addressPhone", addressPhone.getText().toString());
        params.put("addressText", addressText.getText().toString());
        // The switch goes out as a boolean parameter, while the edit screen treats only the string
        // "1" as a default address when it reads one back.
        params.put("addressIsDefault", addressIsDefault.isChecked());
        OkGo.<String>post("https://www.backend.example/api/address-manage-insert.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Toast.makeText(AddressManageAddActivity.this, "添加成功!", Toast.LENGTH_LONG).show();
                        // Closing only on success means a failed insert keeps the typed values in
                        // place for a retry.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(AddressManageAddActivity.this, "添加失败!", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * A click only finishes the activity; nothing typed is sent.
     */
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
