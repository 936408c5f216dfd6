/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the incoming intent to the IWXAPI,
 * which calls onResp with the result.
 */
package com.elvenex.youcai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvenex.youcai.Entity.PayStatus;
import com.elvenex.youcai.common.Constant;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

/**
 * WeChat opens this screen with the result of a payment; it is posted as a PayStatus event
 * (errCode 0 paid, -2 cancelled by the user, else failed) and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constant.Wx.APP_ID);
		// An intent the SDK cannot handle closes the screen at once, since no onResp will follow.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when an existing instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses post an event, but every response closes the screen.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				EventBus.getDefault().post(PayStatus.getPaySuccessInstance());
			} else if (resp.errCode == -2) {
				EventBus.getDefault().post(PayStatus.getPayUserCancelInstance());
			} else {
				EventBus.getDefault().post(PayStatus.getPayFailureInstance());
			}
		}
		finish();
	}
}
