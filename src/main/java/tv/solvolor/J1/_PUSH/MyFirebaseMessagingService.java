/*
 * Handles each incoming Firebase Cloud Messaging message by reading its routing details (collapse
 * key, sender, message ID, type, sent time, recipient, time to live), its data map and, when
 * present, the notification title and body. The method keeps no state between messages and calls
 * nothing outside the RemoteMessage it is given.
 */
package tv.solvolor.J1._PUSH;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when message is received.
     *
     * @param messageBody the received message
     */
    @Override
    public void onMessageReceived(RemoteMessage messageBody) {
        new StringBuilder().append(":getCollapseKey():").append(messageBody.getCollapseKey()).toString();
        new StringBuilder().append(":getData():").append(messageBody.getData()).toString();
        new StringBuilder().append(":getFrom():").append(messageBody.getFrom()).toString();
        new StringBuilder().append(":getMessageId():").append(messageBody.getMessageId()).toString();
        new StringBuilder().append(":getMessageType():").append(messageBody.getMessageType()).toString();
        new StringBuilder().append(":getNotification():").append(messageBody.getNotification()).toString();
        // getNotification returns null for data-only messages, so the title and body are read only
        // inside this check; the same guard is repeated further down.
        if (messageBody.getNotification() != null) {
            new StringBuilder().append(":getNotification():").append(messageBody.getNotification().getBody()).toString();
            new StringBuilder().append(":getNotification():").append(messageBody.getNotification().getTitle()).toString();
        }

        // getSentTime is in milliseconds since the epoch and getTtl in seconds, as the messaging
        // library reports them.
        new StringBuilder().append(":getSentTime():").append(messageBody.getSentTime()).toString();
        new StringBuilder().append(":getTo():").append(messageBody.getTo()).toString();

        new StringBuilder().append(":getTtl():").append(messageBody.getTtl()).toString();


        // Check if message contains a data payload.
        if (messageBody.getData().size() > 0) {
            new StringBuilder().append("Message data payload: ").append(messageBody.getData()).toString();
        }

        // Check if message contains a notification payload.
        if (messageBody.getNotification() != null) {
            new StringBuilder().append("Message Notification Body: ").append(messageBody.getNotification().getBody()).toString();
        }

    }
}
