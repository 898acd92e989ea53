// Plain stand-in for the Zego Express video SDK's ZegoCDNConfig: the CDN address (and its auth
// parameter) a stream is published to or played from.
package im.zego.zegoexpress.entity;

public class ZegoCDNConfig {
    public String url = "";
    public String authParam = "";
}
