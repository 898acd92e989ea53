/*
 * Overlay layer, hidden until show, holding a transparent backdrop under a BeautyPanel. show sets
 * state "1", brings the layer to the front and makes it visible, then wires clickListener to both
 * the layer and the backdrop so a tap outside the panel calls hide. hide sets state "0", hides the
 * layer and removes both listeners. resize stores the frame, applies it to the layer's own params,
 * and stretches backdrop and panel to fill it. applySkin hands the panel a ModuleManager, then
 * applies config.publishSkinStat.
 */
package app.publish;

import android.content.Context;
import android.view.View;

import app.beauty.res.ModuleManager;
import app.beauty.res.panel.BeautyPanel;
import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ResizableOverlay extends AbsoluteLayout_V1 {

    public APP app = null;
    public int left = 0, top = 0, width = 0, height = 0;
    public String state = "0";
    public AbsoluteLayout_V1 backdrop = null;
    public BeautyPanel moduleView;
    public boolean initialized = false;

    public ResizableOverlay(Context p) {
        super(p);

        initialized = true;

        app = (APP) APP.instance;
        this.setVisibility(View.INVISIBLE);
        this.setBackgroundColor(0x00000000);
        backdrop = new AbsoluteLayout_V1(getContext());
        backdrop.setBackgroundColor(0x00000000);
        // The backdrop is added before the panel, so it lies beneath it and only receives taps
        // that miss the panel.
        addView(backdrop);

        // The panel is built on app.activity, not this view's context. Its listener keeps a
        // reference back to this overlay.
        moduleView = new BeautyPanel(app.activity);
        moduleView.beautyControl.a(new BeautyControlListener(this));
        addView(moduleView);
        beautyView = moduleView;
    }

    public OnClickListener clickListener  = new OnClickListener(){
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    public void hide() {
        state = "0";
        this.setVisibility(View.INVISIBLE);
        this.setOnClickListener(null);
        backdrop.setOnClickListener(null);
    }

    public void show() {
        state = "1";

        /**
         * click the background close the control view
         */
        this.setOnClickListener(clickListener);
        backdrop.setOnClickListener(clickListener);

        this.bringToFront();
        this.setVisibility(View.VISIBLE);

    }

    public void resize(int x, int y, int w, int h) {

        DebugLog.appendAll(DebugLog.joinBuilder("public void RESIZE(int ",x,",int ",y,",int "),w,",int ",h,") {");

        app.updateScreenSize();
        this.left = x;
        this.top = y;
        this.width = w;
        this.height = h;

        // The overlay must already sit in a parent that gave it AbsoluteLayout_V1 params;
        // otherwise this cast fails.
        LayoutParams p = (LayoutParams) this.getLayoutParams();
        p.x = left;
        p.y = top;
        p.width = width;
        p.height = height;
       setLayoutParams(p);

        // Backdrop and panel both fill the overlay at its new size, measured from its own top-left
        // corner.
        app.setFrame(backdrop, 0, 0, width, height);
        app.setFrame(moduleView, 0, 0, width, height);

    }

    public void applySkin(ModuleManager moduleManager) {
        DebugLog.newBuilder("Model.APP.PUBLISH_SKIN_STAT::").append(ChatData.config.publishSkinStat).toString();

        moduleView.setModuleManager(moduleManager);
        moduleView.applySkinStat(ChatData.config.publishSkinStat);

    }

    /** moduleView under the name PublishPanel uses; set with it in the constructor. */
    public BeautyPanel beautyView;

    /** hide under the name LOADING uses. */
    public void close() {
        hide();
    }
}
