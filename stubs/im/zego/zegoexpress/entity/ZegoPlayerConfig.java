// Plain stand-in for the Zego Express video SDK's ZegoPlayerConfig: where a played stream comes
// from (here always a CDN address).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamResourceMode;

public class ZegoPlayerConfig {
    public ZegoCDNConfig cdnConfig;
    public ZegoStreamResourceMode resourceMode;
}
