package com.umeng.analytics.game;

import android.util.Log;

/**
 * Stand-in for the game analytics SDK, which is not part of this project: pay logs what it got.
 */
public class UMGameAgent {

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i("UMGameAgent", "pay money=" + money + " item=" + item + " number=" + number
				+ " price=" + price + " source=" + source);
	}
}
