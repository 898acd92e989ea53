// Plain stand-in for the Zego Express video SDK's ZegoPublishStreamQuality: the rates of the
// published stream. The stand-in sends no media, so it reports no quality.
package im.zego.zegoexpress.entity;

public class ZegoPublishStreamQuality {
    public double videoKBPS;
    public double audioKBPS;
}
