// Stand-in for the beauty control panel of the face-beauty module (FaceUnity UI under
// app.beauty.res). It holds the control view and remembers the renderer, the skin setting and the
// selected tab; no effect controls are drawn.
package app.beauty.res.panel;

import android.content.Context;
import android.widget.FrameLayout;

import com.faceunity.nama.ui.BeautyControlView;

import app.beauty.res.ModuleManager;

public class BeautyPanel extends FrameLayout {

    public static final int TAB_SKIN = 0;
    public static final int TAB_SHAPE = 1;
    public static final int TAB_FILTER = 2;

    /** The tab row: skin, face shape and filter pages. */
    public class Tabs {
        public int selected = TAB_SKIN;

        public void selectSkin() {
            selected = TAB_SKIN;
        }

        public void selectShape() {
            selected = TAB_SHAPE;
        }

        public void selectFilter() {
            selected = TAB_FILTER;
        }
    }

    public BeautyControlView beautyControl;
    public Tabs tabs = new Tabs();
    public ModuleManager moduleManager;
    public int skinStat;

    public BeautyPanel(Context context) {
        super(context);
        beautyControl = new BeautyControlView(context);
        addView(beautyControl);
    }

    public void setModuleManager(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }

    public void applySkinStat(int skinStat) {
        this.skinStat = skinStat;
    }
}
