/*
 * Loads the game list, builds one tab per game, and shows the rooms of the selected tab in a
 * two-column grid; pull-to-refresh reloads that same tab. Tabs are always rebuilt through setTabs,
 * which also publishes the titles in the static navTitle that getRooms reads by selectedTab, so
 * the tabs, navTitle and selectedTab must change together. The filter panel edits the select flags
 * on the shared games list, and confirm rebuilds the tabs from the ticked games. Two EventBus
 * events come from elsewhere: one selects a tab by position, the other reloads the games.
 */
package com.pridatra.app.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseFragment;
import com.pridatra.app.entity.GameInfo;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.event.DrawerEvent;
import com.pridatra.app.event.MorePositionEvent;
import com.pridatra.app.event.MoreRefresh;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.ui.adapter.GameTypeAdapter;
import com.pridatra.app.ui.adapter.MoreAdapter;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The room drawer (START side of MainActivity): one tab per game, the rooms of the selected game,
 * a search entry that opens SearchFragment over the drawer, and a filter that keeps the tabs of
 * the ticked games (all ticked whenever the games load).
 */
public class MoreFragment extends BaseFragment {

    /**
     * The game tab titles, in tab order; LiveFragment picks the tab of its room's game from here.
     */
    public static String[] navTitle = new String[0];

