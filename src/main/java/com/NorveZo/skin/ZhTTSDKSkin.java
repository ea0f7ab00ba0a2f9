/*
 * Holds the skin id, the view ids set on skin controls and the click codes passed to
 * SkinViewListener, plus a factory that maps a skin id to its SkinView.
 */
package com.NorveZo.skin;

import android.app.Activity;
import android.view.View;

public class ZhTTSDKSkin {
	public static final int SKIN_CMCCMMSMSPAY_02 = 4000;
	public static final int ID_CONFIRMBUTTON     = 5000;
	public static final int ID_CANCELBUTTON      = 5001;
	public static final int CONTROL_ID_TEXTVIEW = 1;
	public static final int CONTROL_ID_CONFIRMBUTTON = 2;
	public static final int CONTROL_ID_CONFIRMBUTTON1 = 3;
	public interface SkinViewListener {
		abstract void onClick(int controlID);
	}

	public interface SkinView {
		public abstract View getSkinView(final Activity activity,int pid,SkinViewListener skinViewListener);
	}

	/**
	 * Returns a new SkinCmccMMSmsPay02 for SKIN_CMCCMMSMSPAY_02 and null for any other id.
	 */
	public static SkinView getSkin(int skin_id) {
		SkinView skinView = null;
		switch (skin_id) {
		case SKIN_CMCCMMSMSPAY_02:
			skinView = new SkinCmccMMSmsPay02();
			break;
		}
		return skinView;
	}
}
