package com.NorveZo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

public class Util {

	/**
	 * Application meta-data as text, "" when absent.
	 */
	public static String getConfigData(Context context, String key) {
		String value = readMetaDataIntStr(context, key);
		return value == null ? "" : value;
	}

	/**
	 * Application meta-data as text, also when aapt stored it as a number or boolean; null when
	 * absent.
	 */
	public static String readMetaDataIntStr(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String loadSharedString(Context context, String category, String key, String defValue) {
		return context.getSharedPreferences(category, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void saveSharedString(Context context, String category, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(category, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getChannelID(Context context) {
		return readMetaDataIntStr(context, Config.CHANNEL);
	}

	public static String getUDID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Each byte of data XOR the key's byte at the same place, the key repeated.
	 */
	public static byte[] xorString(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}

	public static String encodeBASE64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
