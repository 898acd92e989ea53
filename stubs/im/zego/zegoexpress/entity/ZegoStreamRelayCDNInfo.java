// Plain stand-in for the Zego Express video SDK's ZegoStreamRelayCDNInfo: the state of one CDN
// relay of the published stream. The stand-in relays nothing, so it reports none.
package im.zego.zegoexpress.entity;

public class ZegoStreamRelayCDNInfo {
}
