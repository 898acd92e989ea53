// Plain stand-in for the Zego Express video SDK's ZegoRoomConfig: the login token for loginRoom.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public String token = "";
}
