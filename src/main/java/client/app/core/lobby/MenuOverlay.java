package client.app.core.lobby;

import android.content.Context;
import android.view.View;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The layer LOADING.initUi puts above the forms. It covers LOADING's layout area; openStat is 1
 * while it is shown, and the back key closes it before anything below it.
 */
public class MenuOverlay extends AbsoluteLayout_V1 {
    public APP app = (APP) APP.instance;
    public int openStat = 0;

    public MenuOverlay(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
        setBackgroundColor(0x99000000);
        setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
    }

    public void close() {
        openStat = 0;
        setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes the layer to the area LOADING.computeSize left for the views.
     */
    public void updateLayout() {
        if (app.loadingActivity != null) {
            app.setViewLayout(this, 0, 0, app.loadingActivity.screenWidth, app.loadingActivity.screenHeight);
        }
    }
}
