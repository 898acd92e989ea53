package live.app.room.panel;

import android.content.Context;

import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Panel of users of level 250 and more. APP holds the one instance (adminPanel); U_PLAY refreshes
 * it after such a user logs on to a room's chat.
 */
public class AdminPanel extends AbsoluteLayout_V1 {

    public AdminPanel(Context context) {
        super(context);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }
}
