/*
 * Collects string constants that name configuration entries: an order number, per-product pricing
 * and naming tables, credential or setting keys grouped by prefix, the PAY_CHANNEL_ names and a
 * skin text colour entry. Most constants hold a string equal to their own identifier, but CHANNEL
 * and WO_BUILD_TYPE hold other text. The class has no state or methods and is only read through
 * its static fields.
 */
package com.NorveZo.util;

public class Config {
	/**
	 * CHANNEL's value is not its identifier, so a lookup must go through the constant rather than
	 * a string spelled after its name.
	 */
	public static final String ORD_NO = "ORD_NO";
	public static final String CHANNEL = "CHINA_UNICOM_MOBILE_CHANNEL";
	/**
	 * Twenty per-product keys numbered from 1, so the key for product n sits at index n - 1; for
	 * example PRICING[0] is PRICING1. PRODUCT_NAME and PRODUCT_PRICE use the same layout.
	 */
	public static final String[] PRICING = { "PRICING1", "PRICING2",
			"PRICING3", "PRICING4", "PRICING5", "PRICING6", "PRICING7",
			"PRICING8", "PRICING9", "PRICING10", "PRICING11", "PRICING12",
			"PRICING13", "PRICING14", "PRICING15", "PRICING16", "PRICING17",
			"PRICING18", "PRICING19", "PRICING20" };
	public static final String[] THIRD_PARTY = { "THIRD_PARTY1", "THIRD_PARTY2",
		"THIRD_PARTY3", "THIRD_PARTY4", "THIRD_PARTY5", "THIRD_PARTY5", "THIRD_PARTY6",
		"THIRD_PARTY7", "THIRD_PARTY8", "THIRD_PARTY9", "THIRD_PARTY10",
		"THIRD_PARTY11", "THIRD_PARTY12", "THIRD_PARTY13", "THIRD_PARTY14",
		"THIRD_PARTY15", "THIRD_PARTY16", "THIRD_PARTY17", "THIRD_PARTY18",
		"THIRD_PARTY19", "THIRD_PARTY20" };
	public static final String[] PRODUCT_NAME = { "PRODUCT_NAME1", "PRODUCT_NAME2",
		"PRODUCT_NAME3", "PRODUCT_NAME4", "PRODUCT_NAME5", "PRODUCT_NAME6", "PRODUCT_NAME7",
		"PRODUCT_NAME8", "PRODUCT_NAME9", "PRODUCT_NAME10", "PRODUCT_NAME11", "PRODUCT_NAME12",
		"PRODUCT_NAME13", "PRODUCT_NAME14", "PRODUCT_NAME15", "PRODUCT_NAME16", "PRODUCT_NAME17",
		"PRODUCT_NAME18", "PRODUCT_NAME19", "PRODUCT_NAME20" };
	public static final String[] PRODUCT_PRICE = { "PRODUCT_PRICE1", "PRODUCT_PRICE2",
		"PRODUCT_PRICE3", "PRODUCT_PRICE4", "PRODUCT_PRICE5", "PRODUCT_PRICE6", "PRODUCT_PRICE7",
		"PRODUCT_PRICE8", "PRODUCT_PRICE9", "PRODUCT_PRICE10", "PRODUCT_PRICE11", "PRODUCT_PRICE12",
		"PRODUCT_PRICE13", "PRODUCT_PRICE14", "PRODUCT_PRICE15", "PRODUCT_PRICE16", "PRODUCT_PRICE17",
		"PRODUCT_PRICE18", "PRODUCT_PRICE19", "PRODUCT_PRICE20" };
	public static final String WO_BUILD_TYPE="build_tpye";
	/**
	 * Credential keys follow in groups, each group sharing one prefix; apart from WO_BUILD_TYPE
	 * above, their values match their identifiers.
	 */
	public static final String EHOOPAY_MERID = "EHOOPAY_MERID";
	public static final String EHOOPAY_OPENAPPID = "EHOOPAY_OPENAPPID";
	
	public static final String ANYSDK_APPKEY = "ANYSDK_APPKEY";
	public static final String ANYSDK_APPSECRET = "ANYSDK_APPSECRET";
	public static final String ANYSDK_PRIVATEKEY = "ANYSDK_PRIVATEKEY";
	public static final String ANYSDK_OAUTHLOGINSERVER = "ANYSDK_OAUTHLOGINSERVER";
	
	public static final String SIKAI_MERCHANTID = "SIKAI_MERCHANTID";
	public static final String SIKAI_MERCHANTPASSWD = "SIKAI_MERCHANTPASSWD";
	public static final String SIKAI_SYSTEMID = "SIKAI_SYSTEMID";
	public static final String SIKAI_APPNAME = "SIKAI_APPNAME";
	public static final String SIKAI_APPID = "SIKAI_APPID";
	public static final String SIKAI_CHANNELID = "SIKAI_CHANNELID";
	
	public static final String MM_INFO_APPID = "MM_INFO_APPID";
	public static final String MM_INFO_APPKEY = "MM_INFO_APPKEY";
	
	public static final String LINKPAY_SOFTCODE = "LINKPAY_SOFTCODE";
	public static final String LINKPAY_SOFTKEY  = "LINKPAY_SOFTKEY";
	public static final String LINKPAY_GAMENAME = "LINKPAY_GAMENAME";
	public static final String LINKPAY_SERVICEPHONE = "LINKPAY_SERVICEPHONE";
	public static final String LINKPAY_COMPANY = "LINKPAY_COMPANY";
	/**
	 * Channel name keys, each a plain string equal to its identifier; COLOUR_SKIN2_TEXT sits among
	 * them without the PAY_CHANNEL_ prefix.
	 */
	public static final String PAY_CHANNEL_TEST = "PAY_CHANNEL_TEST";
	public static final String PAY_CHANNEL_MM = "PAY_CHANNEL_MM";
	public static final String PAY_CHANNEL_EHOO = "PAY_CHANNEL_EHOO";
	public static final String PAY_CHANNEL_MMSMS = "PAY_CHANNEL_MMSMS";
	public static final String PAY_CHANNEL_DUOTUI = "PAY_CHANNEL_DUOTUI";
	public static final String PAY_CHANNEL_WO = "PAY_CHANNEL_WO";
	public static final String PAY_CHANNEL_LINKPAY = "PAY_CHANNEL_LINKPAY";
	public static final String COLOUR_SKIN2_TEXT = "COLOUR_SKIN2_TEXT";
	public static final String PAY_CHANNEL_SIKAI = "PAY_CHANNEL_SIKAI";
	public static final String PAY_CHANNEL_ANY = "PAY_CHANNEL_ANY";
	public static final String PAY_CHANNEL_189 = "PAY_CHANNEL_189";
	public static final String PAY_CHANNEL_GD = "PAY_CHANNEL_GD";
	public static final String PAY_CHANNEL_PLAYPAY = "PAY_CHANNEL_PLAYPAY";
	public static final String PAY_CHANNEL_LINKALLPAY = "PAY_CHANNEL_LINKALLPAY";
	
	
}
