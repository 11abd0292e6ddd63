// Stand-in for one area of the app's API server: answers the paths it owns.
package com.pridatra.app.server;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

public interface Handler {

    /** The answer, or null when the path is not this handler's. */
    MockResponse handle(Req req);

    /** A frame from a client's socket (userId "" when anonymous); answers go to socket. */
    default void onSocketMessage(WebSocket socket, String userId, String text) {
    }

    /** Re-seeds this handler's state. */
    void reset();
}
