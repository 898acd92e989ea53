// Plain stand-in for the Zego Express video SDK's ZegoOrientation (im.zego.zegoexpress.constants):
// the app's display orientation handed to the engine.
package im.zego.zegoexpress.constants;

public enum ZegoOrientation {
    ORIENTATION_0,
    ORIENTATION_90,
    ORIENTATION_270
}
