// Stands in for RollViewPager's ColorPointHintView: a replacement written from the app's callers, not the library's code.
// A row of dots along the bottom, the current page's dot in the focus colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPointHintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusColor = 0xffffffff, normalColor = 0x88ffffff;
    private int count, current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    public ColorPointHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrent(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        float x = (getWidth() - (count * 4 - 2) * r) / 2 + r;
        for (int i = 0; i < count; i++, x += 4 * r) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x, getHeight() / 2f, r, paint);
        }
    }
}
