/*
 * Keeps one lazily created socket.io socket for the app and starts a connect whenever a caller
 * asks for it while it is disconnected.
 */
package com.zenvafen.app.activity.smartgorge;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.config.SmartSPManager;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The one socket.io connection of the live course chat, to the smart-classroom host.
 */
public class SingleSocket {
    private static final SingleSocket INSTANCE = new SingleSocket();
    private Socket socket;

    public static SingleSocket getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that concurrent first calls create only one socket.
     */
    public synchronized Socket getSocket() {
        if (socket == null) {
            // The host is read only when the socket is first created, so a later change to the
            // stored value does not affect the existing socket.
            String host = SmartSPManager.getStringData(AppApplication.getContext(), "xt_config_host_v3", Settings.getInstance().smartDefaultHost());
            try {
                socket = IO.socket(host);
            } catch (URISyntaxException e) {
                // A host that cannot be parsed becomes an unchecked exception, so callers need no
                // try block but fail on a bad stored value.
                throw new IllegalArgumentException(e);
            }
        }
        if (!socket.connected()) socket.connect();
        return socket;
    }
}
