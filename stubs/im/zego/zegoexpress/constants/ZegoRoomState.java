// Plain stand-in for the Zego Express video SDK's ZegoRoomState (im.zego.zegoexpress.constants):
// the state of the room login.
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
