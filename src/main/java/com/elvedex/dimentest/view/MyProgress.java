/*
 * Draws a horizontal progress bar as two round-capped lines: a grey track, then a filled segment
 * whose length follows getProgress() / getMax(). The filled segment has a vertical gradient that
 * is red up to progress 30 and green above it. onMeasure caches the measured size, and both
 * drawing steps take their coordinates from it. setValue and setProgressInTime animate progress
 * with a ValueAnimator that sets each frame's value and requests a redraw.
 */
package com.elvedex.dimentest.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.elvedex.dimentest.R;

public class MyProgress extends ProgressBar {
    private Paint paint;
    private Paint paintValue;
    /**
     * Start from dimension resources because initPaint runs in the constructor before any measure
     * pass and needs a stroke width. onMeasure later overwrites both, but the paints keep this
     * first height.
     */
    private float realWidth = getResources().getDimension(R.dimen.dp_275);
    private float realHeight = getResources().getDimension(R.dimen.dp_10);
    private int[] red = {
            Color.parseColor("#f15263"),
            Color.parseColor("#d22c3b"),
            Color.parseColor("#b90b1b")
    };
    private int[] green = {
            Color.parseColor("#aeeeae"),
            Color.parseColor("#2cd22c"),
            Color.parseColor("#098309")
    };

    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#d0d0d0"));
        paint.setStrokeWidth(realHeight);//宽度
        paint.setStrokeCap(Paint.Cap.ROUND);//两边圆角
        paint.setAntiAlias(true);  // 消除锯齿

        paintValue = new Paint();
        paintValue.setStrokeWidth(realHeight);//宽度
        paintValue.setStrokeCap(Paint.Cap.ROUND);//两边圆角
        paintValue.setAntiAlias(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so onDraw works in the view's real bounds instead of the dimension defaults.
        realHeight = getMeasuredHeight();
        realWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);//画背景
        drawProgress(canvas);
    }

    private void drawBg(Canvas canvas) {
        // The track is centred vertically and inset by the view height at each end, which leaves
        // room for the round caps that reach half a stroke width past each endpoint.
        canvas.drawLine(realHeight, realHeight / 2, realWidth - realHeight, realHeight / 2, paint);
    }

    private void drawProgress(Canvas canvas) {

        // Zero progress draws only the track. The 30 threshold compares the raw progress value,
        // not its fraction of getMax().
        if (getProgress() == 0) {
            return;
        } else if (getProgress() <= 30) {
            LinearGradient shader = new LinearGradient(0, 0, 0, realHeight, red, new float[]{0, .5f, 1}, Shader.TileMode.CLAMP);
            paintValue.setShader(shader);
        } else {
            LinearGradient shader = new LinearGradient(0, 0, 0, realHeight, green, new float[]{0, .5f, 1}, Shader.TileMode.CLAMP);
            paintValue.setShader(shader);
        }
        // Maps progress onto the track span: with width 300, height 10, max 100 and progress 50,
        // scale is 0.5 and the line ends at 0.5 * (300 - 20) + 10 = 150, halfway along.
        float scale = getProgress() * 1.0f / getMax();
        canvas.drawLine(realHeight, realHeight / 2, scale * (realWidth - 2 * realHeight) + realHeight, realHeight / 2, paintValue);
    }

    private int oldvalue = 0;

    /**
     * Animates from the current progress to value over 2000 ms.
     */
    public void setValue(int value) {
        oldvalue = getProgress();
        setProgressInTime(getProgress(), value, 2000);
    }

    private void startAnimation(float oldValue, float newValue) {
        animator = ObjectAnimator.ofFloat(this, "progress", oldValue, newValue);
        animator.setDuration(200);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    /**
     * Resolves a size from a MeasureSpec: EXACTLY uses the spec size, AT_MOST caps defaultSize at
     * it (default 100 with AT_MOST 80 gives 80), and UNSPECIFIED keeps defaultSize.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * Each animation frame writes the int value through setProgress and calls postInvalidate,
     * which may be used from any thread; the accelerate-decelerate curve eases in and out over
     * millis.
     */
    public void setProgressInTime(int startValue, int endValue, long millis) {
        ValueAnimator va = ValueAnimator.ofInt(startValue, endValue);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                //处理得到的 value值
                setProgress(value);
                postInvalidate();
            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(millis);
        va.start();
    }
    private ObjectAnimator animator;
}
