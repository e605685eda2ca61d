/*
 * A two-button dialog whose title, message and first button text depend on status. Index 0
 * (switch, or log in again) calls doSure; index 1 (cancel) calls doClose.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;

/**
 * Status 0: this WeChat already belongs to another account, switch to it? Status 1: the account logged in elsewhere, log in again?
 */
public class ChangeAccountDialog extends BaseAlertDialog {
	private int status;   // 0 切换账号，1 重新登录

	public interface ClickListenerInterface {
		void doClose();

		void doSure();
	}

	private ClickListenerInterface clickListenerInterface;

	public ChangeAccountDialog(Context context, int status) {
		super(context, R.style.common_dialog);
		this.status = status;
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		// Any status other than 0 takes the re-login texts, not only status 1.
		setChoices(mLayoutInflater, status == 0 ? "切换账号" : "账号已离线", status == 0 ? "该微信已绑定其他账号，是否切换到该账号？" : "您的账号已在其他设备登录，是否重新登录？", new String[]{status == 0 ? "切换" : "重新登录", "取消"}, new Callback1<Integer>() {
			@Override
			public void execute(Integer which) {
				if (clickListenerInterface != null) {
					// Nothing here dismisses the dialog, and taps do nothing until a listener is
					// set.
					switch (which) {
					case 0:
						clickListenerInterface.doSure();
						break;
					case 1:
						clickListenerInterface.doClose();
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
