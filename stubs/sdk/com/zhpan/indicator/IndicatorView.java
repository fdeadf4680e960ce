// Stand-in for the zhpan indicator SDK com.zhpan.indicator.IndicatorView (SDK not served here): a row of page marks, the current one highlighted.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The indicator style and slide mode are kept but not drawn.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int normalColor = 0xFF9B9B9B;
    private int checkedColor = 0xFFFFFFFF;
    private float normalWidth = 8f;
    private float checkedWidth = 8f;
    private float sliderHeight = 8f;
    private int styleMode;
    private int slideMode;
    private int pageSize;
    private int currentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, so the current mark jumps on onPageSelected, whereas the zhpan IndicatorView
     * moves it smoothly with the scroll offset.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    /** Colours of the other pages' marks and of the current page's. */
    public void setSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
    }

    /** Widths (px) of the other pages' marks and of the current page's. */
    public void setSliderWidth(float normal, float checked) {
        normalWidth = normal;
        checkedWidth = checked;
    }

    /** Height (px) of the marks. */
    public void setSliderHeight(float height) {
        sliderHeight = height;
    }

    /** Shape of the marks (4: rounded rectangles). */
    public void setIndicatorStyle(int mode) {
        styleMode = mode;
    }

    /** How the current mark moves between pages (4: scale). */
    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    /** Number of pages. */
    public void setPageSize(int size) {
        pageSize = size;
    }

    /** Applies the values set above. */
    public void notifyDataChanged() {
        if (currentPosition >= pageSize) {
            currentPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize == 0 ? 0 : (int) (checkedWidth + (pageSize - 1) * (normalWidth + sliderHeight));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) sliderHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - (pageSize == 0 ? 0 : checkedWidth + (pageSize - 1) * (normalWidth + sliderHeight))) / 2f;
        float radius = sliderHeight / 2f;
        for (int page = 0; page < pageSize; page++) {
            boolean checked = page == currentPosition;
            float width = checked ? checkedWidth : normalWidth;
            paint.setColor(checked ? checkedColor : normalColor);
            rect.set(left, 0, left + width, sliderHeight);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The gap between marks always equals the mark height here, whereas the zhpan view has
            // its own slider gap setting.
            left += width + sliderHeight;
        }
    }
}
