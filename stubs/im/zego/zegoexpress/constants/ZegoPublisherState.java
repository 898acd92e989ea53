// Plain stand-in for the Zego Express video SDK's ZegoPublisherState
// (im.zego.zegoexpress.constants): the state of the published stream.
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
    NO_PUBLISH,
    PUBLISH_REQUESTING,
    PUBLISHING
}
