package app.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class HeaderBitmapTarget extends b.b.a.v.g.b_2 {
    public final UserItemView2 room;

    public HeaderBitmapTarget(UserItemView2 room_1, ImageView _ImgView) {
        super(_ImgView);
        this.room = room_1;
    }

    @Override
    public void a(Bitmap _Bitmap) {
        // Wraps the loaded bitmap with the row's resources and shows the result in its avatarView.
        a.b.e.c.h.b_2 roundedBmp_1 = a.b.b.i.i.a_2.a(room.getResources(), _Bitmap);
        roundedBmp_1.a(true);
        room.avatarView.setImageDrawable(roundedBmp_1);
    }
}
