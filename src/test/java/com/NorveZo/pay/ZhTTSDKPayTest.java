package com.NorveZo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.NorveZo.Host;
import com.NorveZo.util.Util;

import gameserver.GameServerStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhTTSDKPayTest {
	private Activity activity;
	private Bundle metaData;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		metaData = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
	}

	private Class<?> channelFor(String imsi, String... flags) {
		for (String key : new ArrayList<String>(metaData.keySet())) {
			if (key.startsWith("PAY_CHANNEL_")) {
				metaData.remove(key);
			}
		}
		for (String flag : flags) {
			metaData.putBoolean(flag, true);
		}
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		ZhTTSDKPay.init(activity);
		return ZhTTSDKPay.getInstance().getClass();
	}

	@Test
	public void initChoosesTheChannelByTestFlagThenCarrier() {
		assertEquals(TestPay.class, channelFor("460001234567890", "PAY_CHANNEL_TEST", "PAY_CHANNEL_MMSMS"));
		assertEquals(CmccMMPay.class, channelFor("460071234567890", "PAY_CHANNEL_MM", "PAY_CHANNEL_MMSMS"));
		assertEquals(CmccMMSmsPay.class, channelFor("460021234567890", "PAY_CHANNEL_MMSMS", "PAY_CHANNEL_WO"));
		assertEquals(UnicomWOPay.class, channelFor("460061234567890", "PAY_CHANNEL_MMSMS", "PAY_CHANNEL_WO"));
		assertEquals(Ctes189Pay.class, channelFor("460051234567890", "PAY_CHANNEL_189", "PAY_CHANNEL_EHOO"));
		assertEquals(NullPay.class, channelFor("460011234567890", "PAY_CHANNEL_MMSMS"));
		assertEquals(NullPay.class, channelFor(null, "PAY_CHANNEL_MMSMS"));
	}

	private static Message payMessage(Bundle bundle) {
		Message msg = Message.obtain();
		msg.what = ZhTTSDKPay.MSG_PAY;
		msg.setData(bundle);
		return msg;
	}

	private String goodsRecord() {
		return activity.getSharedPreferences("goods_category", Context.MODE_PRIVATE).getString("goods_record", "{}");
	}

	@Test
	public void orderKeepsItsGoodsRecordUntilTheChannelAnswers() {
		channelFor("460001234567890", "PAY_CHANNEL_MMSMS");
		final List<Integer> answers = new ArrayList<Integer>();
		Bundle bundle = new Bundle();
		bundle.putString(ZhTTSDKPay.MSG_KEY_PID, "0");
		bundle.putString(ZhTTSDKPay.MSG_KEY_PRICING, "PRICING1");
		bundle.putString(ZhTTSDKPay.MSG_KEY_OID, "oid-1");
		bundle.putString(ZhTTSDKPay.MSG_KEY_GOODS, "{\"Gold Pack\":1}");
		ZhTTSDKPay.getInstance().pay(payMessage(bundle), new ZhTTSDKPay.ZhTTPayListener() {
			public void onCallBack(int payCode) {
				answers.add(payCode);
			}
		});

		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(goodsRecord().contains("\"oid-1\":{\"Gold Pack\":1"));
		assertTrue(answers.isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(goodsRecord().contains("oid-1"));
		assertEquals(List.of(ZhTTSDKPay.PAYRESULT_FAIL), answers);
	}

	/** Writes the goods record of an order through a channel that never answers. */
	private static void orderWithoutAnswer(String oid, String goods) {
		Bundle bundle = new Bundle();
		bundle.putString(ZhTTSDKPay.MSG_KEY_OID, oid);
		bundle.putString(ZhTTSDKPay.MSG_KEY_GOODS, goods);
		new ZhTTSDKPay() {
		}.handleMessage(payMessage(bundle));
	}

	private static class Answer implements ZhTTSDKPay.AutoCompensationListener,
			ZhTTSDKPay.OnlineCompensationListener {
		String got;

		public void onCallBack(int code, String result) {
			got = code + " " + result;
		}
	}

	private GameServerStub startServer() throws Exception {
		return new GameServerStub(Util.readMetaDataIntStr(activity, "LOG_PATH"));
	}

	@Test
	public void autoCompensationGivesTheGoodsOfPaidOrdersAndForgetsAnswered() throws Exception {
		GameServerStub server = startServer();
		try {
			channelFor("460001234567890", "PAY_CHANNEL_MMSMS");
			String url = server.url("/compensation/auto");
			Answer answer = new Answer();

			orderWithoutAnswer("oid-1", "{\"Revive\":1}");
			ZhTTSDKPay.getInstance().checkAutoCompensation("uid-1", 7, url, answer);
			Host.settle();
			assertEquals(ZhTTSDKPay.COMPENSRESULT_FAIL + " ", answer.got);
			assertEquals("{}", goodsRecord());

			orderWithoutAnswer("oid-2", "{\"Gold Pack\":1}");
			orderWithoutAnswer("oid-3", "{\"Gold Pack\":2}");
			server.markPaid("oid-2");
			server.markPaid("oid-3");
			ZhTTSDKPay.getInstance().checkAutoCompensation("uid-1", 7, url, answer);
			Host.settle();
			assertEquals(ZhTTSDKPay.COMPENSRESULT_SUCCESS + " {\"Gold Pack\":3}", answer.got);
			assertEquals("{}", goodsRecord());
		} finally {
			server.stop();
		}
	}

	@Test
	public void onlineCompensationGivesWhatWasGrantedToTheDevice() throws Exception {
		GameServerStub server = startServer();
		try {
			channelFor("460001234567890", "PAY_CHANNEL_MMSMS");
			server.grant("dev-1", "{\"Gold Pack\":5}");
			Answer granted = new Answer();
			Answer other = new Answer();
			ZhTTSDKPay.getInstance().checkOnlineCompensation("dev-1", server.url("/compensation/online"), granted);
			Host.settle();
			ZhTTSDKPay.getInstance().checkOnlineCompensation("dev-2", server.url("/compensation/online"), other);
			Host.settle();
			assertEquals(ZhTTSDKPay.COMPENSRESULT_SUCCESS + " {\"Gold Pack\":5}", granted.got);
			assertEquals(ZhTTSDKPay.COMPENSRESULT_FAIL + " ", other.got);
		} finally {
			server.stop();
		}
	}
}
