/*
 * Glide bitmap target that shows each loaded bitmap as a circular drawable, built with the input
 * bar's resources.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class AvatarTarget extends BitmapImageViewTarget {
    public final ChatInputBar page;
    public AvatarTarget(ChatInputBar page, ImageView ImageViews) {
        super(ImageViews);
        this.page=page;
    }
    @Override
    public void setResource(Bitmap bitmap) {
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(page.getResources(), bitmap);
        circularBitmapDrawable.setCircular(true);
        // The drawable goes on the input bar's backgroundImage, not on the view handed to the
        // constructor.
        page.backgroundImage.setImageDrawable(circularBitmapDrawable);
    }
}
