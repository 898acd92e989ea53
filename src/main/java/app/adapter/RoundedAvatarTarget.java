/*
 * Glide bitmap target that wraps each loaded bitmap in a circular RoundedBitmapDrawable built with
 * the row's resources.
 */
package app.adapter;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedAvatarTarget extends BitmapImageViewTarget {
  public final UserItemView userView;
  public RoundedAvatarTarget(UserItemView userItemView, ImageView imageView) {
    super(imageView);
    this.userView=userItemView;
  }
  @Override
  protected void setResource(Bitmap bitmap) {
    // The drawable is set on userView.avatarView, not through the ImageView handed to the
    // constructor.
    RoundedBitmapDrawable d= RoundedBitmapDrawableFactory.create(this.userView.getResources(), bitmap);
	d.setCircular(true);
	this.userView.avatarView.setImageDrawable(d);
  }
}
