/*
 * Implements BeautyControlView.b_2 and adds no methods of its own; it only holds the
 * ResizableOverlay passed in when it was created.
 */
package app.publish;

import com.faceunity.nama.ui.BeautyControlView;

public class BeautyControlListener implements BeautyControlView.b_2 {
    public final ResizableOverlay owner;

    public BeautyControlListener(ResizableOverlay p) {
        owner = p;
    }
}
