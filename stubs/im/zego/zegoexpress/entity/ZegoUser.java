// Plain stand-in for the Zego Express video SDK's ZegoUser: the user that logs into a room.
package im.zego.zegoexpress.entity;

public class ZegoUser {
    public String userID;

    public ZegoUser(String userID) {
        this.userID = userID;
    }
}
