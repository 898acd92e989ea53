package app.widget.websocket;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * A websocket client connection that hands the work on to the Java-WebSocket library. connect
 * starts the connection in the background; the listener's callbacks are posted to the main
 * thread. Until connect is called the client is simply not open.
 */
public class WebSocketClient {
    public org.java_websocket.client.WebSocketClient connection = null;
    public Handler handler = new Handler(Looper.getMainLooper());

    /** Opens url ("ws://" or "wss://"); a malformed URL leaves the client closed. */
    public void connect(String url, final WebSocketListener listener) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            final String reason = e.getMessage();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onClosed(CloseFrame.NEVER_CONNECTED, reason);
                }
            });
            return;
        }
        connection = new org.java_websocket.client.WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpened();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(message);
                    }
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                final byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBinary(data);
                    }
                });
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata frame) {
                super.onWebsocketPong(conn, frame);
                ByteBuffer payload = frame.getPayloadData();
                final byte[] data = new byte[payload.remaining()];
                payload.get(data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPong(data);
                    }
                });
            }

            @Override
            public void onClose(final int code, final String reason, boolean remote) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClosed(code, reason);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                // The library follows an error with onClose, which reports it.
            }
        };
        connection.connect();
    }

    public boolean isOpen() {
        return connection != null && connection.isOpen();
    }

    /** Sends one text frame; nothing is sent or queued while the connection is not open. */
    public void send(String text) {
        if (connection == null) {
            return;
        }
        try {
            connection.send(text);
        } catch (WebsocketNotConnectedException e) {
        }
    }
}
