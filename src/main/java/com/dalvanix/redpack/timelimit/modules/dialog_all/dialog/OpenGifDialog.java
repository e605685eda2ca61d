/*
 * Builds its content in code rather than from the common layout: a coin label above a caption,
 * both centred, with the coin spinning by the anim_hall_zhuanpan animation. There are no buttons
 * and no listener, so the caller has to dismiss it.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;

/**
 * The opening animation shown while a red packet is being opened.
 */
public class OpenGifDialog extends BaseAlertDialog {

	public OpenGifDialog(Context context) {
		super(context, R.style.common_dialog);
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView coin = new TextView(mContext);
		coin.setText("開");
		coin.setTextSize(40);
		coin.setGravity(Gravity.CENTER);
		coin.setTextColor(Color.parseColor("#FFD8342A"));
		coin.setBackgroundColor(Color.parseColor("#FFF5C242"));
		// 240 is in pixels, not dp, so the coin's size on screen varies with display density.
		layout.addView(coin, 240, 240);
		TextView text = new TextView(mContext);
		text.setText("红包开启中…");
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		setContentView(layout);
		// Started after setContentView, once the coin is part of the dialog's content.
		coin.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_hall_zhuanpan));
	}
}
