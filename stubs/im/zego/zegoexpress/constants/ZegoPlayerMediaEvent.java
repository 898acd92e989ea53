// Plain stand-in for the Zego Express video SDK's ZegoPlayerMediaEvent
// (im.zego.zegoexpress.constants): media events of a played stream. The stand-in plays no media, so
// it reports none.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerMediaEvent {
}
