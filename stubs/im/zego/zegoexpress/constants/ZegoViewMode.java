// Plain stand-in for the Zego Express video SDK's ZegoViewMode (im.zego.zegoexpress.constants): how
// video fills its view.
package im.zego.zegoexpress.constants;

public enum ZegoViewMode {
    ASPECT_FILL,
    SCALE_TO_FILL
}
