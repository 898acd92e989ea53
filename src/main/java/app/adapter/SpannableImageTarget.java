/*
 * Glide target that places a downloaded image inline in a SayTextView's text. The text builder and
 * span range are fixed at construction; when the image arrives it is sized to a square, wrapped in
 * a DrawableSpan over that range, and the whole text is set on the host's nameView again.
 */
package app.adapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import app.widget.DrawableSpan;

public class SpannableImageTarget extends SimpleTarget<GlideDrawable> {

    public final SayTextView host;
    public final int imageSize;
    public final SpannableStringBuilder text;
    public final int spanStart;
    public final int spanEnd;

    public SpannableImageTarget(SayTextView host, int width, int height, int imageSize, SpannableStringBuilder text, int spanStart, int spanEnd) {
        super(width, height);
        this.host = host;
        this.imageSize = imageSize;
        this.text = text;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        Drawable drawable = resource;
        drawable.setBounds(0, 0, imageSize, imageSize);
        DrawableSpan span = new DrawableSpan(drawable);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join the
        // image span.
        text.setSpan(span, spanStart, spanEnd, 33);
        host.nameView.setText(text);
    }
}
