// Working replacement for DecoView's DecoEvent: moves one series (by index) to a new position,
// optionally changing its colour, over a duration with an interpolator. Built with
// DecoEvent.Builder(position).
package com.hookedonplay.decoviewlib.events;

import android.animation.TimeInterpolator;

public class DecoEvent {
    private final float endPosition;
    private final int index;
    private final long duration;
    private final TimeInterpolator interpolator;
    private final Integer color;

    private DecoEvent(Builder builder) {
        endPosition = builder.endPosition;
        index = builder.index;
        duration = builder.duration;
        interpolator = builder.interpolator;
        color = builder.color;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    /**
     * In milliseconds; 0 applies the move at once.
     */
    public long getDuration() {
        return duration;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    /**
     * The series' new colour, or null to keep it.
     */
    public Integer getColor() {
        return color;
    }

    public static class Builder {
        private final float endPosition;
        private int index;
        private long duration;
        private TimeInterpolator interpolator;
        private Integer color;

        public Builder(float endPosition) {
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
