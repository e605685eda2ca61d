package com.dalvanix.redpack.timelimit.service.ad.rewardvideo;

/**
 * Every callback except onRewardVerify is a no-op, so subclasses override only the events they
 * need but must always handle the reward result.
 */
public abstract class AdRewardVideoInteractionListener {

    /**
     * when ad realShow, it will callback
     */
    public void onAdShow(){

    }

    public void onAdVideoBarClick(){

    }

    /**
     * when ad video playing error
     */
    public void onVideoError(){

    }

    /**
     * when ad be skipped
     */
    public void onSkippedVideo(){

    }

    /**
     * when ad has completed
     */
    public void onVideoComplete(){

    }

    /**
     * when ad be closed
     */
    public void onAdClose(){

    }

    /**
     * at ad reward, it will callback
     * @param verify True ,the reward is valid;False,the reward is invalid
     * @param amount money size
     * @param name money name
     */
    public abstract void onRewardVerify(boolean verify, int amount, String name);

}
