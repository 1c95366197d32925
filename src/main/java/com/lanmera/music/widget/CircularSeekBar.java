/*
 * Round seek bar that draws a full ring, a progress arc starting at twelve o'clock and a dot at
 * the end of the arc. setProgress clamps into 0..max and redraws. Touches convert the finger's
 * angle into progress and report it to the optional listener on every down and move event.
 */
package com.lanmera.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {

    public interface OnSeekChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress);
    }

    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int max = 100;
    public int progress = 0;
    public OnSeekChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps into 0..max, e.g. 150 with max 100 gives 100, and -5 gives 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = circlePaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by 1.5 strokes so the pointer dot, whose radius is also 1.5 strokes, stays inside
        // the view; e.g. a 200 px square with a 6 px stroke gives a radius of 91.
        float radius = Math.min(cx, cy) - stroke * 1.5f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(bounds, circlePaint);
        // e.g. progress 25 of 100 sweeps 90 degrees; a max of 0 or less draws no arc instead of
        // dividing by it.
        float sweep = max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle), stroke * 1.5f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Stops parent views from taking over the drag as a scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
            // atan2 of the x offset against the upward y offset gives degrees clockwise from the
            // top: a touch straight right is 90, and straight left is -90, which becomes 270.
            double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            if (degrees < 0) {
                degrees += 360;
            }
            // e.g. 270 degrees with max 100 gives 75; angles close to 360 round to max.
            setProgress((int) Math.round(degrees / 360 * max));
            if (listener != null) {
                listener.onProgressChanged(this, progress);
            }
        }
        // Consumes every event so that later moves keep coming to this view.
        return true;
    }
}
