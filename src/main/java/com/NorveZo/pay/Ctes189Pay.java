package com.NorveZo.pay;

/**
 * Stand-in for the China Telecom 189 pay channel: that vendor's billing SDK is not part of this project,
 * so every order answers unpaid, as NullPay does.
 */
public class Ctes189Pay extends NullPay {

	protected void init() {
		super.init();
		mPaymentType = "PAY_CHANNEL_189";
	}
}
