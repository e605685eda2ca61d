/*
 * Loads images into an ImageView through Glide, with each method fixing its own request options.
 * The string-path loaders return without loading anything when the path is null or empty, which
 * leaves the view unchanged; the file and resource loaders take their input without that check.
 * Every request is bound to the given Context through Glide.with.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dalvanix.redpack.timelimit.R;

import java.io.File;

public class GlideUtils {

    public static void loadCircleImage(Context context, String path, ImageView imageView) {
        if (StringUtil.isNullOrEmpty(path)) {
            return;
        }
        // Crops to a circle and caches both the source and the transformed image on disk, as
        // DiskCacheStrategy.ALL does.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transform(new CircleCrop());
        Glide.with(context).load(path)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadRoundImage(Context context, String path, ImageView imageView, int round) {
        if (StringUtil.isNullOrEmpty(path)) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the image already
        // cropped to the view's shape; round is the corner radius in pixels, and the placeholder
        // shows while loading.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .placeholder(R.mipmap.xshb_icon_placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(round));
        Glide.with(context).load(path)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadSizeImage(Context context, String path, ImageView imageView, int width, int height) {
        if (StringUtil.isNullOrEmpty(path)) {
            return;
        }
        // override decodes at the given width and height, and RESOURCE caches only the decoded,
        // transformed result on disk, not the source.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(path)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadFileImage(Context context, File file, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(context).load(file)
                .apply(options)
                .into(imageView);
    }

    /**
     * No options or transition are set, so Glide's defaults decide how the GIF is decoded and
     * shown.
     */
    public static void loadGifImage(Context context, String gifUrl, ImageView gifImageView) {
        if (StringUtil.isNullOrEmpty(gifUrl)) {
            return;
        }
        Glide.with(context).load(gifUrl)
                .into(gifImageView);
    }

    public static void loadResImage(Context context, int res, ImageView imageView) {
        // Boxing the id to Integer makes Glide treat it as a drawable resource id rather than a
        // path.
        Glide.with(context)
                .load(Integer.valueOf(res))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
