package app.widget;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;

/**
 * A websocket client connection that hands the work on to the Java-WebSocket library. connect
 * starts the connection in the background; the listener's callbacks are posted to the main thread.
 * One client makes one connection: a new connection needs a new client.
 */
public class WebSocketClient {
    public org.java_websocket.client.WebSocketClient connection = null;
    public WebSocketListener listener = null;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens url ("ws://" or "wss://") asking for the given subprotocols. A server that names none
     * is accepted too. options may be null; headers may be null or extra HTTP headers.
     */
    public void connect(String url, String[] protocols, WebSocketListener listener, WebSocketHandshake options,
            Map<String, String> headers) throws WebSocketException {
        if (connection != null) {
            throw new WebSocketException("already connected");
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid URL: " + url);
        }
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("ws") || scheme.equalsIgnoreCase("wss")) || uri.getHost() == null) {
            throw new WebSocketException("unsupported URL: " + url);
        }
        List<IProtocol> protocolList = new ArrayList<IProtocol>();
        if (protocols != null) {
            for (String protocol : protocols) {
                if (protocol != null && protocol.length() > 0) {
                    protocolList.add(new Protocol(protocol));
                }
            }
        }
        protocolList.add(new Protocol(""));
        Draft_6455 draft = new Draft_6455(Collections.<IExtension>emptyList(), protocolList);
        this.listener = listener;
        connection = new org.java_websocket.client.WebSocketClient(uri, draft, headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.listener.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.listener.onTextMessage2(message);
                    }
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                final byte[] payload = new byte[bytes.remaining()];
                bytes.get(payload);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.listener.onBinaryMessage(payload);
                    }
                });
            }

            @Override
            public void onClose(final int code, final String reason, boolean remote) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClient.this.listener.onClose2(code, reason);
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

    public boolean isConnected() {
        return connection != null && connection.isOpen();
    }

    /** Sends one text frame; nothing is sent or queued while the connection is not open. */
    public void sendTextMessage(String payload) {
        if (connection == null) {
            return;
        }
        try {
            connection.send(payload);
        } catch (WebsocketNotConnectedException e) {
        }
    }

    /** Starts the closing handshake; the listener then gets onClose2. Does nothing if not connected. */
    public void disconnect() {
        if (connection != null && !connection.isClosing() && !connection.isClosed()) {
            connection.close();
        }
    }
}
