package com.NorveZo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhTTSDKSkinTest {

	@Test
	public void panelHoldsTextAndButtonsThatReportTheirIds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> clicks = new ArrayList<Integer>();
		View panel = ZhTTSDKSkin.getSkin(ZhTTSDKSkin.SKIN_CMCCMMSMSPAY_02).getSkinView(activity, 1,
				new ZhTTSDKSkin.SkinViewListener() {
					public void onClick(int controlID) {
						clicks.add(controlID);
					}
				});

		assertTrue(panel.findViewById(ZhTTSDKSkin.CONTROL_ID_TEXTVIEW) instanceof TextView);
		panel.findViewById(ZhTTSDKSkin.CONTROL_ID_CONFIRMBUTTON1).performClick();
		ViewGroup skin = (ViewGroup) ((ViewGroup) panel).getChildAt(0);
		skin.getChildAt(skin.getChildCount() - 1).performClick();
		assertEquals(List.of(ZhTTSDKSkin.ID_CONFIRMBUTTON, ZhTTSDKSkin.ID_CANCELBUTTON), clicks);

		assertNull(ZhTTSDKSkin.getSkin(ZhTTSDKSkin.SKIN_CMCCMMSMSPAY_02 + 1));
	}
}
