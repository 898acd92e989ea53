/*
 * Draws a drawable inline in text, centred on the line, and reports its width and font metrics so
 * the line is tall enough for it. The layout calls getSize for the width and metrics, and draw
 * later paints the drawable using its bounds.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // The drawable's bounds bottom is taken as its height, so bounds are assumed to start at
        // 0. For example, top 0, bottom 60 and height 40 give (60 - 40) / 2 = 10.
        final int transY = top + (bottom - top - getDrawable().getBounds().bottom) / 2;
        // Saving and restoring keeps the translation from affecting later drawing on the shared
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        getDrawable().draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        final Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when only the width is needed.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontCenterY = fontHeight / 4;
            int top = centerY + fontCenterY;
            int bottom = centerY - fontCenterY;

            fm.top = -top;
            fm.bottom = bottom;
            fm.ascent = -top;
            fm.descent = bottom;
        }
        // The advance width is the bounds' right edge, which equals the width when left is 0.
        return rect.right;
    }
}
