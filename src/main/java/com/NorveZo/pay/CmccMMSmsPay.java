/*
 * Connects the generic payment flow to the SMS purchase SDK. Construction runs init, which
 * registers the app info and starts the SDK with this object as its listener. A MSG_PAY message
 * places an SMS order after the base class has recorded the goods. The SDK then calls
 * onBillingFinish, which clears the record and reports success or failure through the base
 * onCallBack.
 */
package com.NorveZo.pay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.NorveZo.util.Util;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class CmccMMSmsPay extends ZhTTSDKPay implements OnSMSPurchaseListener {

	private final String TAG = "CmccMMSmsPay";
	public static SMSPurchase purchase;
	
	/**
	 * Called from the base constructor, so super.init must run first to create mHandler before any
	 * message is sent. Each SDK step has its own try, so a failing setAppInfo still lets smsInit
	 * run.
	 */
	protected void init() {
		super.init();
		mPaymentType = "PAY_CHANNEL_MMSMS";
		
		purchase = SMSPurchase.getInstance();
		
		try {
			String APPID = Util.getConfigData(mActivity, "MM_INFO_APPID");
			String APPKEY = Util.getConfigData(mActivity, "MM_INFO_APPKEY");
			purchase.setAppInfo(APPID, APPKEY, 1);
		} catch (Exception e) {
			e.printStackTrace();
        }
		
        try {
            purchase.smsInit(mActivity, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		// By this point super.handleMessage has already stored the goods record for this oid. The
		// pay code comes from meta-data named "MM_" plus the pricing value, so pricing "6" reads
		// "MM_6".
		case MSG_PAY:
			try {
				Bundle bundle = msg.getData();
				int skin = bundle.getInt(MSG_KEY_SKIN);
				// only skins 1 to 3 are valid, fall back to 1
				if (skin!=1&&skin!=2&&skin!=3)
					skin = 1;
				
				String APPID = Util.getConfigData(mActivity, "MM_INFO_APPID");
				String APPKEY = Util.getConfigData(mActivity, "MM_INFO_APPKEY");
				purchase.setAppInfo(APPID, APPKEY, skin);
				
	            String paycode = Util.readMetaDataIntStr(mActivity, "MM_"+bundle.getString(MSG_KEY_PRICING));
	            String orderno = bundle.getString(MSG_KEY_ORDER_NO);
	            
				purchase.smsOrder(mActivity, paycode, this, orderno);
			} catch (Exception e) {
				e.printStackTrace();
			}
          	break; 
		}
	}
	
	public void onBillingFinish(int code, HashMap orderInfo) {
		String result;
		
        Log.d(TAG, "billing finish, status code = " + code);
        
        // Codes 1001 and 1214 both count as success, and every other code is a failure. Either way
        // the pending goods record is deleted and the listener is told, while the result text is
        // only printed.
        if (code == 1001 || code == 1214) {
			result = "订购结果：订购成功";
			
			if (orderInfo != null) {
				String temp = (String) orderInfo.get("Paycode");
				if (temp != null && temp.trim().length() != 0) {
					result += ",Paycode:" + temp;
				}
				temp = (String) orderInfo.get("TradeID");
				if (temp != null && temp.trim().length() != 0) {
					result += ",tradeid:" + temp;
				}
			}
			delGoodsRecord();
			onCallBack(ZhTTSDKPay.PAYRESULT_SUCCESS, "");
        } else {
        	result = "订购结果：" + SMSPurchase.getReason(code);
        	delGoodsRecord();
			onCallBack(ZhTTSDKPay.PAYRESULT_FAIL, "");
        }
        
        System.out.println(result);
    }
	
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果："+SMSPurchase.getReason(code);
	}	
}
