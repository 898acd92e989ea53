package app.widget;

/**
 * Connection options handed to WebSocketClient.connect. The app sets none, so the defaults of
 * the Java-WebSocket library apply.
 */
public class WebSocketHandshake {
}
