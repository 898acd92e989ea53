package app.floating;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * A small floating player that shows one chat's video outside its room. U_PLAY_TOP_VIDEO4 puts
 * the texture view back on top when the room re-attaches its videos, with the controls above it.
 */
public class FloatingVideoView extends AbsoluteLayout_V1 {

    /** True while the floating player is on screen. */
    public boolean showing = false;
    /** The chat number whose video it shows; -1 for none. */
    public int chatNu = -1;
    public TextureView textureView = null;
    /** The buttons drawn over the video. */
    public View controls = null;

    public FloatingVideoView(Context context) {
        super(context);
        controls = new AbsoluteLayout_V1(context);
        addView(controls);
    }
}
