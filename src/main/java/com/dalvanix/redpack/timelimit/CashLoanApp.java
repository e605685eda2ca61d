/*
 * Holds the process-wide application object and the values that screens share through it. onCreate
 * stores the instance in a static field, registers the utility, cached-model, module and service
 * registries in that order, and then sets up the file downloader. getInstance returns null until
 * onCreate has run. The getters and setters hold plain in-memory fields that nothing here saves,
 * so all of them return to their defaults when the process restarts.
 */
package com.dalvanix.redpack.timelimit;

import android.app.Application;

import com.dalvanix.redpack.timelimit.base.UtilService;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.service.Services;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application: registers the app's services and keeps the state its screens share.
 */
public class CashLoanApp extends Application {

    /**
     * Set once in onCreate and then returned to every caller of getInstance.
     */
    private static CashLoanApp instance;

    private int expressWidth;           // 信息流广告宽度(dp)
    private int dialogExpressWidth;     // 弹窗信息流广告宽度(dp)
    private boolean wetherLogin;        // 是否已绑定微信
    private boolean todayHasSign;       // 今天是否已签到
    private int loginType;              // 0 首页发起微信登录，1 提现页发起
    /**
     * Starts at the constant from CommonSecurity; setFeedBackUrl replaces it for the rest of the
     * process.
     */
    private String feedBackUrl = CommonSecurity.FEEDBACK_URL;   // 反馈地址

    public static CashLoanApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the registrations, so any code they run that calls getInstance gets this
        // object rather than null.
        instance = this;
        UtilService.register(this);
        CachedModelService.register(this);
        ModuleServices.register(this);
        Services.register(this);
        FileDownloader.setup(this);
    }

    public int getExpressWidth() {
        return expressWidth;
    }

    public void setExpressWidth(int expressWidth) {
        this.expressWidth = expressWidth;
    }

    public int getDialogExpressWidth() {
        return dialogExpressWidth;
    }

    public void setDialogExpressWidth(int dialogExpressWidth) {
        this.dialogExpressWidth = dialogExpressWidth;
    }

    public boolean isWetherLogin() {
        return wetherLogin;
    }

    public void setWetherLogin(boolean wetherLogin) {
        this.wetherLogin = wetherLogin;
    }

    public boolean isTodayHasSign() {
        return todayHasSign;
    }

    public void setTodayHasSign(boolean todayHasSign) {
        this.todayHasSign = todayHasSign;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getFeedBackUrl() {
        return feedBackUrl;
    }

    public void setFeedBackUrl(String feedBackUrl) {
        this.feedBackUrl = feedBackUrl;
    }
}
