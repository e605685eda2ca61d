/*
 * Shows the user's balance and ticket counts with buttons for withdrawal, exchange and settings,
 * plus one native feed ad below them. The ad comes from the ToutiaoAd or Ad module service, chosen
 * by the cached AdConfigVo. An ad view left in GdtAdVo or ToutiaoAdVo by an earlier visit is shown
 * at once in initData. Otherwise the first ad that loadInformation gets is shown, and one more ad
 * is then loaded and parked in that cache for the next visit. canLoadInformation switches between
 * showing an ad now and keeping it for later, and onDestroy destroys the views held in fields.
 */
package com.dalvanix.redpack.timelimit.modules.balance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.obranor.base.ErrorCode;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.balance.repository.BalanceDetailRepository;
import com.dalvanix.redpack.timelimit.modules.balance.viewmodel.BalanceDetailViewModel;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.SettingService;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class BalanceDetailActivity extends BasesActivity implements View.OnClickListener {
    private TextView text_balancedetail_withdrawal;

    private TextView backTextView;

    private TextView text_balancedetail_money;

    private TextView text_balancedetail_ticket;

    private TextView text_balancedetail_exchange;

    private TextView moreTextView;

    private BalanceDetailViewModel mViewModel;

    private FrameLayout xshb_rl_ad_balanceDetail;

    private FrameLayout xshb_frame_ad_balanceDetail;

    private GdtAdVo gdtAdVo;

    private ToutiaoAdVo toutiaoAdVo;

    private AdConfigVo adConfigVo;

    /**
     * Ad slot id handed to AdSlotUtils; it is taken from the config, or from a fixed fallback when
     * the config has none.
     */
    private String codeId;

    /**
     * True until an ad is on screen. After that, every loaded ad goes into the cache VO instead of
     * the layout, which also stops loadInformation from calling itself again.
     */
    private boolean canLoadInformation = true;

    private AdService adService;

    private AdInformationSlot adInformationSlot;

    /**
     * Held only so onDestroy can destroy it.
     */
    private TTNativeExpressAd ttNativeExpressAd;

    private NativeExpressADView nativeExpressADView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_balance_detail);
    }

    @Override
    public void initView() {
        text_balancedetail_withdrawal = findViewById(R.id.text_balancedetail_withdrawal);
        backTextView = findViewById(R.id.xshb_text_back_balanceDetail);
        text_balancedetail_money = findViewById(R.id.text_balancedetail_money);
        text_balancedetail_ticket = findViewById(R.id.text_balancedetail_ticket);
        text_balancedetail_exchange = findViewById(R.id.text_balancedetail_exchange);
        moreTextView = findViewById(R.id.xshb_text_more_balanceDetail);
        xshb_rl_ad_balanceDetail = findViewById(R.id.xshb_rl_ad_balanceDetail);
        xshb_frame_ad_balanceDetail = findViewById(R.id.xshb_frame_ad_balanceDetail);

        mViewModel = ViewModelProviders.of(this).get(BalanceDetailViewModel.class);
        BalanceDetailRepository balanceDetailRepository = new BalanceDetailRepository(this);
        // init runs with a new repository each time initView runs, even when ViewModelProviders
        // returns a view model kept from before.
        mViewModel.init(balanceDetailRepository, this);
    }

    @Override
    public void initListener() {
        text_balancedetail_withdrawal.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        text_balancedetail_exchange.setOnClickListener(this);
    }

    @Override
    public void initData() {
        gdtAdVo = CachedModelService.find(GdtAdVo.class);
        toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                if (toutiaoAdVo != null && toutiaoAdVo.getBalanceInformationView() != null) {
                    canLoadInformation = false;
                    showTtInformationView(toutiaoAdVo.getBalanceInformationView());
                }
            } else if (adConfigVo.getAdPlatformFrist().equals("gdt")) {
                if (gdtAdVo != null && gdtAdVo.getBalanceInformationView() != null) {
                    canLoadInformation = false;
                    showGdtInformationView(gdtAdVo.getBalanceInformationView());
                    // Kept so onDestroy can destroy the view shown on screen, and taken out of the
                    // cache, which must not hand a destroyed view to the next visit.
                    nativeExpressADView = gdtAdVo.getBalanceInformationView();
                    gdtAdVo.setBalanceInformationView(null);
                }
            }

        }
        // Runs on every visit: its ad is shown when nothing cached was shown, and is parked in the
        // cache otherwise.
        loadInformation();
    }

    @Override
    public void onClick(View v) {
        // WidgetUtil.notFastClick gates every button here; a tap it rejects does nothing at all.
        if (WidgetUtil.notFastClick()) {
            switch (v.getId()) {
                case R.id.text_balancedetail_withdrawal:
                    if (mViewModel != null) {
                        // Each button reports its own event id before it acts.
                        mViewModel.dataStaticstics("withdraw_balanceDetail");
                    }
                    Intent intent_withdrawal = new Intent(this, WithDrawalActivity.class);
                    startActivity(intent_withdrawal);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    break;
                case R.id.text_balancedetail_exchange:
                    if (mViewModel != null) {
                        mViewModel.dataStaticstics("exchange_balanceDetail");
                    }
                    if (mViewModel != null) {
                        // The button stays disabled until the view model runs the callback, so
                        // repeat taps cannot start a second login request while one is pending.
                        text_balancedetail_exchange.setEnabled(false);
                        mViewModel.getDuibaLoginRequest(SPUtil.getString("token"), new Callback0() {
                            @Override
                            public void execute() {
                                text_balancedetail_exchange.setEnabled(true);
                            }
                        });
                    }
                    break;
                case R.id.xshb_text_back_balanceDetail:
                    finish();
                    break;
                case R.id.xshb_text_more_balanceDetail:
                    if (mViewModel != null) {
                        mViewModel.dataStaticstics("more_balanceDetail");
                    }
                    // The settings screen is reached through the "Setting" module service; if no
                    // module is registered under that name, the tap only sends the event.
                    SettingService settingService = ModuleServices.moduleService("Setting", SettingService.class);
                    if (settingService != null) {
                        settingService.toSettingActivity(this);
                    }
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is gained on first show and again on each return from another screen, for example
        // after a withdrawal, so the figures are fetched again each time.
        if (hasFocus) {
            getUserMessage();
        }
    }

    private void showTtInformationView(View view) {
        try {
            // Any earlier ad view is removed before the new one is added, so the frame holds at
            // most one ad; exceptions are logged and not rethrown.
            xshb_frame_ad_balanceDetail.removeAllViews();
            xshb_frame_ad_balanceDetail.addView(view);
            xshb_rl_ad_balanceDetail.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGdtInformationView(NativeExpressADView view) {
        try {
            // Same steps as showTtInformationView, for a GDT view.
            xshb_frame_ad_balanceDetail.removeAllViews();
            xshb_frame_ad_balanceDetail.addView(view);
            xshb_rl_ad_balanceDetail.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserMessage() {
        if (mViewModel != null) {
            mViewModel.getUserDataRequest(new Callback1<UserDataVo>() {
                @Override
                public void execute(UserDataVo userDataVo) {
                    // A null or empty field leaves the previous text in place instead of blanking
                    // it.
                    if (userDataVo != null) {
                        if (!StringUtil.isNullOrEmpty(userDataVo.getCoin())) {
                            text_balancedetail_money.setText(userDataVo.getCoin());
                        }
                        if (!StringUtil.isNullOrEmpty(userDataVo.getTicket())) {
                            text_balancedetail_ticket.setText(userDataVo.getTicket());
                        }
                    }
                }
            });
        }
    }

    private void loadInformation() {
        // A missing config is replaced by a toutiao default, so the load callback below can call
        // getAdPlatformFrist without a null check.
        if (adConfigVo == null || StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            adConfigVo = new AdConfigVo();
            adConfigVo.setAdPlatformFrist("toutiao");
            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
            // Fixed fallback slot id, used when no config is cached.
            codeId = "945013912";
        } else {
            // Any platform other than "toutiao", not just "gdt", goes to the Ad module with the
            // GDT slot id; an empty configured id falls back to a fixed one.
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                codeId = StringUtil.isNullOrEmpty(adConfigVo.getInformationTtCodeIdBalance()) ? "945013912" : adConfigVo.getInformationTtCodeIdBalance();
            } else {
                adService = ModuleServices.moduleService("Ad", AdService.class);
                codeId = StringUtil.isNullOrEmpty(adConfigVo.getInformationGDTCodeIdBalance()) ? "4091900018999870" : adConfigVo.getInformationGDTCodeIdBalance();
            }
        }
        adInformationSlot = AdSlotUtils.getAdInformationSlot(CashLoanApp.getInstance().getExpressWidth(), codeId);

        // Only the first source in the delivered list is used; an empty or null list does nothing.
        adService.loadInformationAd(this, adInformationSlot)
                .onAdLoad(new Callback1<List<AdInformationSource>>() {
                    @Override
                    public void execute(List<AdInformationSource> ad) {
                        if (ad != null && ad.size() > 0) {
                            // This check matches the one used to pick adService, and each branch
                            // casts the source to that service's own type.
                            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                TtAdInformationCall.TTAdInformationSource source = (TtAdInformationCall.TTAdInformationSource) ad.get(0);
                                if (source != null) {
                                    // A Toutiao ad becomes a view only after render() below, so
                                    // the choice between showing and caching is made in
                                    // onRenderSuccess.
                                    source.setInteractionListener(new AdInformationInteractionListener() {
                                        @Override
                                        public void onRenderSuccess(String renderSource, View view, float width, float height) {
                                            if (canLoadInformation) {
                                                showTtInformationView(view);
                                                ttNativeExpressAd = source.getInformation();
                                                canLoadInformation = false;
                                                // Trace with nothing cached: the first render shows
                                                // this view and sets the flag to false, and this
                                                // call loads a second ad. That ad's render takes the
                                                // else branch into ToutiaoAdVo and makes no further
                                                // call, so a visit makes at most two loads.
                                                loadInformation();
                                            } else {
                                                // Parked for the next visit's initData; if the VO is
                                                // null, the view is dropped.
                                                if (toutiaoAdVo != null) {
                                                    toutiaoAdVo.setBalanceInformationView(view);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onRenderFail(String renderSource, View view, String msg, int errCode) {

                                        }
                                    });
                                    if(source.getInformation() != null){
                                        source.getInformation().render();
                                    }
                                }

                            } else {
                                GdtAdInformationCall.GdtAdInformationSource source = (GdtAdInformationCall.GdtAdInformationSource) ad.get(0);
                                // Unlike Toutiao, the GDT view is shown or cached first and
                                // rendered afterwards.
                                if (canLoadInformation) {
                                    showGdtInformationView(source.getInformationView());
                                    nativeExpressADView = source.getInformationView();
                                    canLoadInformation = false;
                                    loadInformation();
                                } else {
                                    if (gdtAdVo != null) {
                                        // Parking a view replaces whatever view the VO held
                                        // before.
                                        gdtAdVo.setBalanceInformationView(source.getInformationView());
                                    }
                                }
                                if(source.getInformationView()!=null){
                                    source.getInformationView().render();
                                }
                            }
                        }
                    }
                })
                .onAdError(new Callback1<ErrorCode>() {
                    // Load errors are ignored, and the ad area stays as it was.
                    @Override
                    public void execute(ErrorCode errorCode) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The frame is emptied before the held ads are destroyed. A view parked in a cache VO is
        // not destroyed, so the next visit can still show it.
        xshb_frame_ad_balanceDetail.removeAllViews();
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
}
