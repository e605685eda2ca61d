/*
 * Shows an update prompt with the target version, a message and an update button, plus a close
 * icon unless state is 1. The views are built in onCreate through init, and both buttons report
 * through ClickListenerInterface. The listener has to be set before the dialog is tapped, since
 * the handler calls it without a null check. Neither button closes the dialog itself.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

public class UpLoadDialog extends AlertDialog{
	private Button btn_itemupdate;
	private ImageView iv_itemupdate_close;
	private TextView text_itemupdate_version;
	private TextView text_item_update_msg;
	private Context mContext;
	private String version;
	private String message;
	/**
	 * A value of 1 hides the close icon in init; any other value keeps it.
	 */
	int state;
	
	public interface  ClickListenerInterface {

		public void doConfirm();		
		public void doCancle();

	}
	
	private ClickListenerInterface clickListenerInterface;
	
	public UpLoadDialog(Context mContext,String version,String message,int state) {
		super(mContext, R.style.common_dialog);
       
		 this.mContext=mContext;
		 this.version=version;
		 this.message=message;
		 this.state=state;
	}

	@Override  
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        init();  
    }
	
	private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_update, null);
        setContentView(view);
    	text_itemupdate_version = view.findViewById(R.id.text_itemupdate_version);		
        iv_itemupdate_close = view.findViewById(R.id.iv_itemupdate_close);		
    	text_item_update_msg = view.findViewById(R.id.text_item_update_msg);
    	btn_itemupdate = view.findViewById(R.id.btn_itemupdate);
    	text_itemupdate_version.setText("是否更新到"+version+"版本？");
    	// The icon is shown by default and hidden afterwards only for state 1, so the layout's own
    	// visibility setting does not matter.
    	iv_itemupdate_close.setVisibility(View.VISIBLE);
    	text_item_update_msg.setText(message);
    	// state 为 1 时不显示关闭按钮
    	if(state == 1){
    		iv_itemupdate_close.setVisibility(View.GONE);
    	}
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值  
		int screenWidth=mContext.getResources().getDisplayMetrics().widthPixels;
        // 80% of the screen width; on a 720 px screen that is 576 px.
        lp.width = (int) (screenWidth*0.80); // 宽度  
        
        dialogWindow.setAttributes(lp);
    	//事件处理 
		iv_itemupdate_close.setOnClickListener(new clickListener());
    	btn_itemupdate.setOnClickListener(new clickListener());
	}
	
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	
	
	/**
	 * One listener class serves both buttons and routes taps by view id.
	 */
	private class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// WidgetUtil.notFastClick decides whether a tap comes too close after the previous
			// one; rejected taps are dropped.
			if(WidgetUtil.notFastClick()){
				int id = v.getId();
				switch (id) {
				case R.id.iv_itemupdate_close:
					clickListenerInterface.doCancle();
					break;
				case R.id.btn_itemupdate:
					clickListenerInterface.doConfirm();
					break;

				}
			}
		}
		
	}
}
