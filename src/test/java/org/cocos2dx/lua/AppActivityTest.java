package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.NorveZo.Host;
import com.NorveZo.pay.CmccMMSmsPay;
import com.NorveZo.pay.ZhTTSDKPay;
import com.NorveZo.util.Util;

import gameserver.GameServerStub;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as its host would: the stand-in game server first, then a China Mobile SIM,
 * AppActivity launched, and an order placed from Lua. This is also the README's start run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private static final int LUA_CALLBACK = 7;
	private GameServerStub server;

	@Before
	public void setUp() throws Exception {
		ShadowLog.stream = System.out;
		server = new GameServerStub(Util.readMetaDataIntStr(RuntimeEnvironment.getApplication(), "LOG_PATH"));
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890");
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void tearDown() {
		SMSPurchase.getInstance().setPaid(false);
		server.stop();
	}

	private String order(int index) throws InterruptedException {
		AppActivity.order(index, LUA_CALLBACK);
		Host.settle();
		return luaResult();
	}

	private static String luaResult() {
		String prefix = "Lua function " + LUA_CALLBACK + " gets ";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith(prefix)) {
				return item.msg.substring(prefix.length());
			}
		}
		return null;
	}

	@Test
	public void unpaidOrderAnswersFailAndLogsBeginAndResult() throws Exception {
		assertTrue(ZhTTSDKPay.getInstance() instanceof CmccMMSmsPay);
		assertEquals("\"fail\"", order(0));
		assertTrue(ShadowLog.getLogsForTag("UMGameAgent").isEmpty());
		assertEquals(2, server.logs().size());
	}

	@Test
	public void paidOrderAnswersSuccessAndReportsPrice() throws Exception {
		SMSPurchase.getInstance().setPaid(true);
		assertEquals("\"success\"", order(1));
		assertEquals("pay money=6.0 item=Diamond Pack number=1 price=0.0 source=5",
				ShadowLog.getLogsForTag("UMGameAgent").get(0).msg);
	}
}