    private TabLayout tabGame;
    private SmartRefreshLayout srlMore;
    private MoreAdapter moreAdapter;
    /**
     * Shared by reference with MoreAdapter, so it is always cleared and refilled in place, never
     * replaced.
     */
    private List<LiveRoom> rooms = new ArrayList<>();
    /**
     * Index into both navTitle and the tab bar; the tab listener writes it, and setTabs resets it
     * to 0 when the tab count shrinks to it or below.
     */
    private int selectedTab;
    /**
     * The full game list, shared with GameTypeAdapter; each game's select flag holds its tick in
     * the filter.
     */
    private final List<GameInfo> games = new ArrayList<>();
    private GameTypeAdapter gameTypeAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_more;
    }

    @Override
    public void initViewAndData() {
        // Views are found through getView(), which is non-null only once the fragment's view
        // exists.
        View root = getView();
        tabGame = root.findViewById(R.id.tab_game);
        srlMore = root.findViewById(R.id.srl_more);
        RecyclerView rvMore = root.findViewById(R.id.rv_more);
        TextView tvSearch = root.findViewById(R.id.tv_search);

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace rather than add, so repeated taps never stack two SearchFragments in
                // fl_search; it goes into the child manager, which is the one SearchFragment later
                // removes itself from.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_search, new SearchFragment())
                        .commitAllowingStateLoss();
            }
        });

        rvMore.setLayoutManager(new GridLayoutManager(getContext(), 2));
        moreAdapter = new MoreAdapter(rooms, this);
        moreAdapter.setEmptyView(new EmptyView(getContext()));
        moreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes rooms directly, which matches the adapter because the two share
                // one list.
                goRoom(MoreFragment.this, rooms.get(position));
            }
        });
        rvMore.setAdapter(moreAdapter);

        // Only pull-to-refresh is used, and it reloads the rooms of the currently selected game.
        srlMore.setEnableLoadMore(false);
        srlMore.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getRooms();
            }
        });

        tabGame.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both the select() at the end of setTabs and a user's tap come through here, so
                // this is the single place rooms are loaded for a tab; tapping the already
                // selected tab loads nothing.
                selectedTab = tab.getPosition();
                getRooms();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The filter is wired before the games load, because the success path of getGames calls
        // tickAll, which uses gameTypeAdapter.
        initFilter(root);
        getGames();
    }

    private void initFilter(View root) {
        View linFilter = root.findViewById(R.id.lin_filter);
        CheckBox cbAll = root.findViewById(R.id.cb_all);
        RecyclerView rvGameType = root.findViewById(R.id.rv_game_type);
        rvGameType.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter calls onFill or unFill as games are ticked one by one, and the all-box is
        // checked or unchecked to match.
        gameTypeAdapter = new GameTypeAdapter(games, new GameTypeAdapter.FillEmptyListener() {
            @Override
            public void onFill() {
                cbAll.setChecked(true);
            }

            @Override
            public void unFill() {
                cbAll.setChecked(false);
            }
        });
        // A tap flips the game's flag, passes the new flag and the game to setItem, and redraws
        // only that cell.
        gameTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            GameInfo game = games.get(position);
            game.setSelect(!game.isSelect());
            gameTypeAdapter.setItem(game.isSelect(), game);
            gameTypeAdapter.notifyItemChanged(position);
        });
        rvGameType.setAdapter(gameTypeAdapter);
        // The box's state after the click decides the outcome: checking it ticks every game, and
        // unchecking it clears them all.
        cbAll.setOnClickListener(v -> tickAll(cbAll.isChecked()));
        root.findViewById(R.id.tv_filter).setOnClickListener(v -> linFilter.setVisibility(View.VISIBLE));
        // Ticked games keep the order of games; for example, ticking the 2nd and 5th of six games
        // gives two tabs in that order.
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<GameInfo> ticked = new ArrayList<>();
            for (GameInfo game : games) {
                if (game.isSelect()) {
                    ticked.add(game);
                }
            }
            // Confirming with nothing ticked does nothing and leaves the panel open, so the filter
            // never empties the tab bar.
            if (!ticked.isEmpty()) {
                setTabs(ticked);
                linFilter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Switches the live pager to the room (HomeFragment in MainActivity's fl_home) and closes the
     * drawer.
     */
    static void goRoom(Fragment fragment, LiveRoom room) {
        // The fragment in fl_home is cast to HomeFragment and handed the room id, and the drawer
        // close is posted as an event rather than done here.
        HomeFragment homeFragment = (HomeFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_home);
        homeFragment.getRoom(room.getRoomId());
        EventBus.getDefault().post(new DrawerEvent(false, Gravity.START));
    }

    private void getGames() {
        LiveRepository.getInstance().getGameList()
                .compose(RxUtil.<List<GameInfo>>bindToLifecycle(this))
                .subscribe(new ApiCallback<List<GameInfo>>() {
                    @Override
                    public void onSuccess(List<GameInfo> data) {
                        // Refilled in place because GameTypeAdapter holds this same list.
                        games.clear();
                        games.addAll(data);
                        // Every game is ticked first, so the filter agrees with the full set of
                        // tabs built next, and any earlier filter is dropped.
                        tickAll(true);
                        setTabs(games);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The error is shown through the rooms adapter; the tabs stay as they
                        // were.
                        moreAdapter.showMessage(e);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** Ticks every game or none; the adapter's listener sets the 全选 box. */
    private void tickAll(boolean all) {
        // Both the flags on the games and the adapter's set are updated; clearSet followed by
        // addSet keeps the set equal to the ticked games in both branches.
        for (GameInfo game : games) {
            game.setSelect(all);
        }
        gameTypeAdapter.clearSet();
        if (all) {
            gameTypeAdapter.addSet(games);
        }
        gameTypeAdapter.notifyDataSetChanged();
    }

    private void setTabs(List<GameInfo> list) {
        String[] titles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            titles[i] = list.get(i).getName();
        }
        // navTitle is replaced before the tabs are rebuilt, so when select() fires the listener,
        // getRooms already reads the new titles.
        navTitle = titles;
        // Example: with five tabs and the fourth selected (index 3), filtering down to two games
        // gives 3 >= 2, so the selection falls back to the first tab.
        if (selectedTab >= titles.length) {
            selectedTab = 0;
        }
        // The index is captured before the rebuild, since the tab listener also writes
        // selectedTab.
        int keep = selectedTab;
        tabGame.removeAllTabs();
        for (String title : titles) {
            // Tabs are added unselected, so adding them starts no loads; only the select() below
            // starts one.
            tabGame.addTab(tabGame.newTab().setText(title), false);
        }
        // With no titles nothing is selected and no rooms are requested.
        if (titles.length > 0) {
            tabGame.getTabAt(keep).select();
        }
    }

    private void getRooms() {
        // The selected game's name is the query key, so navTitle and selectedTab must be in step
        // before this runs.
        LiveRepository.getInstance().getRoomsByGame(navTitle[selectedTab])
                .compose(RxUtil.<List<LiveRoom>>bindToLifecycle(this))
                .subscribe(new ApiCallback<List<LiveRoom>>() {
                    @Override
                    public void onSuccess(List<LiveRoom> data) {
                        rooms.clear();
                        rooms.addAll(data);
                        // Resets any message that an earlier error set through showMessage before
                        // redrawing.
                        moreAdapter.showDefaultMessage();
                        moreAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        moreAdapter.showMessage(e);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after error alike, so the pull indicator always
                        // stops.
                        srlMore.finishRefresh();
                    }
                });
    }

    @Subscribe
    public void onMorePosition(MorePositionEvent event) {
        // Out-of-range positions are ignored; the position counts against the tabs now shown,
        // which after filtering may be fewer than the games.
        if (event.getPosition() >= 0 && event.getPosition() < tabGame.getTabCount()) {
            tabGame.getTabAt(event.getPosition()).select();
        }
    }

    @Subscribe
    public void onMoreRefresh(MoreRefresh event) {
        // Reloading ticks every game again and rebuilds the tabs, so any filter is lost.
        getGames();
    }
}
