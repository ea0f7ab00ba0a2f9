package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the listener of the carrier's SMS billing SDK (see SMSPurchase).
 */
public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap orderInfo);
}
