package live.app.room.panel;

import android.content.Context;
import android.view.View;

import app.chat.ui.ChatOverlayView;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * One room's chart view. U_PLAY creates it hidden, binds it to the room in setChatNu and stops
 * it in stopPlay.
 */
public class TopChartView extends AbsoluteLayout_V1 {
    public APP app = null;
    public int chatNu = -1;
    public ChatOverlayView room = null;

    public TopChartView(Context context) {
        super(context);
        app = (APP) APP.instance;
    }

    public void stop() {
        setVisibility(View.INVISIBLE);
    }
}
