// Plain stand-in for the Zego Express video SDK's ZegoVideoCodecID (im.zego.zegoexpress.constants):
// video codecs. The stand-in encodes no video, so it reports no encoder change.
package im.zego.zegoexpress.constants;

public enum ZegoVideoCodecID {
}
