/*
 * Queues analytics events as Intents to a background Android Service, which caches them in a
 * SQLite table and uploads them as HTTP GET requests. Static helpers pack a type, four strings,
 * optional JSON and a log-type code into Intent extras and call startService, and onStartCommand
 * unpacks them on a new thread. Normal (200) and debug (202) entries pass through nativeLog, which
 * inserts a row and, when online, drains the table through doGet, deleting each row only after
 * success. Timed entries (201) skip the table and are sent once. The static logLevel controls
 * local printing and whether debug entries reach the network.
 */
package com.NorveZo.log;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.NorveZo.util.Util;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class ZhTTSDKLog extends Service {

	private static final String LOG_CATEGORY = "log_category";
	private static final int DATABASE_VERSION = 7;
	private static final String TABLE_NAME = "tbl_log";
	private static final String DATABASE_NAME = "db_log";

	private static final int LOG_SUCCESS = 1;
	private static final int LOG_FAIL = 0;

	private static final int LOG_TYPE_NORMAL = 200;
	private static final int LOG_TYPE_NORMAL1 = 201;
	private static final int LOG_TYPE_DEBUG = 202;
	
	/**
	 * With OFF or LEVEL1, doGet reports debug entries as sent without any request, so they are
	 * deleted from the cache without ever being uploaded.
	 */
	private static final int LOG_DEBUG_OFF = 100;
	public static final int LOG_DEBUG_LEVEL1 = 101; // 本地输出日志，debug 日志不发送网络
	public static final int LOG_DEBUG_LEVEL2 = 102; // 不输出本地日志，debug 日志发送网络
	public static final int LOG_DEBUG_LEVEL3 = 103; // 本地输出日志，debug 日志发送网络

	/**
	 * A static lock serializes nativeLog across the per-request threads, guarding logIndex and the
	 * database handle that each call opens and closes.
	 */
	private static final Object mObject = new Object();
	private DatabaseHelper mDBHelper = null;
	private Context mApplicationContext = null;
	/**
	 * Appended to the time in nativeLog, for example "9:5:3-4", to tell apart entries made in the
	 * same second. Being static, it restarts at 1 with each new process.
	 */
	private static long logIndex = 1;
	private String mLogPath = "";

	/**
	 * While OFF, log() adds no PID suffix, doGet prints nothing locally, and debug entries are
	 * treated as sent.
	 */
	private static int logLevel = LOG_DEBUG_OFF;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {

		mApplicationContext = getApplicationContext();
		mDBHelper = new DatabaseHelper(mApplicationContext);
		// If this base URL is null, onStartCommand ignores every request.
		mLogPath = Util.readMetaDataIntStr(mApplicationContext,"LOG_PATH");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (mDBHelper != null) {
			mDBHelper.close();
		}
	}

	public int onStartCommand(Intent intent,int flags,int startId) {
		
		// The system can restart a sticky service with a null intent, and that start is skipped.
		if( intent != null && mLogPath != null)
		{
			final int logType = intent.getIntExtra("logtype", 0);
			final String type = intent.getStringExtra("type");
			final String arg1 = intent.getStringExtra("arg1");
			final String arg2 = intent.getStringExtra("arg2");
			final String arg3 = intent.getStringExtra("arg3");
			final String arg4 = intent.getStringExtra("arg4");
			final String arg5 = intent.getStringExtra("arg5");
			final String other = intent.getStringExtra("JSON");
			
			// Any other logtype, including the default 0 when the extra is absent, is dropped.
			switch(logType)
			{
				case LOG_TYPE_NORMAL:
				case LOG_TYPE_DEBUG:
				{
					// Each request runs on its own thread so that database and network work stays
					// off the main thread.
					new Thread(){
						public void run() {
							
							nativeLog(type, arg1, arg2, arg3, arg4, arg5, other, logType);
							super.run();
						}
					}.start();
				}
				break;
				case LOG_TYPE_NORMAL1:
				{
					new Thread(){
						public void run() {
							
							// Type 201 never touches the database: time plus the optional PID
							// suffix becomes a5, one attempt is made and its result is ignored, so
							// a failed send is lost.
							String time = getTime();
							if(arg5 != null){
								time = time + arg5;
							}
							doGet(type, arg1, arg2, arg3, arg4, time, null, logType);
						}
					}.start();
				}
				break;
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Any int is accepted. A value that is not one of the constants still adds the PID suffix and
	 * sends debug entries, but prints nothing locally.
	 */
	public static void setDebugLEVEL(int level)
	{
		logLevel = level;
	}

	/**
	 * 发送 app-valid 日志
	 * 
	 * @param context
	 */
	public static void logValid(Context context) {
		// This bypasses log(), so no PID suffix is added even when a debug level is set.
		Intent i = new Intent();
		i.setClass(context, ZhTTSDKLog.class);
		i.putExtra("logtype", LOG_TYPE_NORMAL);
		i.putExtra("type", "app-valid");
		context.startService(i);
	}

	/**
	 * 发送日志
	 * 
	 * @param context
	 * @param type
	 * @param a1
	 * @param a2
	 * @param a3
	 * @param a4
	 */
	public static void log(Context context, String type, String a1, String a2,
			String a3, String a4) {
		log(context, type, a1, a2, a3, a4, null , LOG_TYPE_NORMAL);
	}
	
	/**
	 * Debug entries are cached like normal ones, and logLevel at send time decides whether they
	 * are uploaded.
	 */
	public static void logd(Context context, String type, String a1, String a2,
			String a3, String a4) {
		log(context, type, a1, a2, a3, a4, null , LOG_TYPE_DEBUG);
	}
	
	/**
	 * 发送日志
	 * 
	 * @param context
	 * @param type
	 * @param a1
	 * @param a2
	 * @param a3
	 * @param a4
	 * @param JSONother
	 *            其他数据
	 */
	public static void log(Context context, String type, String a1, String a2,
			String a3, String a4, JSONObject JSONother) {
		log(context, type, a1, a2, a3, a4, JSONother , LOG_TYPE_NORMAL);
	}
	
	
	/**
	 * 发送日志
	 * 加时间
	 * 
	 * @param context
	 * @param type
	 * @param a1
	 * @param a2
	 * @param a3
	 * @param a4
	 */
	public static void log2(Context context, String type, String a1, String a2,
			String a3, String a4) {
		log(context, type, a1, a2, a3, a4, null , LOG_TYPE_NORMAL1);
	}
	

	/**
	 * app开始
	 * 
	 * @param context
	 */
	public static void logAppBegin(Context context) {
		// A missing key reads as "" and counts as new. The first call stores "no" and sends
		// a4="new", and later calls send an empty a4.
		String isNew = Util.loadSharedString(context, LOG_CATEGORY, "IsNew",
				"");
		if (isNew.equals("no")) {
			log(context, "app-b", Build.MODEL, Build.VERSION.RELEASE, "", "");
		} else {
			Util.saveSharedString(context, LOG_CATEGORY, "IsNew", "no");
			log(context, "app-b", Build.MODEL, Build.VERSION.RELEASE, "", "new");
		}
	}

	private static void log(Context context, String type, String a1, String a2,
			String a3, String a4, JSONObject JSONother, int log_type) {
		Intent i = new Intent();
		i.setClass(context, ZhTTSDKLog.class);
		i.putExtra("logtype", log_type);
		i.putExtra("type", type);
		i.putExtra("arg1", a1);
		i.putExtra("arg2", a2);
		i.putExtra("arg3", a3);
		i.putExtra("arg4", a4);
		// With pid 1234 this gives ":PID:1234", which the service appends after the time, for
		// example "9:5:3-4:PID:1234".
		String a5 = "";
		if(logLevel != LOG_DEBUG_OFF){
			int pid = android.os.Process.myPid();
			a5 = ":"+"PID:"+pid;
			i.putExtra("arg5", a5);
		}
		
		if(JSONother != null)
			i.putExtra("JSON", JSONother.toString());

		context.startService(i);
	}

	/**
	 * 本地缓存 发送日志
	 * 
	 * @param type
	 * @param a1
	 * @param a2
	 * @param a3
	 * @param a4
	 * @param a5
	 */
	private void nativeLog(String type, String a1, String a2,
			String a3, String a4, String a5, String JSONother, int log_type) {
		SQLiteDatabase db = null;
		synchronized (mObject) {

			// Fields are not zero-padded: 09:05:03 becomes "9:5:3".
			String time = getTime();
			time = time+ "-"+ logIndex;
			logIndex ++;
			if (a5 != null) {
				time = time + a5;
			}

			db = mDBHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("arg1", a1);
			values.put("arg2", a2);
			values.put("arg3", a3);
			values.put("arg4", a4);
			values.put("arg5", time);
			if (JSONother != null)
				values.put("other", JSONother);
			db.insert(TABLE_NAME, null, values);
			
			// When offline, the row stays cached and goes out in the drain of a later entry. Every
			// drained row is sent with the log_type of the entry that triggered the drain.
			if (Util.isNetworkConnected(mApplicationContext)) {
				sendLog(db, log_type);
			}
			
			db.close();
		}
	}

	private String getTime() {
		Time t = new Time();
		t.setToNow();

		return String.format("%d:%d:%d", t.hour, t.minute, t.second);
	}

	/**
	 * With limit "1" the cursor holds at most one row. After a success the row is deleted and the
	 * query is rerun. After a failure, or if the network drops, moveToNext returns false and the
	 * loop ends, leaving the row for the next drain.
	 */
	private void sendLog(SQLiteDatabase db, int log_type) {
		// Columns come back in the listed order, so indexes 0 to 7 below map id through other.
		Cursor cs = db.query(TABLE_NAME, new String[] { "id,type," +
				"arg1,arg2,arg3," +
				"arg4,arg5,other" }, null, null, null,
				null, null, "1");

		while (cs.moveToNext()) {
			if (Util.isNetworkConnected(mApplicationContext)) {
				int id = cs.getInt(0);
				String type = cs.getString(1);
				String a1 = cs.getString(2);
				String a2 = cs.getString(3);
				String a3 = cs.getString(4);
				String a4 = cs.getString(5);
				String a5 = cs.getString(6);
				String other = cs.getString(7);
				int result = doGet(type, a1, a2, a3, a4, a5, other, log_type);
				if (result == LOG_SUCCESS) {
					delLogCacheById(db, id);
					if (cs != null) {
						cs.close();
					}
					cs = db.query(TABLE_NAME, new String[] { "id,type," +
							"arg1,arg2,arg3," +
							"arg4,arg5,other" }, null, null,
							null, null, null, "1");
				}
			}
		}

		cs.close();
	}

	private void delLogCacheById(SQLiteDatabase db, int id) {

		db.delete(TABLE_NAME, "id=?", new String[] { Integer.toString(id) });
	}

	private int doGet(String type, String a1, String a2, String a3, String a4,
			String a5, String other, int log_type) {
		// The result starts as failure, so any exception, such as bad JSON, an encoding error or a
		// network error, leaves the cached row in place.
		int result = LOG_FAIL;

		try {
			String cv = Util.getVersionName(mApplicationContext);
			int sv = Util.getVersionCode(mApplicationContext);
			StringBuffer sb = new StringBuffer();
			// sb holds the prefix "<base>?p=", and sb1 builds the inner query string that is later
			// packed into p.
			sb.append(mLogPath + "?p=");

			StringBuffer sb1 = new StringBuffer();

			// Null fields are sent as empty values. sv is appended as a raw integer.
			sb1.append("type=" + URLEncoder.encode(type == null ? "" : type, "UTF-8") + "&");
			sb1.append("a1=" + URLEncoder.encode(a1 == null ? "" : a1, "UTF-8") + "&");
			sb1.append("a2=" + URLEncoder.encode(a2 == null ? "" : a2, "UTF-8") + "&");
			sb1.append("a3=" + URLEncoder.encode(a3 == null ? "" : a3, "UTF-8") + "&");
			sb1.append("a4=" + URLEncoder.encode(a4 == null ? "" : a4, "UTF-8") + "&");
			sb1.append("a5=" + URLEncoder.encode(a5 == null ? "" : a5, "UTF-8") + "&");
			sb1.append("cv=" + URLEncoder.encode(cv == null ? "" : cv, "UTF-8") + "&");
			sb1.append("sv=" + sv + "&");
			sb1.append("ChannelID=" + URLEncoder.encode(Util.getChannelID(mApplicationContext) == null ? "" : Util.getChannelID(mApplicationContext), "UTF-8") + "&");
			sb1.append("did=" + URLEncoder.encode(Util.getUDID(mApplicationContext) == null ? "" : Util.getUDID(mApplicationContext), "UTF-8"));

			// Each top-level JSON key becomes an extra key=value pair after did, leaving a
			// trailing "&".
			if (other != null && !other.equals("")) {
				sb1.append("&");

				JSONObject json = new JSONObject(other);

				Iterator<?> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					sb1.append(key + "=" + URLEncoder.encode(json.getString(key), "UTF-8") + "&");
				}
			}
			
			// The readable URL is printed before encoding, under LEVEL1 and LEVEL3 only.
			if(logLevel == LOG_DEBUG_LEVEL1 || logLevel == LOG_DEBUG_LEVEL3)
			{
				StringBuffer sbuf = new StringBuffer();
				sbuf.append(sb);
				sbuf.append(sb1);
				Log.i("ZhTTSDKLog",sbuf.toString());
			}
			
			// For example, a debug entry under LEVEL1 returns success with no request, while a
			// normal entry always goes to the network.
			if(log_type == LOG_TYPE_DEBUG && (logLevel == LOG_DEBUG_LEVEL1 || logLevel == LOG_DEBUG_OFF))
			{
				result = LOG_SUCCESS;
			}else{
				// getBytes uses the platform default charset. The bytes are XORed with a fixed key
				// and Base64-encoded, then URL-encoded because Base64 output can contain +, / and
				// =.
				byte[] plain = sb1.toString().getBytes();
				byte[] pass = "759@ZPI$51y*9^M".getBytes();
				byte[] crypt = Util.xorString(plain, pass);
				String encoded = Util.encodeBASE64(crypt);

				sb.append(URLEncoder.encode(encoded,"UTF-8"));

				HttpParams httpParameters = new BasicHttpParams();
				// Both connect and read time out after 6000 ms.
				HttpConnectionParams.setSoTimeout(httpParameters, 6000);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
				HttpGet httpGet = new HttpGet(sb.toString());
				httpGet.setParams(httpParameters);

				HttpClient httpclient = new DefaultHttpClient();
				boolean responseCode_200 = false;
				try {
					// Execute the GET call and obtain the response
					HttpResponse getResponse = httpclient.execute(httpGet);

					// Only exactly 200 counts as success. Any other status keeps the row for a
					// later retry.
					if (getResponse.getStatusLine().getStatusCode() == 200) {
						responseCode_200 = true;
					}
				} finally {
					// The connection manager is shut down even when execute throws. The exception
					// then reaches the outer catch, and the result stays a failure.
					httpclient.getConnectionManager().shutdown();
				}

				if (responseCode_200) {
					result = LOG_SUCCESS;
				} else {
					result = LOG_FAIL;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Opens db_log at schema version 7, creating or upgrading tbl_log.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE " + TABLE_NAME + " (");
			sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
			sb.append("type TEXT,");
			sb.append("arg1 TEXT,");
			sb.append("arg2 TEXT,");
			sb.append("arg3 TEXT,");
			sb.append("arg4 TEXT,");
			sb.append("arg5 TEXT,");
			sb.append("other TEXT");
			sb.append(");");
			db.execSQL(sb.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Databases from any earlier version gain the arg5 column, which onCreate already
			// includes for fresh installs.
			if (oldVersion < DATABASE_VERSION) {
				StringBuffer sb = new StringBuffer();
				sb.append("ALTER TABLE " + TABLE_NAME);
				sb.append(" ADD COLUMN ");
				sb.append("arg5 TEXT");
				db.execSQL(sb.toString());
			}
		}
	}
}
