/*
 * Shows the first-run terms dialog with four buttons and maps each button index to one listener
 * method. The dialog neither dismisses itself nor records the choice; the listener handles both.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;

/**
 * The first-run declaration: agree, exit, or read the privacy policy or the user agreement.
 */
public class DeclarationDialog extends BaseAlertDialog {

	public interface ClickListenerInterface {
		void doExit();

		void doAgree();

		void doDeclaration();

		void doAggrement();
	}

	private ClickListenerInterface clickListenerInterface;

	public DeclarationDialog(Context context) {
		super(context, R.style.common_dialog);
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		// The array order fixes the indices the switch checks: 0 agree, 1 exit, 2 privacy policy
		// (doDeclaration), 3 user agreement (doAggrement). The two must change together.
		setChoices(mLayoutInflater, "用户协议与隐私政策", "欢迎使用红包天天抢！请阅读并同意《用户协议》与《隐私政策》后开始使用。", new String[]{"同意", "不同意并退出", "隐私政策", "用户协议"}, new Callback1<Integer>() {
			@Override
			public void execute(Integer which) {
				if (clickListenerInterface != null) {
					switch (which) {
					case 0:
						clickListenerInterface.doAgree();
						break;
					case 1:
						clickListenerInterface.doExit();
						break;
					case 2:
						clickListenerInterface.doDeclaration();
						break;
					case 3:
						clickListenerInterface.doAggrement();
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
