package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradezo.charsooworker.R;

/**
 * Stand-in for the arc seek bar library's ArcSeekBar (the registry does not serve the library): a
 * half circle, open at the bottom, whose progress (0..maxProgress, from the left end to the right
 * end) the user sets by touching or dragging along it. Each change is reported to the
 * ProgressListener given to setOnProgressChangedListener. Layout attribute: app:maxProgress
 * (default 100).
 */
public class ArcSeekBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;
    private ProgressListener onProgressChangedListener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcSeekBar);
            maxProgress = a.getInt(R.styleable.ArcSeekBar_maxProgress, maxProgress);
            a.recycle();
        }
        float width = 8 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(width);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF1565C0);
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        onProgressChangedListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(maxProgress, progress));
        if (progress == this.progress)
            return;
        this.progress = progress;
        invalidate();
        if (onProgressChangedListener != null)
            onProgressChangedListener.invoke(progress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float pad = progressPaint.getStrokeWidth();
        float radius = Math.max(0, Math.min(w / 2f, h) - pad);
        oval.set(w / 2f - radius, pad, w / 2f + radius, pad + 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(oval, 180, 180, false, backgroundPaint);
        canvas.drawArc(oval, 180, 180f * progress / maxProgress, false, progressPaint);
    }

    /** The touch's angle around the arc's centre: left end 0, top maxProgress / 2, right end maxProgress. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        double angle = Math.toDegrees(Math.atan2(event.getY() - oval.centerY(), event.getX() - oval.centerX()));
        if (angle > 90)
            angle -= 360;
        double fraction = Math.max(0, Math.min(1, (angle + 180) / 180));
        setProgress((int) Math.round(fraction * maxProgress));
        return true;
    }
}
