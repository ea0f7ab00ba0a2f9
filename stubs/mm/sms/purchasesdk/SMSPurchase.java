package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the carrier's SMS billing SDK, which is not part of this project. It sends no SMS
 * and charges nothing: an order answers unpaid, unless a test's own call to setPaid(true) marked
 * orders paid. Like an SMS that comes back later, the answer arrives on the main looper.
 */
public class SMSPurchase {
	public static final int CODE_INIT_OK = 100;
	public static final int CODE_ORDER_OK = 1001;
	public static final int CODE_ORDER_UNPAID = 1401;
	public static final int CODE_ORDER_INVALID = 1402;

	private static SMSPurchase instance;
	private String appId = "";
	private boolean paid;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int skin) {
		this.appId = appId;
	}

	/** For tests only: whether the next orders are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(CODE_INIT_OK);
	}

	public void smsOrder(Context context, final String paycode, final OnSMSPurchaseListener listener,
			final String tradeId) {
		final int code = appId == null || appId.length() == 0 || paycode == null ? CODE_ORDER_INVALID
				: paid ? CODE_ORDER_OK : CODE_ORDER_UNPAID;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				HashMap<String, String> orderInfo = new HashMap<String, String>();
				if (code == CODE_ORDER_OK) {
					orderInfo.put("Paycode", paycode);
					orderInfo.put("TradeID", tradeId);
				}
				listener.onBillingFinish(code, orderInfo);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case CODE_INIT_OK:
			return "init ok";
		case CODE_ORDER_OK:
			return "order paid";
		case CODE_ORDER_UNPAID:
			return "order not paid";
		case CODE_ORDER_INVALID:
			return "no app info or paycode";
		default:
			return "unknown code " + code;
		}
	}
}
