package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

/**
 * 大转盘结果：the prize the turntable gave (coins, tickets or a red packet), credited to the user
 * through its order; a reward video doubles it once.
 */
public class TableResultDialog extends RedenvelopeResultDialog {
	private long redpack;       // 获得的红包
	private String orderId;     // 奖品订单
	private int goldType;       // 激励视频订单类型

	public TableResultDialog(Activity activity, long total, long gold, long ticket, long redpack, String orderId, int goldType) {
		super(activity, total, gold, ticket, null);
		this.redpack = redpack;
		this.orderId = orderId;
		this.goldType = goldType;
	}

	@Override
	protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
		super.onCreate(mContext, savedInstanceState, mLayoutInflater);
		mViewModel.getRotralTableRewardRequest(orderId, new Callback1<String>() {
			@Override
			public void execute(String result) {
				if (!"success".equals(result)) {
					WidgetUtil.toastShort(activity, result);
				}
			}
		});
	}

	@Override
	protected String message() {
		return redpack > 0 ? "+" + redpack + " 红包\n" + super.message() : super.message();
	}

	@Override
	protected View informationView() {
		if (toutiaoAdVo != null && toutiaoAdVo.getRotarlTableInformationView() != null) {
			return toutiaoAdVo.getRotarlTableInformationView();
		}
		return gdtAdVo == null ? null : gdtAdVo.getRotarlTableInformationView();
	}

	@Override
	protected int orderType() {
		return goldType;
	}

	@Override
	protected AdRewardVideoSource cachedVideo() {
		return toutiaoAdVo == null ? null : toutiaoAdVo.getRotarlTableResultVideo();
	}

	@Override
	protected void playVideo(Callback0 rewarded) {
		playRewardVideo(activity, cachedVideo(), adConfigVo == null ? null : adConfigVo.getRvTtCodeIdTurnTable(),
				adConfigVo == null ? null : adConfigVo.getRvGDTCodeIdTurnTable(), rewarded);
	}

	@Override
	protected void doubleRequest(String rvAdOrder, Callback1<String> callback) {
		mViewModel.getDoublePrizeRequest(rvAdOrder, callback);
	}

	@Override
	protected void onDoubled() {
		super.onDoubled();
		redpack *= 2;
	}
}
