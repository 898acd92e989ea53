package app.widget.websocket;

/**
 * Receives the events of a websocket.WebSocketClient connection, always on the main thread:
 * onOpened once the handshake is done, onMessage for each text frame, onBinary for each binary
 * frame, onPong for each pong, and onClosed once when the connection ends or cannot be made.
 */
public abstract class WebSocketListener {
    public void onOpened() {
    }

    public void onMessage(String text) {
    }

    public void onBinary(byte[] data) {
    }

    public void onPong(byte[] data) {
    }

    public void onClosed(int code, String reason) {
    }
}
