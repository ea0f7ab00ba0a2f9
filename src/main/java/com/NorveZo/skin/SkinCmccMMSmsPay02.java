/*
 * Builds a payment dialog view from PNG assets under iap/02/, preferring a variant suffixed with
 * the pid and falling back to a shared image. Each graphic that loads adds its element: a
 * background panel, an overlay image, two confirm buttons and a cancel button, plus an empty text
 * view that is always added. All sizes are design units from an 860-tall layout multiplied by one
 * scale factor. Button taps are forwarded to the SkinViewListener as ID_CONFIRMBUTTON or
 * ID_CANCELBUTTON.
 */
package com.NorveZo.skin;

import static com.NorveZo.skin.ZhTTSDKSkin.CONTROL_ID_CONFIRMBUTTON;
import static com.NorveZo.skin.ZhTTSDKSkin.CONTROL_ID_CONFIRMBUTTON1;
import static com.NorveZo.skin.ZhTTSDKSkin.CONTROL_ID_TEXTVIEW;
import static com.NorveZo.skin.ZhTTSDKSkin.ID_CANCELBUTTON;
import static com.NorveZo.skin.ZhTTSDKSkin.ID_CONFIRMBUTTON;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorveZo.skin.ZhTTSDKSkin.SkinView;
import com.NorveZo.skin.ZhTTSDKSkin.SkinViewListener;
import com.NorveZo.util.Util;

import java.io.InputStream;

/*
 * 移动短信mm皮肤
 */
