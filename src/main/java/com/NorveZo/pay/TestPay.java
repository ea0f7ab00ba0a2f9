package com.NorveZo.pay;

/**
 * Stand-in for the test pay channel: no billing SDK stands behind it in this project, so
 * every order answers unpaid, as NullPay does.
 */
public class TestPay extends NullPay {

	protected void init() {
		super.init();
		mPaymentType = "PAY_CHANNEL_TEST";
	}
}
