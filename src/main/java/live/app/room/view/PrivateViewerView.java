package live.app.room.view;

import android.content.Context;
import android.view.View;

import app.chat.ui.ChatOverlayView;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * One room's private viewer view. U_PLAY binds it to the room in setChatNu, starts it in
 * startPlay and stops it in stopPlay.
 */
public class PrivateViewerView extends AbsoluteLayout_V1 {
    public APP app = null;
    public int chatNu = -1;
    public ChatOverlayView room = null;

    public PrivateViewerView(Context context) {
        super(context);
        app = (APP) APP.instance;
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        setVisibility(View.INVISIBLE);
    }
}
