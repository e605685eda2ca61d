/*
 * Drives the settings screen. initView binds the views and prepares the view model, initListener
 * routes clicks to onClick, and initData shows the installed version and starts an asynchronous
 * version check. The check's result decides whether the update row is enabled; tapping that row
 * first runs the permission check and then hands versionVo's version to the upgrade service. The
 * feedback and two agreement rows open pages through a cached exchange service, and the exit row
 * clears stored preferences before calling the view model's login request. initView must run
 * before initData, which uses mViewModel and the bound views.
 */
package com.dalvanix.redpack.timelimit.modules.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.setting.repository.SettingRepository;
import com.dalvanix.redpack.timelimit.modules.setting.viewmodel.SettingViewModel;
import com.dalvanix.redpack.timelimit.service.ExchangeService;
import com.dalvanix.redpack.timelimit.service.PermissionService;
import com.dalvanix.redpack.timelimit.service.UpgradeService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BasesActivity implements View.OnClickListener {

    private TextView text_aboutus_version, text_aboutus_back, tv_aboutus_feedback, tv_declaration_setting, tv_aggrement_setting, tv_exit_setting, text_aboutus_checktype;
    private FrameLayout rl_aboutus_checkupdate;
    /**
     * Boxed flag set from each successful version response; true enables the update row.
     */
    private Boolean needUpdate = false;
    private View view_aboutus_checktype;

    private Bundle bundle;
    /**
     * Looked up on the first link click and then reused by all three link rows.
     */
    private ExchangeService exchangeService;

    private String version;
    /**
     * Filled only by a successful version response; beginUpdate does nothing while it or its
     * version is null.
     */
    private VersionVo versionVo;
    private SettingViewModel mViewModel;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {

        text_aboutus_version = findViewById(R.id.text_aboutus_version);
        rl_aboutus_checkupdate = findViewById(R.id.rl_aboutus_checkupdate);
        text_aboutus_back = findViewById(R.id.text_aboutus_back);
        tv_aboutus_feedback = findViewById(R.id.tv_aboutus_feedback);
        tv_declaration_setting = findViewById(R.id.tv_declaration_setting);
        tv_aggrement_setting = findViewById(R.id.tv_aggrement_setting);
        tv_exit_setting = findViewById(R.id.tv_exit_setting);
        text_aboutus_checktype = findViewById(R.id.text_aboutus_checktype);
        view_aboutus_checktype = findViewById(R.id.view_aboutus_checktype);
        SettingRepository settingRepository = new SettingRepository(this);
        // ViewModelProviders returns the same SettingViewModel for this activity across
        // configuration changes, while init is called again with a new repository each time
        // initView runs.
        mViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        mViewModel.init(settingRepository,this);
    }

    @Override
    public void initListener() {
        rl_aboutus_checkupdate.setOnClickListener(this);
        text_aboutus_back.setOnClickListener(this);
        tv_aboutus_feedback.setOnClickListener(this);
        tv_declaration_setting.setOnClickListener(this);
        tv_aggrement_setting.setOnClickListener(this);
        tv_exit_setting.setOnClickListener(this);
    }

    @Override
    public void initData() {
        version = CheckUtils.getVersion(this);
        // Example: with version "1.2.0" the label reads "当前版本：1.2.0"; with a null or empty version
        // only the prefix "当前版本：" is shown.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("当前版本：");
        if (!StringUtil.isNullOrEmpty(version)) {
            stringBuffer.append(version);
        }
        // The exit row shows only when a non-empty "weChat_openid" preference is stored; INVISIBLE
        // hides it but keeps its layout space.
        if (!StringUtil.isNullOrEmpty(SPUtil.getString("weChat_openid"))) {
            tv_exit_setting.setVisibility(View.VISIBLE);
        } else {
            tv_exit_setting.setVisibility(View.INVISIBLE);
        }
        text_aboutus_version.setText(stringBuffer.toString());
        // Started after the views are filled, because the async callback updates
        // text_aboutus_checktype and the update row.
        getVersionMessage();
    }

    @Override
    public void onClick(View view) {
        // Clicks that WidgetUtil.notFastClick() rejects are ignored.
        if (WidgetUtil.notFastClick()) {
            switch (view.getId()) {
                case R.id.tv_aboutus_feedback:
                    // Each link row builds a fresh Bundle with the page url and a comeType label,
                    // then passes it to the exchange service.
                    bundle = new Bundle();
                    bundle.putString("url", CashLoanApp.getInstance().getFeedBackUrl());
                    bundle.putString("comeType", "反馈");
                    if (exchangeService == null) {
                        exchangeService = ModuleServices.moduleService("Exchange", ExchangeService.class);
                    }
                    exchangeService.toExchange(SettingActivity.this, bundle);
                    break;
                case R.id.text_aboutus_back:
                    finish();
                    break;
                case R.id.tv_aggrement_setting:
                    bundle = new Bundle();
                    bundle.putString("url", "http://share.example/protocol/protocol.html");
                    bundle.putString("comeType", "用户协议");
                    if (exchangeService == null) {
                        exchangeService = ModuleServices.moduleService("Exchange", ExchangeService.class);
                    }
                    exchangeService.toExchange(SettingActivity.this, bundle);
                    break;
                case R.id.tv_declaration_setting:
                    bundle = new Bundle();
                    bundle.putString("url", "http://share.example/protocol/private.html");
                    bundle.putString("comeType", "隐私协议");
                    if (exchangeService == null) {
                        exchangeService = ModuleServices.moduleService("Exchange", ExchangeService.class);
                    }
                    exchangeService.toExchange(SettingActivity.this, bundle);
                    break;
                case R.id.rl_aboutus_checkupdate:
                    // Upgrading runs only through the permission check: beginUpdate is called from
                    // the callback that startCheckAllPermission invokes.
                    PermissionService transformService = ModuleServices.moduleService("Permission", PermissionService.class);
                    transformService.startCheckAllPermission(SettingActivity.this, new Callback1<Context>() {
                        @Override
                        public void execute(Context activity) {
                            beginUpdate();
                        }
                    });
                    break;
                case R.id.tv_exit_setting:
                    // Wipes all stored preferences, including the "weChat_openid" value that
                    // initData checks, then calls the view model's login request.
                    SPUtil.clearSp();
                    if (mViewModel!=null){
                        mViewModel.getLoginRequest();
                    }
                    break;
            }
        }

    }

    private void beginUpdate() {
        // Both null checks are needed because versionVo stays null until a successful version
        // response arrives, for example while the check is pending or after it failed.
        if (versionVo != null && versionVo.getVersion() != null) {
            UpgradeService upgradeService = ModuleServices.moduleService("Upgrade", UpgradeService.class);
            // Passes the version string the server supplied; the message handed back to the
            // callback is ignored.
            upgradeService.beginUpgrade(SettingActivity.this, "setting", versionVo.getVersion(), new Callback1<String>() {
                @Override
                public void execute(String message) {

                }
            });
        }
    }

    private void getVersionMessage() {
        if (mViewModel!=null){
            mViewModel.getVersionMessageRequest().enqueue(new Callback<BaseResponseBean<VersionVo>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<VersionVo>> call, Response<BaseResponseBean<VersionVo>> response) {
                    // Every path that does not find a needed update ends in setNewVersion: a
                    // success code with null data, an error code, or any exception thrown while
                    // reading the body (such as a null body).
                    try {
                        if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                            if (response.body().getData() != null) {
                                versionVo = response.body().getData();
                                // needUpdate true shows the new-version label and marker and
                                // enables the update row; false falls back to the latest-version
                                // state.
                                needUpdate = versionVo.getNeedUpdate();
                                if (needUpdate) {
                                    text_aboutus_checktype.setText("检测到新版本");
                                    view_aboutus_checktype.setVisibility(View.VISIBLE);
                                    rl_aboutus_checkupdate.setEnabled(true);
                                } else {
                                    setNewVersion();
                                }
                            } else {
                                setNewVersion();
                            }
                        } else {
                            setNewVersion();
                        }
                    } catch (Exception e) {
                        setNewVersion();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseBean<VersionVo>> call, Throwable t) {
                    // A network or conversion failure is shown the same way as having no update.
                    setNewVersion();
                }
            });
        }
    }

    /**
     * Shows "当前为最新版本", hides the marker with GONE so it takes no space, and disables the update
     * row so its click listener is not invoked.
     */
    private void setNewVersion() {
        text_aboutus_checktype.setText("当前为最新版本");
        view_aboutus_checktype.setVisibility(View.GONE);
        rl_aboutus_checkupdate.setEnabled(false);
    }
}
