/*
 * Builds an off-screen share image: it inflates item_sharepics into itself, the setters fill its
 * two images and its text, and createImage renders the whole layout into a fixed 720×1280 bitmap.
 */
package com.dalvanix.redpack.timelimit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;

public class ShareView extends FrameLayout {
	// 背景图片
	private ImageView iv_item_sharepic_back;
	// 二维码图片
	private ImageView iv_item_sharepic;
	// 分享图上的文字
	private TextView text_item_sharepic;

	private final int IMAGE_WIDTH = 720;
	private final int IMAGE_HEIGHT = 1280;

	public ShareView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = inflate(getContext(), R.layout.item_sharepics, this);
		iv_item_sharepic = view.findViewById(R.id.iv_item_sharepic);
		text_item_sharepic = view.findViewById(R.id.text_item_sharepic);
		iv_item_sharepic_back = view.findViewById(R.id.iv_item_sharepic_back);
	}

	public void setZxing(Bitmap Bitmap){
		iv_item_sharepic.setImageBitmap(Bitmap);
	}

	public void setBackPic(Bitmap bitmap){
		iv_item_sharepic_back.setImageBitmap(bitmap);
	}

	public void setText(String text){
		text_item_sharepic.setText(text);
	}

	public Bitmap createImage() {
		// Explicit measure and layout give the view and its children a size even when it is never
		// attached; a never-attached view would otherwise have zero size.
		measure(View.MeasureSpec.makeMeasureSpec(IMAGE_WIDTH,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
				IMAGE_HEIGHT, View.MeasureSpec.EXACTLY));
		layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
		// ARGB_8888 uses 4 bytes per pixel, so each call allocates 720 × 1280 × 4 = 3,686,400
		// bytes, about 3.7 MB.
		Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		draw(c);
		return bitmap;
	}

}
