/*
 * Draws one dot per page of an attached ViewPager and fills the dot of the selected page.
 * setViewPager registers this view as the pager's page-change listener and reads its current item,
 * and onPageSelected then updates currentPage and redraws. The dot count is read from the pager's
 * adapter on every measure and draw, so no count is kept here. With no pager or no adapter the
 * view measures to its padding plus one dot's height and draws nothing.
 */
package lt.selsalix.vodafonezambia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the selected page is filled white and
 * the others are half transparent. The dots start at the left padding, or are centred.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Sizes in dp, turned into pixels once in init using the display density.
     */
    private static final int DOT_RADIUS_DP = 4;
    private static final int DOT_GAP_DP = 8;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the dots of pages not selected: white with an alpha of 0x80 out of 0xFF, about
     * half opaque.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float gap;

    private ViewPager viewPager;
    /**
     * Index of the filled dot, set from the pager in setViewPager and again on each
     * onPageSelected.
     */
    private int currentPage;
    private boolean centered;

    public CirclePageIndicator(Context context) {
        super(context);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DOT_RADIUS_DP, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DOT_GAP_DP, getResources().getDisplayMetrics());
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.WHITE);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x80FFFFFF);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /**
     * Follows the pager's page changes from now on; the pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from an earlier pager so that its page changes no longer move these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The pager's current item is read here because onPageSelected only reports later changes.
        currentPage = viewPager.getCurrentItem();
        // A new pager can bring a different page count, and the width depends on it, so layout is
        // requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float getDotsWidth(int count) {
        // Width of count dots and count - 1 gaps; with 3 pages, a 4 dp radius and an 8 dp gap this
        // is 3 * 8 + 2 * 8 = 40 dp. Zero pages give 0 rather than a negative gap.
        return count == 0 ? 0 : count * 2 * radius + (count - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounded up so a fractional pixel from the dp conversion is not clipped. resolveSize then
        // fits the wanted size to the parent's measure spec.
        int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + getDotsWidth(getPageCount()));
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }

        float left = getPaddingLeft();
        if (centered) {
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // Shifts the row by half the free space. If the dots are wider than the space, this
            // shift is negative and they overflow equally on both sides.
            left += (available - getDotsWidth(count)) / 2;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            // Dot i starts i diameters plus i gaps from the left edge, and its centre is one
            // radius further in.
            float centerX = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(centerX, centerY, radius, i == currentPage ? selectedPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
