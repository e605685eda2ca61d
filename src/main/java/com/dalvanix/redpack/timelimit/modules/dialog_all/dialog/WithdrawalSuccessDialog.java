/*
 * Confirms a successful withdrawal by showing the amount in a formatted message, whose ending
 * depends on arriveType, and a single button reported to the host through doCancle. The views are
 * built in onCreate through init. The listener must be set before the button is tapped, since it
 * is called without a null check.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

public class WithdrawalSuccessDialog extends AlertDialog{
	private Button btn_item_withdrawalsuccess;
	private TextView text_item_withdrawalsuccess_arrivetime;
	private String money;
	private Context context;
	/**
	 * A value of 0 selects the message about approval within 24 hours; any other value selects the
	 * other ending.
	 */
	private int arriveType;
	
	public interface  ClickListenerInterface {
		public void doCancle();		
		
	}
	
	private ClickListenerInterface clickListenerInterface;
	
	public WithdrawalSuccessDialog(Context context,String money,int arriveType) {
		super(context, R.style.common_dialog);
         
		this.context = context;
		this.money = money;
		this.arriveType = arriveType;
	}

	@Override  
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        init();  
    }
	
	private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_success, null);
        setContentView(view);
    	btn_item_withdrawalsuccess = view.findViewById(R.id.btn_item_withdrawalsuccess);		
    	text_item_withdrawalsuccess_arrivetime = view.findViewById(R.id.text_item_withdrawalsuccess_arrivetime);
    	
    	if (arriveType == 0) {    		
            // Html.fromHtml turns the font tag into styled text, so the amount appears in white
            // inside the surrounding plain text.
            String moneyHtml = "成功提现"+"<font color = " + "\"#FFFFFF\"" + ">"+money+"</font> "
            		+ "元，提现金额将在24小时后审批到账";
            text_item_withdrawalsuccess_arrivetime.setText(Html.fromHtml(moneyHtml));
		}else {
			//金额拼接
			String moneyHtml = "成功提现"+"<font color = " + "\"#FFFFFF\"" + ">"+money+"</font> "
					+ "元，请留意微信查收";
			text_item_withdrawalsuccess_arrivetime.setText(Html.fromHtml(moneyHtml));
		}
    	
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值  
		int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        // 80% of the screen width, for example 864 px on a 1080 px screen.
        lp.width = (int) (screenWidth*0.80); // 宽度  
        
        dialogWindow.setAttributes(lp);
    	//事件处理 
    	btn_item_withdrawalsuccess.setOnClickListener(new clickListener());
	}
	
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	
	
	private class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Taps that WidgetUtil.notFastClick rejects are dropped, and the button does not
			// dismiss the dialog itself; closing is left to the implementer of doCancle.
			if(WidgetUtil.notFastClick()){
				int id = v.getId();
				switch (id) {
				case R.id.btn_item_withdrawalsuccess:
					clickListenerInterface.doCancle();
					break;
				}
			}
		}
		
	}
}