public class SkinCmccMMSmsPay02 implements SkinView {
	/**
	 * Design height of the skin artwork in units; every layout size below is expressed against it
	 * and multiplied by reviseH.
	 */
	private static final float pxHeight = 860;
	/**
	 * Target height in dip; the panel ends up exactly as tall as Util.dip2px of this value, since
	 * pxHeight * reviseH cancels back to it.
	 */
	private static final float dipHeight = 430;
	/**
	 * Loads all five drawables first, then builds the view tree; the caller gets parentLayout and
	 * hears about taps only through skinViewListener.
	 */
	@Override
	public View getSkinView(Activity activity, int pid,
			final SkinViewListener skinViewListener) {
		// 皮肤背景框
		Bitmap confirmBitmap1 = null;
		Bitmap bgBitmap = null;
		BitmapDrawable pay_skin2_bg = null;
		BitmapDrawable pay_skin2_src = null;
		BitmapDrawable pay_skin2_confirm_up = null;
		BitmapDrawable pay_skin2_confirm_up1 = null;
		BitmapDrawable pay_skin2_cancel_up = null;
		// For each asset the pid-specific file is tried first; any exception, such as a missing
		// file, falls through to the generic name, and if that also fails the drawable stays null
		// and its element is left out.
		try {
			InputStream is = activity.getResources().getAssets().open("iap/02/pay_skin2_bg_"+pid+".png"); // 获取背景图片
			bgBitmap = BitmapFactory.decodeStream(is);
			pay_skin2_bg = new BitmapDrawable(bgBitmap);
		} catch (Exception e1) {
			try {
				bgBitmap = BitmapFactory.decodeStream(activity.getResources()
						.getAssets().open("iap/02/pay_skin2_bg.png"));
				pay_skin2_bg = new BitmapDrawable(bgBitmap);
			} catch (Exception e) {

			}
		}
		try {
			InputStream is = activity.getResources().getAssets().open("iap/02/pay_skin2_src_"+pid+".png"); // 获取前景图片
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			pay_skin2_src = new BitmapDrawable(bitmap);
		} catch (Exception e1) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(activity
						.getResources().getAssets()
						.open("iap/02/pay_skin2_src.png"));
				pay_skin2_src = new BitmapDrawable(bitmap);
			} catch (Exception e) {

			}
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(activity
					.getResources()
					.getAssets()
					.open("iap/02/pay_skin2_confirm_up_"+pid+".png"));
			pay_skin2_confirm_up = new BitmapDrawable(bitmap);
		} catch (Exception e1) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(activity
						.getResources().getAssets()
						.open("iap/02/pay_skin2_confirm_up.png"));
				pay_skin2_confirm_up = new BitmapDrawable(bitmap);
			} catch (Exception e) {

			}
		}
		try {
			// confirmBitmap1 is kept outside this block because both confirm buttons later take
			// their width from it.
			confirmBitmap1 = BitmapFactory.decodeStream(activity
					.getResources()
					.getAssets()
					.open("iap/02/pay_skin2_confirm_up1_"+pid+".png"));
			pay_skin2_confirm_up1 = new BitmapDrawable(confirmBitmap1);
		} catch (Exception e1) {
			try {
				confirmBitmap1 = BitmapFactory.decodeStream(activity
						.getResources().getAssets()
						.open("iap/02/pay_skin2_confirm_up1.png"));
				pay_skin2_confirm_up1 = new BitmapDrawable(confirmBitmap1);
			} catch (Exception e) {

			}
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(activity.getResources()
					.getAssets().open("iap/02/pay_skin2_cancel_up_"+pid+".png"));
			pay_skin2_cancel_up = new BitmapDrawable(bitmap);
		} catch (Exception e1) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(activity
						.getResources().getAssets()
						.open("iap/02/pay_skin2_cancel_up.png"));
				pay_skin2_cancel_up = new BitmapDrawable(bitmap);
			} catch (Exception e) {
			}
		}
		// Single scale factor for the whole skin: if Util.dip2px returns 645 for 430 dip, reviseH
		// is 0.75, so a 70-unit button becomes (int) 52.5 = 52 px tall.
		float reviseH = Util.dip2px(activity, dipHeight) / pxHeight;
		RelativeLayout parentLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		parentLayout.setLayoutParams(parentLayoutParams);
		// rl2 is the panel holding the background and all controls; it is attached to parentLayout
		// only when the background loaded.
		RelativeLayout rl2 = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rl2params = null;
		if (pay_skin2_bg != null) {
			// Width is the bitmap's own pixel width scaled by reviseH, while height is fixed to
			// pxHeight * reviseH, so the artwork keeps its aspect ratio only when it is 860 px
			// tall.
			rl2params = new RelativeLayout.LayoutParams(
					(int) (bgBitmap.getWidth() * reviseH),
					(int) (pxHeight * reviseH));
			rl2params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			parentLayout.addView(rl2, rl2params);
			ImageView imageView = new ImageView(activity);
			RelativeLayout.LayoutParams imageviewparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			imageviewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageView.setBackgroundDrawable(pay_skin2_bg);
			if (pay_skin2_src != null) {
				// The overlay image is stretched with FIT_XY over the background to fill the whole
				// panel.
				imageView.setImageDrawable(pay_skin2_src);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			rl2.addView(imageView, imageviewparams);
		}
		if (pay_skin2_confirm_up != null) {
			ImageButton confirmButton = new ImageButton(activity);
			confirmButton.setId(CONTROL_ID_CONFIRMBUTTON);
			RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(
					(int) (confirmBitmap1.getWidth() * reviseH),
					(int) (70 * reviseH));
			confirmButton.setBackgroundDrawable(pay_skin2_confirm_up);
			// Pinned to the panel bottom, centered, 20 units up; at reviseH 0.75 that margin is 15
			// px.
			confirmButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			confirmButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			confirmButtonParams.bottomMargin = (int)(20 * reviseH);
			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					skinViewListener.onClick(ID_CONFIRMBUTTON);

				}
			});
			rl2.addView(confirmButton, confirmButtonParams);
		}
		// Same size, rules and listener as the first confirm button; being added later it is drawn
		// on top of it, and a tap on either reports ID_CONFIRMBUTTON.
		if (pay_skin2_confirm_up1 != null) {
			ImageButton confirmButton = new ImageButton(activity);
			confirmButton.setId(CONTROL_ID_CONFIRMBUTTON1);
			RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(
					(int) (confirmBitmap1.getWidth() * reviseH),
					(int) (70 * reviseH));
			confirmButton.setBackgroundDrawable(pay_skin2_confirm_up1);
			confirmButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			confirmButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			confirmButtonParams.bottomMargin =(int) (20 * reviseH);
			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					skinViewListener.onClick(ID_CONFIRMBUTTON);
				}
			});
			rl2.addView(confirmButton, confirmButtonParams);
		}
		TextView textView = new TextView(activity);
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A 100-unit bottom margin puts the text just above the confirm buttons, which take 20
		// units of margin plus 70 of height, 90 in all.
		textViewLayoutParams.bottomMargin = (int)(100*reviseH);
		// Created with no text; CONTROL_ID_TEXTVIEW lets this view be located by id once the
		// method returns.
		textView.setId(CONTROL_ID_TEXTVIEW);
		rl2.addView(textView, textViewLayoutParams);
		if (pay_skin2_cancel_up != null) {
			ImageButton cancelButton = new ImageButton(activity);
			// A 45-unit square in the panel's top-right corner, inset 20 units from the top and 30
			// from the right.
			RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
					(int) (45 * reviseH),
					(int) (45 * reviseH));
			cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			cancelButtonParams.topMargin = (int) (20*reviseH);
			cancelButtonParams.rightMargin = (int) (30 * reviseH);
			cancelButton.setBackgroundDrawable(pay_skin2_cancel_up);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					skinViewListener.onClick(ID_CANCELBUTTON);
				}
			});
			rl2.addView(cancelButton, cancelButtonParams);

		}
		return parentLayout;
	}
}
