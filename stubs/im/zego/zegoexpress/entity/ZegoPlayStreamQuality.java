// Plain stand-in for the Zego Express video SDK's ZegoPlayStreamQuality: the rates of a played
// stream. The stand-in plays no media, so it reports no quality.
package im.zego.zegoexpress.entity;

public class ZegoPlayStreamQuality {
    public double videoKBPS;
    public double audioKBPS;
}
