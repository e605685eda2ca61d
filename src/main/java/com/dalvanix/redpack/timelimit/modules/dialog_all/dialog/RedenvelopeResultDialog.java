/*
 * Shows the amounts won from a red packet, an information ad below them and a button to double by
 * video. Doubling runs as a chain: request a reward-video order from the server, play the video,
 * and only after a verified reward send the doubling request with that order and the packet's
 * position. On "success", the local amounts are doubled and the message is redrawn. The protected
 * hooks let a subclass change any step. Dismissing the dialog, however it happens, notifies the
 * listener.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.h5.repository.AdGameRepository;
import com.dalvanix.redpack.timelimit.modules.h5.viewmodel.AdGameViewModel;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 红包结果：the amount just won and the new total, with the result ad; a reward video doubles
 * the amount once.
 */
public class RedenvelopeResultDialog extends BaseAlertDialog {
	protected Activity activity;
	protected long total;       // 新的金币总数
	protected long gold;        // 获得的金币
	protected long ticket;      // 获得的兑换券
	private RedpackMessageVo redpackMessageVo;
	protected AdGameViewModel mViewModel;
	protected AdConfigVo adConfigVo;
	protected ToutiaoAdVo toutiaoAdVo;
	protected GdtAdVo gdtAdVo;
	private View view;
	/**
	 * Set only when the server answers success, so a failed or unverified attempt leaves the
	 * button usable for another try.
	 */
	private boolean doubled = false;

	public interface ClickListenerInterface {
		void doClose();

		void doReLoad();

		void doDismiss();
	}

	private ClickListenerInterface clickListenerInterface;

	public RedenvelopeResultDialog(Activity activity, long total, long gold, long ticket, RedpackMessageVo redpackMessageVo) {
		super(activity, R.style.common_dialog);
		this.activity = activity;
		this.total = total;
		this.gold = gold;
		this.ticket = ticket;
		this.redpackMessageVo = redpackMessageVo;
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		// The view model and cached ad objects are read when the dialog is first shown, not when
		// it is constructed.
		mViewModel = new AdGameViewModel();
		mViewModel.init(new AdGameRepository(activity));
		adConfigVo = CachedModelService.find(AdConfigVo.class);
		toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);
		gdtAdVo = CachedModelService.find(GdtAdVo.class);
		// The view is kept so the doubling result can rewrite the message and the first button
		// later.
		view = setChoices(mLayoutInflater, "恭喜获得", message(), new String[]{"看视频翻倍", "收下"}, new Callback1<Integer>() {
			@Override
			public void execute(Integer which) {
				if (which == 0) {
					doubleReward();
				} else if (clickListenerInterface != null) {
					clickListenerInterface.doClose();
				}
			}
		});
		View adView = informationView();
		if (adView != null) {
			// An ad view can have only one parent, and the cached one may still sit in an earlier
			// dialog. It is detached first, since addView would otherwise throw
			// IllegalStateException.
			if (adView.getParent() != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			((FrameLayout) view.findViewById(R.id.frame_ad_dialog_common)).addView(adView);
		}
	}

	protected String message() {
		StringBuilder sb = new StringBuilder();
		// Amounts of zero or less are left out. With gold 50, ticket 0 and total 1200 the text is
		// "+50 金币\n当前金币：1200".
		if (gold > 0) {
			sb.append("+").append(gold).append(" 金币\n");
		}
		if (ticket > 0) {
			sb.append("+").append(ticket).append(" 兑换券\n");
		}
		return sb.append("当前金币：").append(total).toString();
	}

	/** 结果页信息流广告 */
	protected View informationView() {
		// The toutiao view is used when present and the gdt view only otherwise; null means no ad
		// is added.
		if (toutiaoAdVo != null && toutiaoAdVo.getRedPackResultInformationView() != null) {
			return toutiaoAdVo.getRedPackResultInformationView();
		}
		return gdtAdVo == null ? null : gdtAdVo.getRedpackResultInformationView();
	}

	/** The reward-video order's type for this doubling. */
	protected int orderType() {
		// A subclass can return another type to order a different kind of video.
		return 1;
	}

	protected AdRewardVideoSource cachedVideo() {
		return toutiaoAdVo == null ? null : toutiaoAdVo.getRedPackResultVideo();
	}

	protected void playVideo(Callback0 rewarded) {
		playRewardVideo(activity, cachedVideo(), adConfigVo == null ? null : adConfigVo.getRvTtCodeIdResult(),
				adConfigVo == null ? null : adConfigVo.getRvGDTCodeIdResult(), rewarded);
	}

	protected void doubleRequest(String rvAdOrder, Callback1<String> callback) {
		// Sends the order id from getRvAdOrderRequest together with the packet's position as a
		// string.
		mViewModel.incrDoubleRedPackRequest(rvAdOrder, String.valueOf(redpackMessageVo.getPosition()), callback);
	}

	protected void onDoubled() {
		// Runs before gold doubles, so total grows by the old gold: total 1200 with gold 50
		// becomes total 1250 with gold 100. Tickets double but are not added to total.
		total += gold;
		gold *= 2;
		ticket *= 2;
	}

	private void doubleReward() {
		// Once a doubling is confirmed, further taps return at once, and the button is also
		// disabled.
		if (doubled) {
			return;
		}
		mViewModel.getRvAdOrderRequest(orderType()).enqueue(new Callback<BaseResponseBean<String>>() {
			@Override
			public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
				// A missing body, a code other than the success code, or null data each end with
				// the generic error toast, and no video plays.
				if (response.body() == null || !CommonSecurity.successHttp.equals(response.body().getCode()) || response.body().getData() == null) {
					WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
					return;
				}
				final String rvAdOrder = response.body().getData();
				playVideo(new Callback0() {
					@Override
					public void execute() {
						// doReLoad runs right after the video closes with a reward, before the
						// doubling request is sent.
						if (clickListenerInterface != null) {
							clickListenerInterface.doReLoad();
						}
						doubleRequest(rvAdOrder, new Callback1<String>() {
							@Override
							public void execute(String result) {
								// Any other result string is shown as the toast text.
								if ("success".equals(result)) {
									doubled = true;
									onDoubled();
									((TextView) view.findViewById(R.id.text_message_dialog_common)).setText(message());
									TextView button = view.findViewById(R.id.btn_first_dialog_common);
									button.setText("奖励已翻倍");
									button.setEnabled(false);
								} else {
									WidgetUtil.toastShort(activity, result);
								}
							}
						});
					}
				});
			}

			@Override
			public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
				WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
			}
		});
	}

	@Override
	public void dismiss() {
		// The listener is told after the dialog closes, whether the listener or the system closed
		// it.
		super.dismiss();
		if (clickListenerInterface != null) {
			clickListenerInterface.doDismiss();
		}
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
