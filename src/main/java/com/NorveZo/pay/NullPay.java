package com.NorveZo.pay;

import android.os.Message;

/**
 * No pay channel: every order answers PAYRESULT_FAIL.
 */
public class NullPay extends ZhTTSDKPay {

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_PAY:
			delGoodsRecord();
			onCallBack(ZhTTSDKPay.PAYRESULT_FAIL, "");
			break;
		}
	}
}
