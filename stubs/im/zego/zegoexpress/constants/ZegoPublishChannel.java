// Plain stand-in for the Zego Express video SDK's ZegoPublishChannel
// (im.zego.zegoexpress.constants): the publish channel; the app uses MAIN.
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN
}
