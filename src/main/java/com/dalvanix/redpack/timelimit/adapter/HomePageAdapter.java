/*
 * Binds a list of red-packet items to text cells built in code. On bind, a holder cancels its
 * earlier countdown, decides whether the packet is ready, and shows one of three states. For a
 * packet still counting, it starts a one-second main-thread countdown that switches the cell to
 * ready at zero. The adapter keeps every holder it creates, so pauseAllHomePageHolders can cancel
 * all their timers. A tap turns the item's state into an action number, which is handed to the
 * listener together with the item.
 */
package com.dalvanix.redpack.timelimit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvanix.redpack.timelimit.base.MainThreadCountDownTimer;
import com.dalvanix.redpack.timelimit.utils.DeviceUtil;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-packet grid: each cell shows its packet's state and counts its remaining time down. A tap
 * reports action 0 (unlock a locked one), 1 (open a ready one) or 2 (speed up a counting one).
 */
public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.HomePageHolder> {

    public interface OnItemClickListener {
        void setOnItemClick(View view, int position, RedpackMessageVo result);
    }

    private final Context mContext;
    private final List<RedpackMessageVo> mList;
    /**
     * Nothing here removes holders from this list, so pauseAllHomePageHolders also reaches holders
     * that have scrolled off screen.
     */
    private final List<HomePageHolder> mHolders = new ArrayList<>();
    private OnItemClickListener mListener;

    public HomePageAdapter(Context context, List<RedpackMessageVo> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Stops every cell's countdown, as when the page is no longer shown.
     */
    public void pauseAllHomePageHolders() {
        for (HomePageHolder holder : mHolders) {
            // A cancelled cell keeps its last text and does not count again until it is bound
            // again.
            holder.cancel();
        }
    }

    @Override
    public HomePageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is full width and 96 dp tall, with a 6 dp margin on every side and centred
        // 15sp text.
        TextView cell = new TextView(mContext);
        int margin = DeviceUtil.dp2px(mContext, 6);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(mContext, 96));
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(15);
        HomePageHolder holder = new HomePageHolder(cell);
        // Registered here so that the pause method can reach this holder later.
        mHolders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomePageHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and the mList.get there
        // needs no null check.
        return mList == null ? 0 : mList.size();
    }

    class HomePageHolder extends RecyclerView.ViewHolder {
        private final TextView mCell;
        private RedpackMessageVo mItem;
        private MainThreadCountDownTimer mTimer;
        private boolean mReady;

        HomePageHolder(TextView cell) {
            super(cell);
            mCell = cell;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mItem != null) {
                        // Status 0 gives action 0 whatever the timer shows; otherwise mReady, set
                        // by bind or by the timer's onFinish, picks 1 over 2. The action travels
                        // in the listener's position argument.
                        int action = mItem.getStatus() == 0 ? 0 : (mReady ? 1 : 2);
                        mListener.setOnItemClick(v, action, mItem);
                    }
                }
            });
        }

        void bind(RedpackMessageVo item) {
            // Holders are recycled, so the previous item's timer is stopped first; otherwise it
            // would keep writing its countdown onto the new item's cell.
            cancel();
            mItem = item;
            // Ready means status 1, or status 2 with no time left. For example, status 2 with
            // remain 0 shows as ready at once and starts no timer, while status 2 with remain 5000
            // counts down.
            mReady = item.getStatus() == 1 || (item.getStatus() == 2 && item.getRemain() <= 0);
            if (item.getStatus() == 0) {
                show("未解锁\n看视频解锁", "#FF9A9A9A");
            } else if (mReady) {
                show("可领取\n点击开红包", "#FFD8342A");
            } else {
                show(format(item.getRemain()), "#FFF5C242");
                // The time left is held only by the timer and never written back to the item, so a
                // rebind restarts the countdown from the item's stored remain.
                mTimer = new MainThreadCountDownTimer(item.getRemain(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        show(format(millisUntilFinished), "#FFF5C242");
                    }

                    @Override
                    public void onFinish() {
                        mReady = true;
                        show("可领取\n点击开红包", "#FFD8342A");
                    }
                };
                mTimer.start();
            }
        }

        void cancel() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }

        private void show(String text, String color) {
            mCell.setText(text);
            mCell.setBackgroundColor(Color.parseColor(color));
            // The yellow counting background gets dark text; every other state gets white text.
            mCell.setTextColor(color.equals("#FFF5C242") ? Color.parseColor("#FF222222") : Color.WHITE);
        }

        private String format(long millis) {
            long seconds = millis / 1000;
            // Splits whole seconds into hours, minutes and seconds: 3725000 ms is 3725 s, shown as
            // 01:02:05. Hours are not capped at 24.
            return String.format("%02d:%02d:%02d\n点击加速", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
    }
}
