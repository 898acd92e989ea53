// Plain stand-in for Firebase's push message (com.google.firebase.messaging.RemoteMessage): the
// fields of one message, with RemoteMessage.Notification for its notification part (null for a
// data-only message).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain holder whose public fields are set directly and read back unchanged by its getters, unlike
 * Firebase, which fills a RemoteMessage from the received message.
 */
public class RemoteMessage {
    public static class Notification {
        public String title;
        public String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public String collapseKey;
    public Map<String, String> data = new HashMap<String, String>();
    public String from;
    public String messageId;
    public String messageType;
    public Notification notification;
    public long sentTime;
    public String to;
    public int ttl;

    public String getCollapseKey() {
        return collapseKey;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public Notification getNotification() {
        return notification;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTo() {
        return to;
    }

    public int getTtl() {
        return ttl;
    }
}
