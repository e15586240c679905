/*
 * Edits or deletes one existing address whose id and current values arrive as string extras on the
 * starting intent. onCreate copies those values into the form and wires confirm to updateData and
 * delete to deleteData. Update posts the stored user id, the address id and every form field to
 * the edit endpoint. Delete posts only the address id to the delete endpoint. Either request
 * finishes the activity on success after a long toast, and leaves the screen open with an error
 * toast on failure.
 */
package com.ixvador.client.activity.mine;

import android.content.Context;
import android.content.Intent;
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

public class AddressManageEditActivity extends AppCompatActivity {

    TextView address_manage_edit_ok,address_manage_edit_delete;

    ImageView goBack;

    Switch addressIsDefault;

    EditText addressName;

    EditText addressPhone;

    EditText addressText;

    /**
     * Set once from the "userAddressId" extra in onCreate and read by both updateData and
     * deleteData, so every request targets the address the screen was opened for.
     */
    String userAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage_edit);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        Intent intent=getIntent();
        // The intent must carry extras: getExtras returns null when it has none, and the getString
        // calls below would then throw.
        Bundle bundle=intent.getExtras();
        userAddressId= bundle.getString("userAddressId");
        String name= bundle.getString("name");
        String phone= bundle.getString("phone");
        String address= bundle.getString("address");
        String isDefault= bundle.getString("addressIsDefault");
        System.out.println("【addressIsDefault】："+ addressIsDefault);
        addressName = findViewById(R.id.address_manage_edit_name);
        addressPhone = findViewById(R.id.address_manage_edit_phone);
        addressText = findViewById(R.id.address_manage_edit_address);
        addressIsDefault = findViewById(R.id.address_manage_edit_isDefault);

        // Only the exact string "1" turns the switch on; "0", "true" or any other value leaves it
        // off, and a missing "addressIsDefault" extra gives null, on which equals throws.
        addressIsDefault.setChecked(isDefault.equals("1"));
        addressName.setText(name);
        addressPhone.setText(phone);
        addressText.setText(address);

        address_manage_edit_ok = findViewById(R.id.address_manage_edit_ok);
        address_manage_edit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
        address_manage_edit_delete = findViewById(R.id.address_manage_edit_delete);
        address_manage_edit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
            }
        });
        goBack();
    }

    public void updateData() {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The user id is read fresh from the "data" preferences on each save and falls back to 0
        // when none is stored.
        Integer userId = sp.getInt("userId", 0);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // The id stays a string exactly as received from the extras.
        params.put("userAddressId", userAddressId);
        params.put("addressName", addressName.getText().toString());
        params.put("addressPhone", addressPhone.getText().toString());
        params.put("addressText", addressText.getText().toString());
        // Sent as a boolean even though the incoming value was the string "1" or something else.
        params.put("addressIsDefault", addressIsDefault.isChecked());
        OkGo.<String>post("https://www.backend.example/api/address-manage-edit.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Toast.makeText( AddressManageEditActivity.this, "修改成功!", Toast.LENGTH_LONG).show();
                        // Finishing returns to the list screen, whose onResume reloads and shows
                        // the change.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText( AddressManageEditActivity.this, "修改失败!", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Only the address id is sent; the user id is not part of the delete request.
     */
    public void deleteData() {
        HttpParams params = new HttpParams();
        params.put("userAddressId", userAddressId);
        OkGo.<String>post("https://www.backend.example/api/address-manage-delete.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Toast.makeText( AddressManageEditActivity.this, "删除成功!", Toast.LENGTH_LONG).show();
                        // After a delete the screen closes, so nothing here can act on the removed
                        // id again.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the screen stays open and the same id can be deleted again.
                        Toast.makeText( AddressManageEditActivity.this, "删除失败!", Toast.LENGTH_LONG).show();
                    }
                });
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
