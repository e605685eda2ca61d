/*
 * A two-button dialog: index 0 calls doOpen and index 1 calls doCancle. Taps are ignored while no
 * listener is set, and the dialog never dismisses itself.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;

/**
 * Asks to turn on notifications so that ready red packets are announced.
 */
public class OpenNoticeDialog extends BaseAlertDialog {

	public interface ClickListenerInterface {
		void doOpen();

		void doCancle();
	}

	private ClickListenerInterface clickListenerInterface;

	public OpenNoticeDialog(Context context) {
		super(context, R.style.common_dialog);
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		// The array order fixes the indices that the switch below checks.
		setChoices(mLayoutInflater, "开启通知", "开启通知，红包可领取时第一时间提醒您", new String[]{"去开启", "以后再说"}, new Callback1<Integer>() {
			@Override
			public void execute(Integer which) {
				if (clickListenerInterface != null) {
					switch (which) {
					case 0:
						clickListenerInterface.doOpen();
						break;
					case 1:
						clickListenerInterface.doCancle();
						break;
					}
				}
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
