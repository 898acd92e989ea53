// Plain stand-in for the Zego Express video SDK's ZegoStreamResourceMode
// (im.zego.zegoexpress.constants): where a played stream comes from; the app uses ONLY_CDN.
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode {
    ONLY_CDN
}
