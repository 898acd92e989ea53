package app.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedAvatarTarget extends b.b.a.v.g.b_2 {
  public final UserItemView userView;
  public RoundedAvatarTarget(UserItemView userItemView, ImageView imageView) {
    super(imageView);
    this.userView=userItemView;
  }
  @Override
  public void a(Bitmap bitmap) {
    // The result goes on userView.avatarView, not on the ImageView given to the constructor.
    a.b.e.c.h.b_2 d= a.b.b.i.i.a_2.a(this.userView.getResources(), bitmap);
	d.a(true);
	this.userView.avatarView.setImageDrawable(d);
  }
}
