/*
 * Receives WeChat OpenSDK callbacks: onCreate and onNewIntent hand the incoming intent to an API
 * built with the app id, which then calls onReq or onResp. Each response becomes one EventBus
 * WeiXin event, and the activity finishes either way, so it never stays on screen.
 */
package com.dalvanix.redpack.timelimit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.vo.WeiXin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers here. A granted login is handed on as a WeiXin("登录回调", code) event, which the
 * screens that started the login handle.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, CommonSecurity.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newly delivered intent before the SDK reads
        // it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an authorization response with ERR_OK carries a code onward; a cancel, a denial or
        // any other response type, share results included, posts "登录失败" with a null code.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeiXin("登录回调", ((SendAuth.Resp) resp).code));
        } else {
            EventBus.getDefault().post(new WeiXin("登录失败", null));
        }
        finish();
    }
}
