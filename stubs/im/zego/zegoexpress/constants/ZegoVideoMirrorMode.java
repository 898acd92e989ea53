// Plain stand-in for the Zego Express video SDK's ZegoVideoMirrorMode
// (im.zego.zegoexpress.constants): how preview and published video are mirrored.
package im.zego.zegoexpress.constants;

public enum ZegoVideoMirrorMode {
    NO_MIRROR,
    BOTH_MIRROR
}
