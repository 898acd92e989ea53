// Plain stand-in for the Zego Express video SDK's ZegoCanvas: the view (a TextureView here) a
// preview or a played stream is shown in, and how the video fills it.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

public class ZegoCanvas {
    public Object view;
    public ZegoViewMode viewMode = ZegoViewMode.ASPECT_FILL;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
