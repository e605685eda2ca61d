/*
 * Shows a dialog that offers to unlock a red packet: the close icon dismisses it, and a tap on the
 * unlock area is passed to the host through doLock. The views are built in the three-argument
 * onCreate, and setClicklistener only has to be called before the tap.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;

public class UnlockRedpackDialog extends BaseAlertDialog {
	private Context context;
	private FrameLayout rl_lock_unlock_redpack;
	public interface  ClickListenerInterface {

		void doLock();

	}
	
	private ClickListenerInterface clickListenerInterface;
	
	public UnlockRedpackDialog(Context context) {
		super(context, R.style.common_dialog);
		
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		View view = mLayoutInflater.inflate(R.layout.dialog_unlock_redpack, null);
    	setContentView(view);
		rl_lock_unlock_redpack = view.findViewById(R.id.rl_lock_unlock_redpack);
	    Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog takes 80% of the screen width.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
		view.findViewById(R.id.iv_close_unlock_redpack).setOnClickListener(new OnSafeClickListener() {
			@Override
			protected void onSafeClick(View v) {
				dismiss();
			}
		});

		// This tap does not dismiss the dialog, so closing after an unlock is left to the
		// listener; without a listener the tap does nothing.
		rl_lock_unlock_redpack.setOnClickListener(new OnSafeClickListener() {
			@Override
			protected void onSafeClick(View v) {
				if(clickListenerInterface!=null){
					clickListenerInterface.doLock();
				}
			}
		});
	}
	
	
	
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
