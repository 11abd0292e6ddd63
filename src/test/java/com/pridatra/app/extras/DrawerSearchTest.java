/*
 * Tests MoreFragment, the room list drawer, added on its own to a plain AppCompat activity,
 * together with the SearchFragment it opens as a child fragment in fl_search. Each test triggers
 * input through EventBus events or clicks and then reads row texts through texts(), which measures
 * the relevant list at full height first. Rows from rv_list are read from the search fragment and
 * all other lists from MoreFragment, so a test must open the search before asking for rv_list.
 */
package com.pridatra.app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.app.R;
import com.pridatra.app.TestBase;
import com.pridatra.app.event.MorePositionEvent;
import com.pridatra.app.event.MoreRefresh;
import com.pridatra.app.server.LiveHandler;
import com.pridatra.app.ui.fragment.MoreFragment;
import com.pridatra.app.ui.fragment.SearchFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The room drawer (MoreFragment) and its search, hosted alone. */
public class DrawerSearchTest extends TestBase {

    private AppCompatActivity activity;
    private MoreFragment more;

    @Before
    public void openDrawer() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() so that it is in place when the views inflate during
        // onCreate.
        c.get().setTheme(R.style.AppTheme);
        activity = c.setup().get();
        more = new MoreFragment();
        // commitNow adds the fragment synchronously, so its view exists as soon as this line
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        // Waiting for two room names means the first game's room list has loaded.
        await(() -> texts(R.id.rv_more, R.id.tv_name).size() == 2);
    }

    // J26: game tabs from the server, rooms of the selected game; the event from a room page picks a tab.
    @Test
    public void gameTabsListTheirRooms() {
        assertEquals(Arrays.asList("英雄联盟", "王者荣耀", "足球"), Arrays.asList(MoreFragment.navTitle));
        assertEquals(Arrays.asList("阿杰解说", "小鹿"), texts(R.id.rv_more, R.id.tv_name));

        // The event selects tab 1 and loads that game's rooms, just as a room page would.
        EventBus.getDefault().post(new MorePositionEvent(1, "王者荣耀", true));
        await(() -> texts(R.id.rv_more, R.id.tv_name).equals(Arrays.asList("青龙战队 VS 白虎战队")));
        assertEquals(1, ((TabLayout) more.getView().findViewById(R.id.tab_game)).getSelectedTabPosition());
        assertEquals(Arrays.asList("赛事"), texts(R.id.rv_more, R.id.mTvType));

        // a closed room leaves the list on the next refresh, the tab stays
        LiveHandler.get().closeRoom(102);
        // After room 102 is closed, the refresh event reloads the current tab's list, which
        // becomes empty while the selection stays on tab 1.
        EventBus.getDefault().post(new MoreRefresh(true));
        await(() -> texts(R.id.rv_more, R.id.tv_name).isEmpty());
        assertEquals(1, ((TabLayout) more.getView().findViewById(R.id.tab_game)).getSelectedTabPosition());

        // a 实况 room in the row the 赛事 room left gets its own badge on its label
        EventBus.getDefault().post(new MorePositionEvent(2, "足球", true));
        await(() -> texts(R.id.rv_more, R.id.mTvType).equals(Arrays.asList("实况")));
        TextView type = row(R.id.rv_more, 0).findViewById(R.id.mTvType);
        // The "实况" label gets its own background colour; the colour is read from the label's
        // GradientDrawable.
        assertEquals(ContextCompat.getColor(activity, R.color.color_1BA160),
                ((GradientDrawable) type.getBackground()).getColor().getDefaultColor());
    }

    // J28: tips while typing, results on search, the search kept in the history, deleted with iv_close.
    @Test
    public void searchShowsTipsResultsAndKeepsHistory() {
        more.getView().findViewById(R.id.tv_search).performClick();
        idle();
        EditText et = search().getView().findViewById(R.id.et_search);
        et.setText("阿");
        await(() -> texts(R.id.rv_list, R.id.tv_name).equals(Arrays.asList("阿杰解说")));
        // As tips are typed, the tip name carries a ForegroundColorSpan over the typed text: "阿"
        // covers 0 to 1 in "阿杰解说".
        Spanned tip = (Spanned) ((TextView) row(R.id.rv_list, 0).findViewById(R.id.tv_name)).getText();
        ForegroundColorSpan span = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, tip.getSpanStart(span));
        assertEquals(1, tip.getSpanEnd(span));

        et.setText("8104");
        // Only the IME search action runs the search; the results show each room's game name in
        // tv_game_name.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(R.id.rv_list, R.id.tv_game_name).equals(Arrays.asList("英雄联盟")));
        assertEquals(Arrays.asList("小鹿"), texts(R.id.rv_list, R.id.tv_name));

        search().getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        // Cancel removes the search fragment, so search() returns null.
        assertNull(search());

        more.getView().findViewById(R.id.tv_search).performClick();
        idle();
        // On reopening, rv_list shows the history, which holds the earlier search "8104"; iv_close
        // deletes that entry.
        assertEquals(Arrays.asList("8104"), texts(R.id.rv_list, R.id.tv_name));
        row(R.id.rv_list, 0).findViewById(R.id.iv_close).performClick();
        idle();
        assertTrue(texts(R.id.rv_list, R.id.tv_name).isEmpty());
    }

    private SearchFragment search() {
        // Returns null when no fragment is in fl_search.
        Fragment f = more.getChildFragmentManager().findFragmentById(R.id.fl_search);
        return (SearchFragment) f;
    }

    private void idle() {
        // The condition always holds; it is used after clicks so that queued work runs before
        // views are read.
        await(() -> true);
    }

    private View row(int listId, int i) {
        return list(listId).getChildAt(i);
    }

    private RecyclerView list(int listId) {
        // rv_list lives in the search fragment; every other list id is read from MoreFragment.
        View root = listId == R.id.rv_list ? search().getView() : more.getView();
        RecyclerView rv = root.findViewById(listId);
        // A 5000-pixel height attaches every row, so child indexes match list positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private List<String> texts(int listId, int textId) {
        List<String> out = new ArrayList<>();
        ViewGroup rv = list(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(textId);
            // Hidden or missing text views are skipped, so the result lists only the rows that
            // show that label; it is empty when none do.
            if (tv != null && tv.getVisibility() == View.VISIBLE) {
                out.add(tv.getText().toString());
            }
        }
        return out;
    }
}
