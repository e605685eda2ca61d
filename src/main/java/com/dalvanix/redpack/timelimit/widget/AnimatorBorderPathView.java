/*
 * Strokes a rounded-rectangle border with a red gradient and makes its dashes travel around it.
 * onAttachedToWindow calls init, which prepares the paint and path and, after the first layout,
 * sizes the path, measures its length and starts an endless animator. Each tick installs a new
 * dash effect and invalidates, so onDraw restrokes the shared path; detaching cancels the
 * animator.
 */
package com.dalvanix.redpack.timelimit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class AnimatorBorderPathView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Paint mPaint;
    private Path mPath;
    private PathMeasure pathMeasure;
    private ValueAnimator animator;
    // 数组表示虚线的重复样式
    float array[] = new float[2];

    public AnimatorBorderPathView(Context context) {
        super(context);
    }

    public AnimatorBorderPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorBorderPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is still null if the view detaches before its first layout, so the check
        // avoids a null call.
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Runs on every attach, so each attach gets a fresh paint, path and one-shot layout listener.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPath = new Path();
        //一定要等到视图绘制出来后然后再计算长度
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 只在第一次布局后计算一次路径并开始动画
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // MIRROR reflects the gradient past its end point at half width and half height.
                // The stroke therefore goes from red at the top-left to the second colour at the
                // centre, and back to red at the bottom-right.
                Shader shader = new LinearGradient(0, 0.0f, getWidth()/2, getHeight()/2, Color.RED, Color.parseColor("#FF886B"), Shader.TileMode.MIRROR);
                mPaint.setShader(shader);
                // Insetting by 10 px keeps the 12 px stroke, which spreads 6 px to each side of
                // the path, inside the view; a 100×60 view gives an 80×40 rectangle.
                RectF rect = new RectF(10, 10, getWidth()-10, getHeight()-10);
                mPath.reset();
                mPath.addRoundRect(rect,18,18, Path.Direction.CCW);
                pathMeasure = new PathMeasure(mPath,false);
                animator = createAnimator();
                animator.start();
            }
        });
    }


    /**
     * 动画执行时改变path的绘制
     */

    private ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(4000);
        // Dash and gap are each a quarter of the border length, giving two dashes per lap; an
        // 80×40 rect with radius 18 measures about 209, so each is about 52.
        array =new float[]{pathMeasure.getLength()/4,pathMeasure.getLength()/4};
        animator.addUpdateListener(this);
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        long currentPlayTime = animation.getCurrentPlayTime();
        // Phase uses elapsed play time rather than the animated int, shifting the pattern 2 px per
        // millisecond. At 500 ms the phase is length + 1000, and since the pattern repeats every
        // half length, only that offset modulo half the length matters.
        DashPathEffect dashPathEffect = new DashPathEffect(array, pathMeasure.getLength() + currentPlayTime *2.0f);
        mPaint.setPathEffect(dashPathEffect);
        invalidate();
    }
}
