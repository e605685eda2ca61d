/*
 * Wraps one inflated list row and sets values on its child views by view id, for use as a
 * RecyclerView holder. Each child is looked up in the row only on its first request and then
 * served from a per-holder SparseArray, so repeated binding avoids tree searches. Setters return
 * the holder so calls can be chained. Most setters return RViewHolder, but a few return
 * RecyclerView.ViewHolder, after which the chain cannot continue with RViewHolder setters without
 * a cast. Remote images load through Glide.
 */
package com.dalvanix.redpack.timelimit.quickadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dalvanix.redpack.timelimit.R;

public class RViewHolder extends RecyclerView.ViewHolder {
    public static final String IMAGE_DOMAIN = "http://sye.img.zhongsou.com";
    private View mConvertView;
    /**
     * Maps view id to child view, filled lazily by getView and retrieveView; a missing id stores
     * null, and since get then returns null the search repeats on each call.
     */
    private SparseArray<View> mViews;
    /**
     * Taken from the row view; setTextColorRes uses it to resolve color resource ids.
     */
    private Context mContext;

    public RViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mContext = itemView.getContext();
        mViews = new SparseArray<>();
    }

    /**
     * Inflates with attachToRoot false so the parent's layout params apply while RecyclerView adds
     * the view itself; position is ignored.
     */
    public static RViewHolder get(Context context, ViewGroup parent, int layoutId, int position) {

        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RViewHolder(itemView);
    }

    /**
     * The unchecked cast is erased, so asking for the wrong view type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerView.ViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public RecyclerView.ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Unlike setImageUrl, the url is not passed through getURLWithSize, so a relative path is
     * loaded as given. The placeholder shows until the image arrives.
     */
    public RViewHolder setRadiusImageUrl(int viewId, String url, Context context, int ConverPx) {
        ImageView view = retrieveView(viewId);
        // CenterCrop is listed before RoundedCorners so the corners are cut on the already cropped
        // image; ConverPx is the corner radius in pixels.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)//最高的优先级
                .placeholder(R.mipmap.xshb_icon_placeholder)//图片加载出来前，显示占位图
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(ConverPx));
        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
        return this;
    }

    public RecyclerView.ViewHolder setWidth(int viewId, int width) {
        // The view must be a RelativeLayout; only its minimum width is set, so content can still
        // make it wider.
        RelativeLayout relativeLayout = retrieveView(viewId);
        relativeLayout.setMinimumWidth(width);
        return this;
    }

    public RecyclerView.ViewHolder setHeight(int viewId, int height) {
        // The view must be a ListView or the cast fails; height is written in pixels into its
        // current params and reapplied so the change takes effect.
        ListView listview = retrieveView(viewId);
        ViewGroup.LayoutParams params = listview.getLayoutParams();   //取控件当前的布局参数
        params.height = height;    //控件的高强制设成像素
        listview.setLayoutParams(params); //使设置好的布局参数应用到控件
        return this;
    }

    public RecyclerView.ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Same cached lookup as the public getView(int), kept private for the setters below.
     */
    private <T extends View> T retrieveView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 返回条目的view
     */
    public View getView() {
        return mConvertView;
    }

    /**
     * 给view设置背景色
     */
    public RViewHolder setBackgroundColor(int viewId, int colorId) {
        View view = retrieveView(viewId);
        view.setBackgroundColor(colorId);
        return this;
    }

    /**
     * 给view设置背景图
     */
    public RViewHolder setBackgroundRes(int viewId, int drawableId) {
        View view = retrieveView(viewId);
        view.setBackgroundResource(drawableId);
        return this;
    }

    /**
     * 给textView设置文字颜色
     */
    public RViewHolder setTextColor(int viewId, int colorId) {
        // Like setBackgroundColor, expects a resolved color value; setTextColorRes is the variant
        // that takes a resource id.
        TextView textView = retrieveView(viewId);
        textView.setTextColor(colorId);
        return this;
    }

    /**
     * 给textview设置颜色
     */
    public RViewHolder setTextColorRes(int viewId, int colorId) {
        TextView textView = retrieveView(viewId);
        // The resource id is resolved to a color value through the row's context before being
        // applied.
        textView.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    /**
     * 给imageView设置图片
     */
    public RViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = retrieveView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    /**
     * 网络图片设置
     */
    public RViewHolder setImageUrl(int viewId, String url, Context context) {
        ImageView imageView = retrieveView(viewId);
        // Relative paths get IMAGE_DOMAIN in front before Glide loads them.
        url = getURLWithSize(url);
        Glide.with(context).load(url).into(imageView);
        return this;
    }

    /**
     * 给不以http://或https://开头的图片地址补上图片域名
     */
    public static String getURLWithSize(String imageUrl) {
        if (imageUrl == null || imageUrl.length() == 0) {
            return imageUrl;
        } else {
            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                imageUrl = IMAGE_DOMAIN + imageUrl;
            }
        }
        return imageUrl;
    }

    /**
     * 给View设置可见性
     */
    public RViewHolder setVisible(int viewId, boolean visibility) {
        View view = retrieveView(viewId);
        // false maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 给view设置成可用
     */
    public RViewHolder setEnable(int viewId, boolean enabled) {
        View view = retrieveView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    /**
     * 给progressBar设置进度
     */
    public RViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = retrieveView(viewId);
        view.setProgress(progress);
        return this;

    }

    /**
     * 给progressBar设置进度
     */
    public RViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = retrieveView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max; set
        // the other way, a value above the old max would be cut down.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 给view设置点击事件
     */
    public RViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = retrieveView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 给view设置touch事件
     */
    public RViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = retrieveView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 给view设置长按监听
     */
    public RViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = retrieveView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 给checkBox或者radioButton设置状态
     */
    public RViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox or RadioButton.
        Checkable view = retrieveView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 给listView或者gridView设置adapter
     */
    public RViewHolder setAdapter(int viewId, Adapter adapter) {
        // Raw AdapterView type, so any Adapter compiles here whatever view the id names.
        AdapterView adapterView = retrieveView(viewId);
        adapterView.setAdapter(adapter);
        return this;
    }
}
