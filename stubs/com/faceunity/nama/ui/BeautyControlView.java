// Plain stand-in for the FaceUnity beauty SDK's control panel view
// (com.faceunity.nama.ui.BeautyControlView): an empty layout that keeps the listener registered
// with a(listener). BeautyControlView.b_2 is the listener type the app implements.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BeautyControlView extends FrameLayout {
    public interface b_2 {
    }

    public b_2 listener = null;

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }
}
