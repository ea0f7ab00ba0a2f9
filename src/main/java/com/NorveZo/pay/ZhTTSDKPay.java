/*
 * Chooses one payment channel for the process and routes purchases and compensation checks through
 * it. The static init(Activity) picks a subclass by test flag, SIM subscriber prefix and config
 * flags, and getInstance returns that choice. Each instance's constructor runs the overridable
 * init, which builds the handler that every message passes through. pay logs the attempt and posts
 * MSG_PAY, which stores a pending goods record in shared preferences before the subclass charges,
 * and onCallBack logs and reports the outcome. The compensation methods query a server on a worker
 * thread and post their results back through the same handler to their listeners.
 */
package com.NorveZo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.NorveZo.log.ZhTTSDKLog;
import com.NorveZo.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZhTTSDKPay {

	/**
	 * Shared by every instance and set only by the static init. Subclasses and the preference
	 * helpers read it, so init(Activity) must run first.
	 */
	protected static Activity mActivity; 
	public static final int MusicInvalid = -1;
	
	public static final int PAYRESULT_INIT_FAIL = 10000;
	public static final int PAYRESULT_INIT_SUCCESS = 10001;
	public static final int PAYRESULT_SUCCESS = 10002;
	public static final int PAYRESULT_FAIL = 10003;
	public static final int PAYRESULT_CANCEL = 10004;
	
	public static final int MSG_PAY = 11000;
	public static final String MSG_KEY_SKIN = "msg_key_skin";
	public static final String MSG_KEY_PRICING = "msg_key_pricing";
	public static final String MSG_KEY_ORDER_NO = "msg_key_order_no";
	public static final String MSG_KEY_THIRD_PARTY = "msg_key_third_party";
	public static final String MSG_KEY_GOODS = "msg_key_goods";
	public static final String MSG_KEY_TACTIC = "msg_key_tactic";
	public static final String MSG_KEY_OID = "msg_key_oid";
	public static final String MSG_KEY_OBJECT = "msg_key_object";
	public static final String MSG_KEY_PRODUCT_NAME = "msg_key_product_name";
	public static final String MSG_KEY_PRODUCT_PRICE = "msg_key_product_price";
	public static final String MSG_KEY_PID = "msg_key_pid";
	
	public static final int MSG_ONLINECOMPENSATION = 11001;
	public static final int MSG_AUTOCOMPENSATION = 11002;
	public static final int COMPENSRESULT_SUCCESS = 12001;
	public static final int COMPENSRESULT_FAIL = 12002;
	
	/**
	 * Null until init(Activity) runs; after that it is never null, because NullPay is the
	 * fallback.
	 */
	private static ZhTTSDKPay mPay = null;
	/**
	 * Read by checkAutoCompensation to choose the type parameter. It stays empty when NullPay is
	 * chosen.
	 */
	private static String mPayChannel = "";
	
	protected String mPaymentType;
	
	protected Handler mHandler;
	private Message mMessage;
	private ZhTTPayListener mListener;
	private OnlineCompensationListener mOnlineCompensationListener;
	private AutoCompensationListener mAutoCompensationListener;
	
	public static final int PAY = 13001;
	
	public interface ZhTTPayListener {
		public abstract void onCallBack(int payCode);
	}
	
	public interface OnlineCompensationListener {
		public abstract void onCallBack(int code, String result);
	}
	
	public interface AutoCompensationListener {
		public abstract void onCallBack(int code, String result);
	}
	
	public interface GameExitListener {
		public abstract void onConfirmExit();
		public abstract void onCancelExit();
	}

	/**
	 * A null activity yields NullPay at once. Otherwise the test flag wins and returns early. Next
	 * the IMSI prefix selects a group, and within it the first config flag equal to "true"
	 * decides: for example, with MM off and MMSMS on, CmccMMSmsPay is built. A null IMSI, an
	 * unmatched prefix, no enabled flag or any exception leaves mPay null, which falls through to
	 * NullPay.
	 */
	public static void init(Activity activity) {
		mActivity = activity;
		mPay = null;
		if (mActivity == null) {
			Log.e("ZhTTSDKPay",
					"Error:NullPointerException,mActivity is NULL.Please call init");
			mPay = new NullPay();
		}
		if (mPay == null) {
			if (Util.getConfigData(mActivity, "PAY_CHANNEL_TEST").equals("true")) {
				mPayChannel = "PAY_CHANNEL_TEST";
				mPay = new TestPay();
				return;
			}
			TelephonyManager telManager = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telManager.getSubscriberId();
			if (imsi != null) {
				try {
					// pick the pay channel by the carrier of the IMSI
					if (imsi.startsWith("46000") || imsi.startsWith("46002") ||imsi.startsWith("46007")) {
						
						 if (Util.getConfigData(mActivity, "PAY_CHANNEL_MM").equals("true")) {
							mPayChannel = "PAY_CHANNEL_MM";
							mPay = new CmccMMPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_MMSMS").equals("true")) {
							mPayChannel = "PAY_CHANNEL_MMSMS";
							mPay = new CmccMMSmsPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_ANY").equals("true")) {
							mPayChannel = "PAY_CHANNEL_ANY";
							mPay = new AnySDKPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_LINKPAY").equals("true")) {
							mPayChannel = "PAY_CHANNEL_LINKPAY";
							mPay = new LinkPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_LINKALLPAY").equals("true")) {
							mPayChannel = "PAY_CHANNEL_LINKALLPAY";
							mPay = new LinkAllPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_GD").equals("true")) {
						 	mPayChannel = "PAY_CHANNEL_GD";
						 	mPay = new GdPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_EHOO").equals("true")) {
							mPayChannel = "PAY_CHANNEL_EHOO";
							mPay = new EhooPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_SIKAI").equals("true")) {
							mPayChannel = "PAY_CHANNEL_SIKAI";
							mPay = new SiKaiPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_DUOTUI").equals("true")) {
							mPayChannel = "PAY_CHANNEL_DUOTUI";
							mPay = new DuoTuiPay();
						}
					} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
						if (Util.getConfigData(mActivity, "PAY_CHANNEL_WO").equals("true")) {
							mPayChannel = "PAY_CHANNEL_WO";
							mPay = new UnicomWOPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_ANY").equals("true")) {
							mPayChannel = "PAY_CHANNEL_ANY";
							mPay = new AnySDKPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_LINKPAY").equals("true")) {
							mPayChannel = "PAY_CHANNEL_LINKPAY";
							mPay = new LinkPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_LINKALLPAY").equals("true")) {
							mPayChannel = "PAY_CHANNEL_LINKALLPAY";
							mPay = new LinkAllPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_EHOO").equals("true")) {
							mPayChannel = "PAY_CHANNEL_EHOO";
							mPay = new EhooPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_SIKAI").equals("true")) {
							mPayChannel = "PAY_CHANNEL_SIKAI";
							mPay = new SiKaiPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_DUOTUI").equals("true")) {
							mPayChannel = "PAY_CHANNEL_DUOTUI";
							mPay = new DuoTuiPay();
						}
					} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
						if (Util.getConfigData(mActivity, "PAY_CHANNEL_189").equals("true")) {
							mPayChannel = "PAY_CHANNEL_189";
							mPay = new Ctes189Pay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_PLAYPAY").equals("true")) {
							mPayChannel = "PAY_CHANNEL_PLAYPAY";
							mPay = new PlayPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_EHOO").equals("true")) {
							mPayChannel = "PAY_CHANNEL_EHOO";
							mPay = new EhooPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_SIKAI").equals("true")) {
							mPayChannel = "PAY_CHANNEL_SIKAI";
							mPay = new SiKaiPay();
						} else if (Util.getConfigData(mActivity, "PAY_CHANNEL_DUOTUI").equals("true")) {
							mPayChannel = "PAY_CHANNEL_DUOTUI";
							mPay = new DuoTuiPay();
						}
					}
				} catch (Exception e) {
				}
			}
		}
		if (mPay == null) {
			Log.e("ZhTTSDKPay",
					"Error:NullPointerException,ZhTTSDKPay is NULL.Please check AndroidManifest.xml");
			mPay = new NullPay();
		}
	}

	public static ZhTTSDKPay getInstance() {
		return mPay;
	}

	protected void init() {
		mPaymentType = "";
		// Handler() binds to the Looper of the constructing thread, so handleMessage and every
		// listener callback run there even when worker threads post. The call goes through the
		// virtual handleMessage, so a subclass override receives each message.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				ZhTTSDKPay.this.handleMessage(msg);
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Subclasses call this first, so the goods record is stored before their MSG_PAY code charges.
	 * Each compensation listener must have been set by its check method before its message
	 * arrives.
	 */
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PAY:
			Bundle bundle = msg.getData();
			String oid = bundle.getString(MSG_KEY_OID);
			String goods = bundle.getString(MSG_KEY_GOODS);
			addGoodsRecord(oid, goods);
			break;
		case MSG_ONLINECOMPENSATION:
			mOnlineCompensationListener.onCallBack(msg.arg1, (String)msg.obj);
			break;
		case MSG_AUTOCOMPENSATION:
			mAutoCompensationListener.onCallBack(msg.arg1, (String)msg.obj);
			break;
		}
	}
	
	/**
	 * The overridable init runs here, before any subclass constructor body.
	 */
	protected ZhTTSDKPay() {
		init();
	}
	
	/**
	 * pid, when present, must be numeric text and is logged one higher, so "4" becomes "5". arg
	 * selects the event label, and any other code logs nothing.
	 */
	private static void logBuy(Context context, int arg, Bundle bundle) {
		String pid = bundle.getString(MSG_KEY_PID);
		if (pid!=null)
			pid = ""+(Integer.valueOf(bundle.getString(MSG_KEY_PID))+1);
		String tactic = bundle.getString(MSG_KEY_TACTIC);
		String price = bundle.getString(MSG_KEY_PRODUCT_PRICE);
		switch (arg) {
		case ZhTTSDKPay.PAY:
			ZhTTSDKLog.log(context, "SDK", "begin", pid, tactic, price);
			break;
		case ZhTTSDKPay.PAYRESULT_SUCCESS:
			ZhTTSDKLog.log(context, "SDK", "succeed", pid, tactic, price);
			break;
		case ZhTTSDKPay.PAYRESULT_FAIL:
			ZhTTSDKLog.log(context, "SDK", "failed", pid, tactic, price);
			break;
		case ZhTTSDKPay.PAYRESULT_CANCEL:
			ZhTTSDKLog.log(context, "SDK", "cancel", pid, tactic, price);
			break;
		}
	}
	
	/**
	 * A copy is kept in mMessage because the Looper recycles the posted message after dispatch.
	 * This lets onCallBack log the same bundle later.
	 */
	public void pay(Message msg, ZhTTPayListener paylistener) {
		mListener = paylistener;
		mMessage = Message.obtain(msg);
		Bundle bundle = mMessage.getData();
		logBuy(mActivity, ZhTTSDKPay.PAY, bundle);
		mHandler.sendMessage(msg);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void viewMoreGames() {
	}

	public int isMusicEnabled() {
		return MusicInvalid;
	}

	public void gameExit(GameExitListener gameExitListener) {
	}

	public String getPaymentType() {
		return mPaymentType;
	}
	
	public void onResume() {
	}

	public void onPause() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
	}

	public void applicationOnCreat (Context context) {
		
	}
	
	/**
	 * Requires pay to have run first, since both mMessage and mListener are set there.
	 */
	protected void onCallBack(int arg, String msg) {
		Bundle bundle = mMessage.getData();
		logBuy(mActivity, arg, bundle);
		mListener.onCallBack(arg);
	}
	
	// compensation
	private String mOid = "";
	private final String GOODS_CATEGORY = "goods_category";
	private final String GOODS_RECORD = "goods_record";
	/**
	 * Gates all goods-record writes and deletions; nothing in this class changes it.
	 */
	private boolean mWantAuto = true;
	
	/**
	 * The store is one JSON object keyed by oid, where each value is the goods JSON plus a "ts"
	 * time, e.g. {"o1":{"gold":100,"ts":...}}. It reads as "{}" when nothing is saved.
	 */
	private String getGoodsPrefs() {
		return Util.loadSharedString(mActivity, GOODS_CATEGORY, GOODS_RECORD, "{}");
	}
	
	private void setGoodsPrefs(String str) {
		Util.saveSharedString(mActivity, GOODS_CATEGORY, GOODS_RECORD, str);
	}
	
	/**
	 * Stores oid as mOid so a later delGoodsRecord removes this entry. goods must be JSON object
	 * text, and a parse failure skips the write silently. A repeated oid replaces the earlier
	 * entry and its timestamp.
	 */
	private void addGoodsRecord(String oid, String goods) {	
		if (mWantAuto) {
			try {
				mOid = oid;
				String str = getGoodsPrefs();
				JSONObject json = new JSONObject(str);
				JSONObject jo = new JSONObject(goods);
				jo.put("ts", System.currentTimeMillis());
				json.put(oid, jo);
				setGoodsPrefs(json.toString());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The window is days converted to milliseconds, so 3 days gives 259,200,000. Math.abs means
	 * timestamps beyond the window in the future are excluded too. Kept entries are returned as
	 * [{"oid":...}], and on any error the array built so far is returned.
	 */
	private JSONArray getGoodsRecord(int days) {	
		JSONArray ja = new JSONArray();
		try {
			String str = getGoodsPrefs();
			JSONObject json = new JSONObject(str);
			Iterator it = json.keys();
			long delTime = days*24L*60*60*1000;
			long cTime = System.currentTimeMillis();
			while(it.hasNext()){
				String key = it.next().toString();
				long time = json.getJSONObject(key).getLong("ts");
				if (Math.abs(cTime-time)>delTime) {
					it.remove();
				} else {
					JSONObject jo = new JSONObject();
					jo.put("oid",key);
					ja.put(jo);
				} 
			}
		} catch (Exception e) {
		}
		return ja;
	}
	
	/**
	 * Removes only the entry for the last oid given to addGoodsRecord and rewrites the store even
	 * when nothing matched.
	 */
	protected void delGoodsRecord () {
		if (mWantAuto) {
			try {
				String str = getGoodsPrefs();
				JSONObject json = new JSONObject(str);
				if (json.has(mOid)) {
					json.remove(mOid);
				}
				setGoodsPrefs(json.toString());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * body maps each oid to "s" or "f". Stored entries marked "s" have their integer fields
	 * summed, and both marks delete the entry; any other mark keeps it. Example: o1 {"gold":100}
	 * and o2 {"gold":50,"gem":2}, both "s", give {"gold":150,"gem":2}. When nothing is granted the
	 * result is "".
	 */
	private String parseCompensation(String body) {
		JSONObject jo = new JSONObject();
		try {
			String str = getGoodsPrefs();
			JSONObject jR = new JSONObject(str);
			JSONObject json = new JSONObject(body);
			Iterator it = json.keys();
			while(it.hasNext()){
				String key = it.next().toString();
				if (jR.has(key)) {
					if (json.getString(key).equals("s")) {
						JSONObject jt = jR.getJSONObject(key);
						Iterator itS = jt.keys();
						while(itS.hasNext()){
							String keyS = itS.next().toString();
							if (jo.has(keyS)) {
								jo.put(keyS, jt.getInt(keyS)+jo.getInt(keyS));
							} else {
								jo.put(keyS, jt.getInt(keyS));
							}
						}
						jR.remove(key);
					} else if (json.getString(key).equals("f")) {
						jR.remove(key);
					} 				
				}
			}
			setGoodsPrefs(jR.toString());
			// The timestamps were summed along with the goods fields, so that total is dropped.
			if (jo.has("ts")) jo.remove("ts");
		} catch (Exception e) {
		}
		return jo.length()>0?jo.toString():"";
	}
	
	/**
	 * Does its network I/O on a new thread. Records within days are Base64-encoded and posted as
	 * form field p, with uid and type in the query. With no records no request is made and FAIL is
	 * posted. On success the listener receives the granted goods JSON.
	 */
	public void checkAutoCompensation (final String uid, final int days, final String url, AutoCompensationListener compensationlistener) {
		mAutoCompensationListener = compensationlistener;
		new Thread() {
			public void run() {
				try {
					JSONArray ja = getGoodsRecord(days);
					String body = "";
					String type = "";
					// MM and MMSMS both send "mm", and LINKPAY and LINKALLPAY both send "ybk"; any
					// other channel sends an empty type.
					if(mPayChannel.equals("PAY_CHANNEL_189")) {
						type = "sky";
					} else if(mPayChannel.equals("PAY_CHANNEL_ANY")) {
						type = "any";
					} else if(mPayChannel.equals("PAY_CHANNEL_LINKALLPAY")) {
						type = "ybk";
					} else if(mPayChannel.equals("PAY_CHANNEL_LINKPAY")) {
						type = "ybk";
					} else if(mPayChannel.equals("PAY_CHANNEL_MM")) {
						type = "mm";
					} else if(mPayChannel.equals("PAY_CHANNEL_MMSMS")) {
						type = "mm";
					} else if(mPayChannel.equals("PAY_CHANNEL_PLAYPAY")) {
						type = "playpay";
					} else if(mPayChannel.equals("PAY_CHANNEL_TEST")) {
						type = "test";
					}
					if (ja.length()>0) {
						String p = Base64.encodeToString(ja.toString().getBytes(), Base64.DEFAULT);
						HttpPost request = new HttpPost (url + "?uid=" + uid + "&type=" + type);
						List <NameValuePair> nvps = new ArrayList <NameValuePair>(); 
						nvps.add(new BasicNameValuePair("p", p));  
						request.setEntity(new UrlEncodedFormEntity(nvps));
						HttpClient httpClient = new DefaultHttpClient();
						HttpResponse httpResponse = httpClient.execute(request);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							body = parseCompensation(body);
						}
					}
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_AUTOCOMPENSATION;
					// Success means parseCompensation granted something. A non-200 reply leaves
					// body empty and gives FAIL.
					msg.arg1 = body.length()==0?COMPENSRESULT_FAIL:COMPENSRESULT_SUCCESS;
					msg.obj = body;
					// Posting through mHandler delivers the callback on the handler's thread. An
					// exception in this thread is only printed, and no callback is sent.
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Sends devid as a GET query and hands the raw body to the listener. An empty body or a
	 * non-200 reply becomes COMPENSRESULT_FAIL, and an exception sends no callback.
	 */
	public void checkOnlineCompensation (final String devid, final String url, OnlineCompensationListener onlineCompensationListener) {
		mOnlineCompensationListener = onlineCompensationListener;
		new Thread() {
			public void run() {
				try {
					HttpGet request = new HttpGet(url + "?devid=" + devid);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient.execute(request);
					String body = "";
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					}
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_ONLINECOMPENSATION;
					msg.arg1 = body.length()==0?COMPENSRESULT_FAIL:COMPENSRESULT_SUCCESS;
					msg.obj = body;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
