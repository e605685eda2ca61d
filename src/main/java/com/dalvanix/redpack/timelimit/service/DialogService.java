/*
 * Declares the dialogs that can be shown over a FragmentActivity, so callers depend only on this
 * interface. Several methods hand a result back through a Callback1 typed String, Boolean or
 * Integer. Two of them also receive the home page view model, and showScoreDialog takes a list of
 * date strings as well.
 */
package com.dalvanix.redpack.timelimit.service;

import androidx.fragment.app.FragmentActivity;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.hall.viewmodel.HomePageViewModel;

import java.util.List;

public interface DialogService {
    void showWithdrawalSuccessDialog(FragmentActivity activity, String prompt, int position, Callback1<String> callback);

    void showScoreReasonDialog(FragmentActivity activity, HomePageViewModel mViewModel);

    void showScoreDialog(FragmentActivity activity, HomePageViewModel mViewModel, List<String> date, Callback1<Boolean> callback);

    void showOpenNoticeDialog(FragmentActivity activity);

    void showOpenGifDialog(FragmentActivity activity);

    void showSignSuccessDialog(FragmentActivity activity, int position, long task, Callback1<Integer> callback);

    void showChangeAccountDialog(FragmentActivity activity, int position, Callback1<String> callback);

    void showCeiling(FragmentActivity activity, boolean onBackPressedDialog, boolean singleBtn, Callback1<String> callback);

    void showDeclaration(FragmentActivity activity, Callback1<String> callback);
}
