// Plain stand-in for the Zego Express video SDK's ZegoPlayerState (im.zego.zegoexpress.constants):
// the state of a played stream, in the SDK's order (the app switches on the ordinal: 0 not playing,
// 1 requesting, 2 playing).
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY,
    PLAY_REQUESTING,
    PLAYING
}
