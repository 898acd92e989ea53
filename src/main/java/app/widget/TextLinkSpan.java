/*
 * A clickable span drawn with the text's own paint, because updateDrawState is left empty.
 */
package app.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class TextLinkSpan extends ClickableSpan {
    public abstract void onSpanClick(View view);

    @Override
    public void updateDrawState(TextPaint drawState) {
    }
}
