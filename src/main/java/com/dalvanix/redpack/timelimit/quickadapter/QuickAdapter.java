/*
 * Generic RecyclerView adapter: every row's holder comes from RViewHolder.get with the single
 * layout id, and each bind hands that holder and the item at its position to the subclass's
 * convert.
 */
package com.dalvanix.redpack.timelimit.quickadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list, every item inflated from one layout; convert fills it.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public QuickAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * Runs on every bind, including for recycled holders, so it must set every view it uses and
     * not only the ones that changed.
     */
    public abstract void convert(RViewHolder holder, T item);

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RViewHolder.get(mContext, parent, mLayoutId, viewType);
    }

    @Override
    public void onBindViewHolder(RViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }
}
