/*
 * Shows the daily-limit dialog with a continue button, plus share and turntable buttons depending
 * on the two constructor flags. buttons() rebuilds the list from the flags on every call. A tap
 * looks up the chosen text again to decide which listener method to call.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's red packets have reached their limit: open more by sharing or the turntable.
 */
public class CeilingDialog extends BaseAlertDialog {
	private boolean hasRotate;    // 显示大转盘
	private boolean isCanShare;   // 显示分享

	public interface ClickListenerInterface {
		void doOpen();

		void doShare();

		void doRotarlTable();
	}

	private ClickListenerInterface clickListenerInterface;

	public CeilingDialog(Context context, boolean hasRotate, boolean isCanShare) {
		super(context, R.style.common_dialog);
		this.hasRotate = hasRotate;
		this.isCanShare = isCanShare;
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		setChoices(mLayoutInflater, "今日红包已达上限", "分享给好友或玩大转盘，获得更多红包", buttons(), new Callback1<Integer>() {
			@Override
			public void execute(Integer which) {
				if (clickListenerInterface != null) {
					// Indices shift with the flags, so the choice is matched by its text rather
					// than its position. With only hasRotate set, index 1 is "大转盘", not "分享".
					String choice = buttons()[which];
					if (choice.equals("分享")) {
						clickListenerInterface.doShare();
					} else if (choice.equals("大转盘")) {
						clickListenerInterface.doRotarlTable();
					} else {
						// Only "继续开红包" is left at this point, so it calls doOpen.
						clickListenerInterface.doOpen();
					}
				}
			}
		});
	}

	private String[] buttons() {
		List<String> buttons = new ArrayList<>();
		// Always first, so the dialog has at least one button and at most three, within the four
		// that setChoices supports.
		buttons.add("继续开红包");
		if (isCanShare) {
			buttons.add("分享");
		}
		if (hasRotate) {
			buttons.add("大转盘");
		}
		return buttons.toArray(new String[0]);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
