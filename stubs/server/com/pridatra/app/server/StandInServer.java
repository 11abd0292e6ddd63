// Stand-in for the app's API server and its live websocket, on 127.0.0.1:18080.
package com.pridatra.app.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer {

    public static final int PORT = 18080;

    // kept referenced: a logger's level lasts only while the logger object does
    private static final Logger WEB_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static StandInServer instance;

    public final State state = new State();
    private final List<Handler> handlers = new ArrayList<>();
    /** Open websockets and the id of their user ("" when the token was unknown). */
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
    private final MockWebServer web = new MockWebServer();

    public static synchronized StandInServer get() {
        if (instance == null) {
            WEB_LOG.setLevel(Level.WARNING);
            StandInServer s = new StandInServer();
            try {
                s.web.start(InetAddress.getByName("127.0.0.1"), PORT);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on " + PORT, e);
            }
            instance = s;
        }
        return instance;
    }

    private StandInServer() {
        handlers.add(new UserHandler(this));
        handlers.add(new LiveHandler(this));
        handlers.add(new CoinHandler(this));
        handlers.add(new ShopHandler(this));
        reset();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Re-seeds the users and every handler's state. */
    public synchronized void reset() {
        state.reset();
        for (Handler h : handlers) {
            h.reset();
        }
    }

    /** Sends the message as JSON to every open websocket. */
    public void broadcast(Object liveMsg) {
        String json = new Gson().toJson(liveMsg);
        for (WebSocket ws : new ArrayList<>(sockets.keySet())) {
            ws.send(json);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/ws")) {
            String token = request.getRequestUrl().queryParameter("token");
            State.User user = token == null || token.isEmpty() ? null : state.byToken(token);
            return new MockResponse().withWebSocketUpgrade(new Socket(user == null ? "" : user.id));
        }
        try {
            synchronized (this) {
                Req req = new Req(request, state);
                for (Handler h : handlers) {
                    MockResponse r = h.handle(req);
                    if (r != null) {
                        return r;
                    }
                }
            }
            return new MockResponse().setResponseCode(404).setBody("no such path: " + path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private final class Socket extends WebSocketListener {
        private final String userId;

        Socket(String userId) {
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(webSocket, userId);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (StandInServer.this) {
                for (Handler h : handlers) {
                    h.onSocketMessage(webSocket, userId, text);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }

    /** Starts the stand-in server and blocks. */
    public static void main(String[] args) throws InterruptedException {
        get();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }
}
