// Working replacement for DecoView: a view that draws its series as concentric arcs, each from its
// range minimum to its current position, in its colour and line width. The ring starts at 12
// o'clock, turned clockwise by the rotate angle, and spans the total angle (configureAngles).
// addEvent moves a series to a position, animated with a ValueAnimator when it has a duration.
// No XML attributes are read.
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private final List<Series> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int totalAngle = 360;
    private int rotateAngle = 0;

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param totalAngle  degrees the full range of a series spans (360 = whole circle)
     * @param rotateAngle degrees the start is turned clockwise from 12 o'clock
     */
    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    /**
     * Adds a series at its initial position; returns its index for events.
     */
    public int addSeries(SeriesItem item) {
        series.add(new Series(item));
        invalidate();
        return series.size() - 1;
    }

    /**
     * Moves the event's series from where it is now to the event's position, replacing a move
     * still running on that series. The colour, when given, is applied at the start.
     */
    public void addEvent(DecoEvent event) {
        final Series target = series.get(event.getIndex());
        target.cancel();
        if (event.getColor() != null) {
            target.color = event.getColor();
        }
        if (event.getDuration() <= 0) {
            target.position = event.getEndPosition();
            invalidate();
            return;
        }
        target.animator = ValueAnimator.ofFloat(target.position, event.getEndPosition());
        target.animator.setDuration(event.getDuration());
        if (event.getInterpolator() != null) {
            target.animator.setInterpolator(event.getInterpolator());
        }
        target.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        target.animator.start();
    }

    /**
     * Stops running moves and puts every series back at its initial position and colour.
     */
    public void executeReset() {
        for (Series s : series) {
            s.cancel();
            s.position = s.item.getInitialValue();
            s.color = s.item.getColor();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxLineWidth = 0f;
        for (Series s : series) {
            maxLineWidth = Math.max(maxLineWidth, s.item.getLineWidth());
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(width, height) - maxLineWidth) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        for (Series s : series) {
            float range = s.item.getMaxValue() - s.item.getMinValue();
            if (range <= 0f) {
                continue;
            }
            float fraction = Math.max(0f, Math.min(1f, (s.position - s.item.getMinValue()) / range));
            if (fraction <= 0f) {
                continue;
            }
            paint.setColor(s.color);
            paint.setStrokeWidth(s.item.getLineWidth());
            paint.setStrokeCap(s.item.getRoundCap() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            canvas.drawArc(oval, -90f + rotateAngle, totalAngle * fraction, false, paint);
        }
    }

    private static class Series {
        final SeriesItem item;
        float position;
        int color;
        ValueAnimator animator;

        Series(SeriesItem item) {
            this.item = item;
            this.position = item.getInitialValue();
            this.color = item.getColor();
        }

        void cancel() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }
}
