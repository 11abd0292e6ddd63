/*
 * Keeps one OkHttp websocket to the app server and hands its text frames to registered listeners.
 * connect opens or reuses the socket by token, and enterRoom records the room and sends its frame.
 * The inner Listener parses each frame on OkHttp's thread, filters it with forThisClient and posts
 * it to the main handler. socket, socketToken, wanted and roomId are guarded by the instance lock.
 * Every close or failure goes through lost, which forgets the socket and, while wanted is set,
 * posts the retry.
 */
package com.pridatra.app.http.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pridatra.app.R;
import com.pridatra.app.entity.LiveMsg;
import com.pridatra.app.tools.AppManager;
import com.pridatra.app.tools.UserManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live websocket (base URL's /ws?token=…). Messages are envelopes {type, data}; each one goes
 * to the listeners on the main thread with data as an untyped Gson tree. After enterRoom(roomId)
 * the room-scoped types that name another room are dropped. A lost connection is retried every 3 s
 * until disconnect(); the entered room is announced again on every new connection.
 */
public class LiveWsManager {

    public static final int TYPE_ENTER_ROOM = 100;
    private static final long RETRY_MS = 3000;
    /** Types about one room (their data carries its roomId); the others concern every page. */
    private static final int[] ROOM_TYPES = {203, 204, 300, 301, 305, 306, 308, 309};

    private static LiveWsManager instance;

    /**
     * The 30 s ping makes a silently dead connection end in onFailure, which leads to a retry.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so delivery can loop while listeners are added or removed, even from inside
     * onMessage.
     */
    private final List<OnWsMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    /**
     * With Object as the data type, Gson builds maps, lists and doubles, which forThisClient
     * reads.
     */
    private final Type msgType = new TypeToken<LiveMsg<Object>>() {
    }.getType();
    private final Runnable retry = this::connect;

    private WebSocket socket;
    private String socketToken;
    private boolean wanted;
    private int roomId;

    private LiveWsManager() {
    }

    public static synchronized LiveWsManager getInstance() {
        if (instance == null) {
            instance = new LiveWsManager();
        }
        return instance;
    }

    /**
     * Opens the socket unless one is open or opening with the current token; a changed token
     * (login, logout) replaces the socket.
     */
    public synchronized void connect() {
        wanted = true;
        main.removeCallbacks(retry);
        String token = UserManager.getInstance().getToken();
        if (token == null) {
            token = "";
        }
        if (socket != null) {
            // The same token keeps the open or opening socket. A changed token closes it, and lost
            // ignores that socket's later close callbacks because socket already points at the new
            // one.
            if (TextUtils.equals(token, socketToken)) {
                return;
            }
            socket.close(1000, null);
        }
        HttpUrl url = HttpUrl.get(AppManager.getsApplication().getString(R.string.api_base_url))
                .newBuilder().addPathSegment("ws").addQueryParameter("token", token).build();
        socketToken = token;
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
        // OkHttp queues frames until the connection is up
        if (roomId != 0) {
            socket.send(enterFrame(roomId));
        }
    }

    /** Sends one frame, connecting first when needed. */
    public synchronized void send(String json) {
        // connect leaves socket set, so the send below never meets null; after disconnect this
        // also turns retries back on.
        if (socket == null) {
            connect();
        }
        socket.send(json);
    }

    /** Tells the server which room this client watches ({"type":100,"data":{"roomId":N}}). */
    public synchronized void enterRoom(int roomId) {
        // Stored before sending, so forThisClient filters by it at once and each new socket
        // repeats it.
        this.roomId = roomId;
        send(enterFrame(roomId));
    }

    /** The room last entered, 0 for none. */
    public synchronized int getRoomId() {
        return roomId;
    }

    /**
     * Closes with the normal code 1000 and stops retries; roomId is kept, so a later connect
     * announces the same room.
     */
    public synchronized void disconnect() {
        wanted = false;
        main.removeCallbacks(retry);
        if (socket != null) {
            socket.close(1000, null);
        }
        // Cleared here rather than in lost, so this socket's close callbacks no longer match and
        // post no retry.
        socket = null;
        socketToken = null;
    }

    public void addListener(OnWsMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnWsMessageListener listener) {
        listeners.remove(listener);
    }

    private static String enterFrame(int roomId) {
        return "{\"type\":" + TYPE_ENTER_ROOM + ",\"data\":{\"roomId\":" + roomId + "}}";
    }

    /**
     * Example: with room 12 entered, type 204 with roomId 12.0 passes and with 15.0 is dropped. A
     * missing or non-numeric roomId passes, and so does any type outside ROOM_TYPES.
     */
    private synchronized boolean forThisClient(LiveMsg<Object> msg) {
        if (roomId == 0 || !(msg.getData() instanceof Map)) {
            return true;
        }
        for (int type : ROOM_TYPES) {
            if (type == msg.getType()) {
                Object room = ((Map<?, ?>) msg.getData()).get("roomId");
                return !(room instanceof Number) || ((Number) room).intValue() == roomId;
            }
        }
        return true;
    }

    /** Forgets the socket (when it is still the current one) and retries while wanted. */
    private synchronized void lost(WebSocket webSocket) {
        // Callbacks from a replaced or disconnected socket stop here, so they neither clear the
        // current socket nor add a second retry.
        if (webSocket != socket) {
            return;
        }
        socket = null;
        socketToken = null;
        if (wanted) {
            main.postDelayed(retry, RETRY_MS);
        }
    }

    private final class Listener extends WebSocketListener {

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            LiveMsg<Object> msg;
            try {
                // Malformed frames are dropped; the JSON literal null parses to a null msg, which
                // is checked below.
                msg = gson.fromJson(text, msgType);
            } catch (JsonParseException e) {
                return;
            }
            if (msg == null || !forThisClient(msg)) {
                return;
            }
            main.post(() -> {
                for (OnWsMessageListener listener : listeners) {
                    listener.onMessage(msg);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Completes the close handshake and schedules the retry at once; the onClosed that
            // follows finds socket null and returns early in lost.
            webSocket.close(1000, null);
            lost(webSocket);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            lost(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            lost(webSocket);
        }
    }

    public interface OnWsMessageListener {
        void onMessage(LiveMsg msg);
    }
}
