// Plain stand-in for the Zego Express video SDK's ZegoAudioCodecID (im.zego.zegoexpress.constants):
// audio codec choices; the app uses DEFAULT.
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID {
    DEFAULT
}
