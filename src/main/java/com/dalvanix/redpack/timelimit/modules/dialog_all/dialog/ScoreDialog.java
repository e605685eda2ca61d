/*
 * Shows a two-button rating dialog whose texts depend on step, sized to 80% of the screen width.
 * Each button tap is forwarded to the caller's ClickListenerInterface.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

public class ScoreDialog extends AlertDialog {
    private Context mContext;
    private ClickListenerInterface clickListenerInterface;
    private TextView tv_cancle_dialog_score;
    private TextView tv_like_dialog_score;
    private TextView tv_title_dialog_score;
    /**
     * Only 1 changes the texts; any other value keeps the layout's own.
     */
    private int step;

    public ScoreDialog(Context context, int step) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.step = step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View container = LayoutInflater.from(mContext).inflate(R.layout.dialog_score, null);
        setContentView(container);

        tv_cancle_dialog_score = container.findViewById(R.id.tv_cancle_dialog_score);
        tv_like_dialog_score = container.findViewById(R.id.tv_like_dialog_score);
        tv_title_dialog_score = container.findViewById(R.id.tv_title_dialog_score);

        // Step 1 turns the dialog into a follow-up asking why the user dislikes it. It shows a
        // grey, non-bold "not now" button and a "give a suggestion" button.
        if (step == 1) {
            tv_title_dialog_score.setText("能告诉我们不喜欢的原因吗?\n我们会及时改进");
            tv_cancle_dialog_score.setText("不，下次吧");
            tv_cancle_dialog_score.setTextColor(Color.parseColor("#888888"));
            tv_cancle_dialog_score.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_like_dialog_score.setText("提建议");
        }

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080 px wide screen gives an 864 px wide window.
        lp.width = (int) (metrics.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        tv_cancle_dialog_score.setOnClickListener(new clickListener());
        tv_like_dialog_score.setOnClickListener(new clickListener());
    }

    /**
     * Must be set before the user can tap, because the click handler calls the listener without
     * checking it.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // WidgetUtil.notFastClick drops rapid repeat taps before any dispatch.
            if (WidgetUtil.notFastClick()) {
                switch (view.getId()) {
                    case R.id.tv_cancle_dialog_score:
                        clickListenerInterface.doCancle();
                        break;
                    case R.id.tv_like_dialog_score:
                        clickListenerInterface.doLike();
                        break;
                }
            }
        }
    }

    /**
     * doCancle comes from the cancel text view and doLike from the other button; at step 1 these
     * carry the "not now" and "give a suggestion" meanings.
     */
    public interface ClickListenerInterface {
        void doCancle();
        void doLike();
    }
}
