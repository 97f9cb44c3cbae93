/*
 * Draws a speed gauge: a ring of tick marks along a 240-degree sweep starting at 150 degrees, the
 * progress value with one decimal, a unit line, a Bluetooth name line, a blue arc proportional to
 * progress / max, and an icon turned to the same angle. setProgress caps progress at max (60) and
 * redraws, and animators on the "progress" property go through it. onMeasure sets radius from the
 * smaller side, and onDraw derives positions from that radius and the view centre. Attaching to a
 * window animates from 0 to the current progress; detaching ends the animator.
 */
package com.elvedex.dimentest.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.elvedex.dimentest.R;

import java.util.Locale;

public class ProcessView2 extends View {

    private float max = 60;
    private float startAngle = 150;
    private float sweepAngle = 240;
    /**
     * Stroke width of the progress arc and the radial length of the tick band.
     */
    final float sWith = getResources().getDimension(R.dimen.dp_10);
    float radius;
    final int mCount = 150;
    /**
     * Degrees between ticks: 240 / 150 = 1.6.
     */
    float ang = sweepAngle / mCount;
    private RectF rectF;
    Paint paint;
    float progress = 0;
    private String speedUnit = "KM/H";
    private String bluetoothName =  getResources().getString(R.string.please_connect_bluetooth);
    private RectF bitmapRectf;

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
        // postInvalidate lets the name be set from any thread.
        postInvalidate();
    }

    public ProcessView2(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(2.1311002E09F);
        paint.setTextAlign(Paint.Align.CENTER);
        arcPaint = new Paint();
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(sWith);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor("#1492ff"));
    }

    public ProcessView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(2.1311002E09F);
        paint.setTextAlign(Paint.Align.CENTER);
        arcPaint = new Paint();
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(sWith);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor("#1492ff"));
    }

    public ProcessView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(2.1311002E09F);
        paint.setTextAlign(Paint.Align.CENTER);
        arcPaint = new Paint();
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(sWith);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor("#1492ff"));
    }

    ObjectAnimator animator;


    private void startAnimation(float old, float progress) {
        animator = ObjectAnimator.ofFloat(this, "progress", old, progress);
        animator.setDuration(2000);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    public void startAnimation(float progress) {
        // Starts from oldvalue, the progress that was current before the latest setProgress call,
        // and animates to progress over 2000 ms.
        animator = ObjectAnimator.ofFloat(this, "progress", oldvalue, progress);
        animator.setDuration(2000);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }



    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        oldvalue = getProgress();
        // Values above max are capped, so 75 becomes 60.
        this.progress = progress > max ? max : progress;
        this.invalidate();
    }

    public void setUnit(String s) {
        speedUnit = s;
    }

    private Paint arcPaint;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(0f, progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end() jumps the animation to its final value instead of leaving it part-way.
            animator.end();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division: a 301 x 400 view gives radius 150.
        radius = Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2;
    }

    private float oldvalue = 0;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float xC = getWidth() / 2;
        // Centre for all drawing, with y moved 2 px down.
        float yC = getHeight() / 2 + 2;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);
        canvas.save();
        // Rotating by startAngle - 180 = -30 degrees moves the circle's left-hand point to 150
        // degrees, where the arc starts. Each tick is drawn at that left edge, inset 2 px from
        // both ends of the sWith band, then the canvas turns 1.6 degrees clockwise. 151 ticks put
        // one at each end of the sweep, the last at 30 degrees.
        canvas.rotate(startAngle - 180, xC, yC);
        for (int i = 0; i < mCount + 1; i++) {
            paint.setColor(Color.parseColor("#333232"));
            canvas.drawLine(xC - radius + 2, yC, xC - radius + sWith - 2, yC, paint);
            canvas.rotate(ang, xC, yC);
        }
        canvas.restore();


        canvas.save();


        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dpToPixel(5));
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimension(R.dimen.dp_72));
        canvas.save();
        // Locale.ENGLISH keeps a point as the decimal separator whatever the device locale; the
        // text baseline sits on the centre line.
        canvas.drawText(String.format(Locale.ENGLISH, "%.1f", progress), xC, yC, paint);
        canvas.restore();

        paint.setTextSize(getResources().getDimension(R.dimen.dp_12));

        canvas.drawText(speedUnit, xC, yC + getResources().getDimension(R.dimen.dp_30), paint);


        canvas.save();



        canvas.restore();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setTextSize(getResources().getDimension(R.dimen.sp_13));
        paint.setStrokeWidth(dpToPixel(3));
        canvas.drawText(bluetoothName, xC, yC + getResources().getDimension(R.dimen.dp_90), paint);


        canvas.save();


        if (progress != 0) {
            // The rect is the 2 * radius square around the ticks' centre, inset by half the stroke
            // plus 2 so the stroke fits in it. 30 of 60 sweeps 120 degrees.
            rectF = new RectF(xC - radius + sWith / 2 + 2, yC - radius + sWith / 2 + 2, xC + radius - sWith / 2 - 2, yC + radius - sWith / 2 - 2);
            canvas.drawArc(rectF, startAngle, progress / max * sweepAngle, false, arcPaint);
        }


        canvas.save();

        drawAngleBitmap(xC, yC, canvas);

    }

    private void drawAngleBitmap(float xC, float yC, Canvas canvas) {
        canvas.restore();
        // Same angle as the progress arc: 30 of 60 gives 120 degrees, so the canvas turns 95
        // degrees about the centre; zero progress turns it -30.
        float v = (progress / max) * sweepAngle;
        // The icon is decoded and turned -90 degrees on every draw, then drawn with its top-left
        // corner at the left end of the ring on the centre line.
        Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.icon_speed);
        Bitmap iconSpeed = adjustPhotoRotation(resource, -90);
        canvas.rotate(v == 0 ? -30 : v - 25, xC, yC);
        canvas.drawBitmap(iconSpeed, xC - radius - sWith / 2, yC, paint);
    }


    public static float dpToPixel(float dp) {
        // Uses the system display density, so 5 dp is 10 px at density 2.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * (metrics.density);
    }

    /**
     * Maps progress to green, then yellow, then red in three bands. With max 60: grb is 40, grbA
     * is 510 / 40 = 12 after integer division, and canshu is 20. Progress 10 gives red 120 and
     * green 255; 30 gives red 255 and green 255 - 120 = 135; 40 and above give pure red.
     */
    public static int setColor(float progress, int max) {
        int g;
        int r = 255;

        int grb = max * 2 / 3;
        float grbA = 510 / grb;
        float canshu = max * 1 / 3;

        if (progress < canshu) {
            r = (int) (grbA * progress);
            g = 255;
        } else if (progress >= canshu && progress < grb) {
            g = 255 - (int) ((progress - canshu) * grbA);
        } else {
            g = 0;
        }

        return Color.rgb(r, g, 0);
    }

    Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

        Matrix m = new Matrix();
        // Rotates about the bitmap centre; createBitmap with filter true smooths the rotated
        // pixels, and an OutOfMemoryError yields null.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);

        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }

}
