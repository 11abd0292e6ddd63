/*
 * Shared setup for the Robolectric tests. Before each test it reseeds the StandInServer singleton,
 * logs out, and clears two pieces of static state that would otherwise carry over between tests in
 * the same JVM. Subclasses use await to run the main looper until a condition holds, drag to send
 * a touch sequence, and login to put a seeded user into both the server session and the app's
 * UserManager. login then refreshes the HTTP headers so later requests carry the new token.
 */
package com.pridatra.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.pridatra.app.entity.LoginInfo;
import com.pridatra.app.http.adapter.InfiniteServiceAdapter;
import com.pridatra.app.server.StandInServer;
import com.pridatra.app.server.State;
import com.pridatra.app.server.UserHandler;
import com.pridatra.app.tools.ControlAuditUitl;
import com.pridatra.app.tools.UserManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Every test starts with the stand-in server freshly seeded and nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    @Before
    public void resetServerAndSession() {
        // reset reseeds the server, so data changed by an earlier test is gone.
        StandInServer.get().reset();
        UserManager.getInstance().logout();
        enableButterKnifeClicks();
        forgetAuditListeners();
    }

    /** The audit listeners of earlier tests' screens, which a new process would not have. */
    private static void forgetAuditListeners() {
        try {
            // The private field is reached by reflection; if it is renamed in ControlAuditUitl,
            // every test fails with an AssertionError here.
            Field listeners = ControlAuditUitl.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Map<?, ?>) listeners.get(ControlAuditUitl.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife drops a click until a runnable it posted re-enables clicks; a test that ends
     * before the looper ran it would leave every later bound click dropped.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The target is null because the field is static.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected StandInServer server() {
        return StandInServer.get();
    }

    /** Runs the main looper until cond holds; fails after 5 s. */
    protected static void await(BooleanSupplier cond) {
        // Uses a wall-clock deadline. Each round idles the looper, checks the condition and sleeps
        // 10 ms, which gives background threads time to post their results.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("condition not met within 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A slow finger drag down the view by dy pixels (a list moves towards its top), with no fling. */
    protected static void drag(View v, int dy) {
        // All three events share the same down time, and the move and up are stamped 1000 ms
        // later, so the measured speed stays low and no fling starts.
        long t = SystemClock.uptimeMillis();
        // x stays at 10 in all three events, so the drag is purely vertical.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    /** Logs the seeded user in on the server (fresh token) and in the app, as a login does. */
    protected void login(String userId) {
        State.User u = server().state.byId(userId);
        // newSession must run before u.token is read, so the app stores the token the server now
        // accepts.
        server().state.newSession(u);
        Map<String, Object> json = UserHandler.userJson(u);
        Map<String, String> tokenBean = new HashMap<>();
        tokenBean.put("token", u.token);
        tokenBean.put("userSig", u.userSig);
        json.put("tokenBean", tokenBean);
        Gson gson = new Gson();
        // Round-tripping the map through Gson builds LoginInfo the way a parsed login response
        // would.
        LoginInfo info = gson.fromJson(gson.toJson(json), LoginInfo.class);
        UserManager.getInstance().setUser(info);
        UserManager.getInstance().setToken(u.token);
        UserManager.getInstance().setImToken(u.userSig);
        // Makes the HTTP adapter pick up the token just stored.
        InfiniteServiceAdapter.getInstance().refreshHeaders();
    }
}
