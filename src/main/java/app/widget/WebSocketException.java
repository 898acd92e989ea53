package app.widget;

/**
 * Thrown by WebSocketClient.connect when a connection cannot be started, e.g. for a malformed URL
 * or a client that is already connected.
 */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
