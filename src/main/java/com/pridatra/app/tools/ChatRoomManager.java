// Stands in for the IM SDK's chat room: login, group join and messages over the live websocket (frames of type 1000/1001).
package com.pridatra.app.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridatra.app.entity.LiveMsg;
import com.pridatra.app.entity.RoomMessage;
import com.pridatra.app.http.websocket.LiveWsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat room at a time: joinGroup(imGroupId) makes it currentRoomId; lines of that group
 * (relayed by the server to every socket, the sender's own included) go to the message listener
 * on the main thread.
 */
public class ChatRoomManager {

    /**
     * Every frame on the shared socket reaches onWsMessage, but only TYPE_CHAT frames are handled
     * there; TYPE_JOIN is only ever sent, so a reply to a join frame never reaches the message
     * listener.
     */
    public static final int TYPE_CHAT = 1000;
    public static final int TYPE_JOIN = 1001;
    /** The IM SDK's code for a login with an empty user id or signature. */
    public static final String ERROR_INVALID_SIG = "6017";

    /** The group currently joined, null for none. */
    public static String currentRoomId;

    private static ChatRoomManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private OnMessageListener messageListener;

    private ChatRoomManager() {
        // The socket listener is added once, when the singleton is first built, and this class
        // never removes it, so every incoming frame passes through onWsMessage for the rest of the
        // process.
        LiveWsManager.getInstance().addListener(this::onWsMessage);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances, which would
     * register the socket listener twice and deliver every line twice.
     */
    public static synchronized ChatRoomManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomManager();
        }
        return instance;
    }

    /** Signs in to the IM service; the result arrives on the main thread. */
    public void login(String userId, String userSig, OnLoginResultListener listener) {
        // The check runs on the caller's thread, but the result is always posted, so the listener
        // never runs before login returns, even when login is called on the main thread. Example:
        // userId "42" with an empty userSig gives onError(ERROR_INVALID_SIG).
        boolean ok = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig);
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onError(ERROR_INVALID_SIG);
            }
        });
    }

    public void joinGroup(String groupId) {
        // currentRoomId is set before the empty check, so joinGroup(null) or joinGroup("") leaves
        // the room. After that, sendMessage does nothing and incoming lines are dropped.
        currentRoomId = groupId;
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // connect() is called before the join frame is sent. frame() wraps the data as
        // {"type":1001,"data":{"groupId":...,"userSig":...}}.
        LiveWsManager.getInstance().connect();
        JsonObject data = new JsonObject();
        data.addProperty("groupId", groupId);
        data.addProperty("userSig", sig());
        LiveWsManager.getInstance().send(frame(TYPE_JOIN, data));
    }

    /** Sends a line to the joined group; nothing happens while no group is joined. */
    public void sendMessage(RoomMessage msg) {
        if (msg == null || TextUtils.isEmpty(currentRoomId)) {
            return;
        }
        // The message's own fields are serialized by Gson, then groupId and userSig are added
        // beside them, so a RoomMessage field with either of those names is overwritten.
        JsonObject data = gson.toJsonTree(msg).getAsJsonObject();
        data.addProperty("groupId", currentRoomId);
        data.addProperty("userSig", sig());
        LiveWsManager.getInstance().send(frame(TYPE_CHAT, data));
    }

    public void setOnMessageListener(OnMessageListener listener) {
        this.messageListener = listener;
    }

    /** The IM signature of the current session (none once logged out). */
    private String sig() {
        // Read on every frame rather than cached, so each frame carries the token UserManager
        // holds at that moment.
        return UserManager.getInstance().getImToken();
    }

    /**
     * Example: type 1000 with data {"groupId":"g1"} becomes the string
     * {"type":1000,"data":{"groupId":"g1"}}.
     */
    private String frame(int type, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        return gson.toJson(frame);
    }

    private void onWsMessage(LiveMsg msg) {
        // Lines are dropped, not queued, while no listener is set, so lines that arrive before
        // setOnMessageListener are lost.
        if (msg.getType() != TYPE_CHAT || msg.getData() == null || messageListener == null) {
            return;
        }
        // getData() may be any object, so it is turned back into a JSON tree; that tree is used
        // both to read groupId and to map the line onto RoomMessage.
        JsonElement tree = gson.toJsonTree(msg.getData());
        if (!tree.isJsonObject()) {
            return;
        }
        JsonElement groupId = tree.getAsJsonObject().get("groupId");
        // A line with no groupId, or one that differs from currentRoomId, belongs to another room
        // and is skipped. While no room is joined, every line is skipped.
        if (currentRoomId == null || groupId == null || !currentRoomId.equals(groupId.getAsString())) {
            return;
        }
        RoomMessage line = gson.fromJson(tree, RoomMessage.class);
        // The listener takes a batch, but each frame yields exactly one line, so the list always
        // has one element.
        List<RoomMessage> msgs = new ArrayList<>();
        msgs.add(line);
        messageListener.onNewMessages(msgs);
    }

    public interface OnLoginResultListener {
        void onSuccess();

        void onError(String errorCode);
    }

    public interface OnMessageListener {
        void onNewMessages(List<RoomMessage> msgs);
    }
}
