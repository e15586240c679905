/*
 * Receives WeChat payment results and stores the outcome in shared preferences. onCreate, onStart,
 * onResume and onNewIntent each pass the current intent to the WeChat API object, which calls back
 * onResp on this activity. onResp acts only on pay responses. It shows a toast, writes a status
 * string under webchatPayCallBackStatus in the private "data" preferences file, and finishes.
 */
package com.ixvador.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private String curPaymentNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		try {
			Intent intent = getIntent();
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent in onStart and onResume return this newer intent instead of
		// the launching one.
		setIntent(intent);
		// Reuses the api created in onCreate, since onNewIntent only arrives after the activity
		// exists.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other command type are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 counts as success and -2 as a user cancel. Any other code counts as
			// failure, and each case stores its own status.
			if (resp.errCode == 0) {
				Toast.makeText(WXPayEntryActivity.this, "支付成功",
						Toast.LENGTH_LONG).show();
				SharedPreferences wxPayResult = getSharedPreferences("data", MODE_PRIVATE);
				SharedPreferences.Editor editor = wxPayResult.edit();
				editor.putString("webchatPayCallBackStatus", "scusess");
				// commit writes synchronously, so the status is saved before finish closes the
				// activity.
				editor.commit();
				finish();
			} else if (resp.errCode == -2) {
				Toast.makeText(WXPayEntryActivity.this, "取消支付",
						Toast.LENGTH_LONG).show();
				SharedPreferences wxPayResult = getSharedPreferences("data", MODE_PRIVATE);
				SharedPreferences.Editor editor = wxPayResult.edit();
				editor.putString("webchatPayCallBackStatus", "cancel");
				editor.commit();
				finish();
			} else {
				Toast.makeText(WXPayEntryActivity.this, "支付失败",
						Toast.LENGTH_LONG).show();
				SharedPreferences wxPayResult = getSharedPreferences("data", MODE_PRIVATE);
				SharedPreferences.Editor editor = wxPayResult.edit();
				editor.putString("webchatPayCallBackStatus", "failed");
				editor.commit();
				finish();
			}
		}
	}
}
