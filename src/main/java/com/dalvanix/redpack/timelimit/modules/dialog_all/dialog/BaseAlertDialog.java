/*
 * Gives each dialog a shared layout helper and a reward-video helper. A subclass fills its content
 * in the three-argument onCreate, usually through setChoices. setChoices inflates the common
 * layout, shows one button per given text and sizes the window to 80% of the screen width.
 * playRewardVideo plays a cached source, or loads one from the ad service the config names first.
 * It calls back only when the video closes after a verified reward. The reward flag is a field, so
 * all plays from one dialog share it.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;

/**
 * Base of the app's dialogs: onCreate hands the content to onCreate(Context, Bundle,
 * LayoutInflater), which each dialog fills.
 */
public abstract class BaseAlertDialog extends AlertDialog {
	/**
	 * The common layout's four button ids in order. setChoices pairs buttons[i] with BUTTONS[i],
	 * so more than four texts would throw ArrayIndexOutOfBoundsException.
	 */
	private static final int[] BUTTONS = {R.id.btn_first_dialog_common, R.id.btn_second_dialog_common,
			R.id.btn_third_dialog_common, R.id.btn_fourth_dialog_common};

	/**
	 * Written by onRewardVerify, then read and cleared by onAdClose, so one verified reward fires
	 * the callback once.
	 */
	private boolean canReward = false;

	public BaseAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the context's inflater, so the subclass does not have to fetch its own.
		onCreate(getContext(), savedInstanceState, LayoutInflater.from(getContext()));
	}

	protected abstract void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater);

	public void hideNavigationBar(Window window) {
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/**
	 * Fills the common layout: a title, a message and a button for each text; a tap on button i
	 * gives i to the callback.
	 */
	protected View setChoices(LayoutInflater inflater, String title, CharSequence message, String[] buttons, final Callback1<Integer> callback) {
		View view = inflater.inflate(R.layout.dialog_common, null);
		setContentView(view);
		((TextView) view.findViewById(R.id.text_title_dialog_common)).setText(title);
		((TextView) view.findViewById(R.id.text_message_dialog_common)).setText(message);
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			TextView button = view.findViewById(BUTTONS[i]);
			button.setText(buttons[i]);
			// Buttons beyond buttons.length keep whatever visibility the layout gives them.
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new OnSafeClickListener() {
				@Override
				protected void onSafeClick(View v) {
					callback.execute(index);
				}
			});
		}
		// On a screen 1080 pixels wide, the dialog becomes 864 pixels wide; the int cast drops any
		// fraction.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
		getWindow().setAttributes(lp);
		return view;
	}

	/**
	 * Plays a reward video, the cached one when there is one, else one loaded from the configured
	 * first platform; rewarded runs when it closes after a reward.
	 */
	protected void playRewardVideo(final Activity activity, AdRewardVideoSource cached, String ttCodeId, String gdtCodeId, final Callback0 rewarded) {
		final AdRewardVideoInteractionListener listener = new AdRewardVideoInteractionListener() {
			@Override
			public void onRewardVerify(boolean verify, int amount, String name) {
				// A false verify also clears the flag, so a close without a verified reward runs
				// nothing.
				canReward = verify;
			}

			@Override
			public void onAdClose() {
				// The flag is reset before rewarded runs, so a second close event cannot pay out
				// twice.
				if (canReward) {
					canReward = false;
					rewarded.execute();
				}
			}
		};
		// A cached source is rendered at once, and the ad config is not read.
		if (cached != null) {
			cached.setAdRewardVideoInteractionListener(listener).render(activity);
			return;
		}
		AdConfigVo adConfigVo = CachedModelService.find(AdConfigVo.class);
		// Any value other than "gdt", including a missing config, selects the toutiao service and
		// the toutiao code id.
		boolean gdt = adConfigVo != null && "gdt".equals(adConfigVo.getAdPlatformFrist());
		AdService adService = ModuleServices.moduleService(gdt ? "Ad" : "ToutiaoAd", AdService.class);
		String codeId = gdt ? gdtCodeId : ttCodeId;
		// A null or empty code id is swapped for the literal shown here before the slot is built.
		adService.loadRewardVideoAd(activity, AdSlotUtils.getAdRewardVideoSlotSimple(gdt ? "gdt" : "toutiao",
				StringUtil.isNullOrEmpty(codeId) ? "YOUR_REWARD_CODE_ID" : codeId))
				.onAdError(new Callback1<ErrorCode>() {
					@Override
					public void execute(ErrorCode code) {
						// A load error only shows a toast; rewarded is not called.
						WidgetUtil.toastShort(activity, "广告加载失败，请稍后再试");
					}
				}).onAdLoad(new Callback1<AdRewardVideoSource>() {
					@Override
					public void execute(AdRewardVideoSource source) {
						source.setAdRewardVideoInteractionListener(listener).render(activity);
					}
				});
	}
}
