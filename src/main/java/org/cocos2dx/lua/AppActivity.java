package org.cocos2dx.lua;

import android.os.Bundle;
import android.os.Message;

import com.NorveZo.pay.ZhTTSDKPay;
import com.NorveZo.util.Config;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * One {name, price} row per item of the game: index i is Config.PRICING[i], whose paycode is
	 * the setting MM_PRICING(i+1).
	 */
	public static final String[][] payItemUmengValues = {
		{ "Gold Pack", "2" },
		{ "Diamond Pack", "6" },
		{ "Energy Refill", "4" },
		{ "Revive", "1" },
		{ "VIP Gift", "10" },
	};

	private static AppActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		ZhTTSDKPay.init(this);
	}

	/**
	 * Called from Lua through the bridge: orders item index, and answers "success" or "fail" to
	 * luaCallback.
	 */
	public static void order(int index, int luaCallback) {
		String oid = UUID.randomUUID().toString().replace("-", "");
		String goods = "";
		try {
			goods = new JSONObject().put(payItemUmengValues[index][0], 1).toString();
		} catch (JSONException e) {
		}
		Bundle bundle = new Bundle();
		bundle.putString(ZhTTSDKPay.MSG_KEY_PID, String.valueOf(index));
		bundle.putString(ZhTTSDKPay.MSG_KEY_PRICING, Config.PRICING[index]);
		bundle.putString(ZhTTSDKPay.MSG_KEY_OID, oid);
		bundle.putString(ZhTTSDKPay.MSG_KEY_ORDER_NO, oid);
		bundle.putString(ZhTTSDKPay.MSG_KEY_GOODS, goods);
		bundle.putString(ZhTTSDKPay.MSG_KEY_PRODUCT_NAME, payItemUmengValues[index][0]);
		bundle.putString(ZhTTSDKPay.MSG_KEY_PRODUCT_PRICE, payItemUmengValues[index][1]);
		Message msg = Message.obtain();
		msg.what = ZhTTSDKPay.MSG_PAY;
		msg.setData(bundle);

		MyPurchaseListener listener = new MyPurchaseListener(mActivity);
		listener.setOrderArgs(index, luaCallback);
		ZhTTSDKPay.getInstance().pay(msg, listener);
	}
}
