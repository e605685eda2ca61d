package com.dalvanix.redpack.timelimit.modules.hall.adapter;

import com.dalvanix.redpack.timelimit.vo.HomeBannerVo;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;
import com.dalvanix.redpack.timelimit.vo.TipsVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;

import java.util.List;

/**
 * The home page's answers to HomePageViewModel's requests.
 */
public interface HomepageNetResponseAdapter {
    void onGetTipsSuccess(List<TipsVo> tipsVos);

    void onGetTipsFail();

    void onRedpackBannerSuccess(HomeBannerVo homeBannerVo);

    void onRedpackBannerFail();

    void onRedpackListMessageSuccess(List<RedpackMessageVo> result);

    void onRedpackListMessageFail();

    void onUserSimpleInfoSuccess(UserSimpleInfo2Vo userSimpleInfo2Vo);

    void onUserSimpleInfoFail();
}
