package app.widget;

/**
 * Receives the events of a WebSocketClient connection, always on the main thread: onOpen once
 * the handshake is done, onTextMessage2 for each text frame, onBinaryMessage for each binary
 * frame, and onClose2 once when the connection ends or cannot be made. onBinaryFrame is the hook
 * for raw text frames, which this client does not deliver (text always arrives as a String).
 */
public abstract class WebSocketListener {
    public void onOpen() {
    }

    public void onClose2(int code, String reason) {
    }

    public void onTextMessage2(String payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }

    public void onBinaryFrame(byte[] payload) {
    }
}
