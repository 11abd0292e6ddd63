/*
 * Shared helpers for the user-centre tests. They host UserFragment in a bare activity, tap with
 * the main looper idled, read texts, the clipboard and started intents, and find fragments and
 * list rows. Tests keep the host controller so that they can pause and resume it, which makes the
 * fragment refresh.
 */
package com.pridatra.app.usercentre;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.server.CoinHandler;
import com.pridatra.app.ui.fragment.UserFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** Helpers of the user-centre tests (issue 7). */
abstract class UserCentreBase extends TestBase {

    /**
     * Set by hostUserFragment and null until then; tests drive its lifecycle to make the fragment
     * reload.
     */
    ActivityController<AppCompatActivity> host;

    /** UserFragment in a plain activity, as MainActivity's drawer holds it. */
    UserFragment hostUserFragment() {
        // The theme is set on the built activity before setup, so the views made during setup use
        // the app theme.
        host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        UserFragment f = UserFragment.newInstance();
        // commitNow attaches the fragment to the content view synchronously; idle then runs the
        // work its start posted.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f;
    }

    CoinHandler coin() {
        return CoinHandler.of(server());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        v.performClick();
        // performClick alone leaves posted work pending; idling runs it before the test reads the
        // result.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The next activity `a` started, checked to be of class c. */
    static Intent started(Activity a, Class<?> c) {
        // Fails when the next started intent targets another class; the intent is also taken off
        // Robolectric's queue, so the next call sees the one after it.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Fragment> T fragment(AppCompatActivity a, Class<T> c) {
        // Searches only the fragments added to this activity's manager, and returns the first of
        // the class or null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        return null;
    }

    /** The rows' data (an empty list shows one empty-view row). */
    static int count(RecyclerView rv) {
        // Reads the adapter's data list, so the count is 0 while the single empty-view row shows.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Lays the list out and returns the row whose view `id` starts with `text`. */
    static View row(RecyclerView rv, int id, String text) {
        // Same as the shop helper but 4000 pixels tall, so longer lists bind more rows; a row
        // beyond that height is not found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().startsWith(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
