/*
 * Asks whether to leave a web page, with exit and stay buttons reported to the host through
 * doCancle and doStay. The width depends on type. show keeps the system navigation bar hidden: it
 * shows the window unfocusable, hides the bar, then restores focusability. The window is captured
 * in the constructor and reused by show and its helpers.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;

public class WebExitDialog extends BaseAlertDialog {
	private Context context;
	private TextView btn_webexit_exit;
	private TextView btn_webexit_stay;
	private int type;   // 决定弹窗宽度：0 为 80%，1 为 50%，其他为 90%
			
	public interface  ClickListenerInterface {

		public void doCancle();
		
		public void doStay();
	}
	
	private ClickListenerInterface clickListenerInterface;
	/**
	 * Taken from getWindow in the constructor, so show can set flags on it before the dialog
	 * appears.
	 */
	private Window window;
	
	public WebExitDialog(Context context,int type) {
		super(context, R.style.common_dialog);
		
		window = getWindow();
		this.context = context;
		this.type = type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		View view = mLayoutInflater.inflate(R.layout.popup_web_exit, null);
		setContentView(view);
		btn_webexit_exit = view.findViewById(R.id.btn_webexit_exit);
		btn_webexit_stay = view.findViewById(R.id.btn_webexit_stay);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值  
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Example on a 1080 px screen: type 0 gives 864 px, type 1 gives 540 px and any other
		// value gives 972 px.
		switch (type) {
		case 0:
			lp.width =(int) (dm.widthPixels * 0.8);
			break;
		case 1:
			lp.width =(int) (dm.widthPixels * 0.5);
			break;
		default:
			lp.width =(int) (dm.widthPixels * 0.9);
			break;
		}
        dialogWindow.setAttributes(lp);
		//事件处理 
		        
    	btn_webexit_exit.setOnClickListener(new clickListener());
    	btn_webexit_stay.setOnClickListener(new clickListener());
	}
	
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	
	//设置窗口不可获取焦点
	  private void focusNotAle(Window window) { 
	  // Setting this flag before the window appears keeps the dialog from taking input focus while
	  // it is added.
	  window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	  }

	  private void clearFocusNotAle(Window window) {
	  window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	  }

	  @Override
	  public void hideNavigationBar(final Window window) {
		  window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		  window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			  @Override
			  public void onSystemUiVisibilityChange(int visibility) {
				  // From KITKAT on, the sticky immersive flag is used; older versions fall back to
				  // low profile.
				  int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 
						  View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								  |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 
						  : View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								  |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LOW_PROFILE;
	  		window.getDecorView().setSystemUiVisibility(uiOptions);
		  }
	  });
	  
	  }

	  
	  @Override
	  public void show() {
	  // The order matters: the flag must be on before super.show, the bar is hidden once the
	  // window is showing, and the flag is cleared last so the dialog can take focus again.
	  focusNotAle(window);
	  super.show(); hideNavigationBar(window);
	  clearFocusNotAle(window);
	  }
	
	private class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// There is no fast-click filter here; the listener must be set before a tap because it
			// is called without a null check, and neither button dismisses the dialog itself.
			int id = v.getId();
			switch (id) {
			case R.id.btn_webexit_exit:
				clickListenerInterface.doCancle();
				break;
			case R.id.btn_webexit_stay:
				clickListenerInterface.doStay();
				break;
			default:
				break;
			}
		}
		
	}
}
