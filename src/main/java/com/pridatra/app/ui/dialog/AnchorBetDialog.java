/*
 * Shows a live room's prediction groups in a list with a tab strip, and opens a BetPayDialog when
 * a logged-in user taps an item. initViewAndData sizes the window by orientation and room type,
 * binds AnchorBetAdapter to the groups list, loads the groups, and then polls every 5 seconds
 * through setUpData. addItem, setUpdateState, setUpdateRatio and setUpdateCoin patch the same list
 * from pushed updates. getCurrentStage re-sorts groups, picks the current stage and rebuilds the
 * tabs through initTab; the tabs and the list scroll then drive each other. selectedItem and
 * payDialog carry an open purchase across refreshes.
 */
package com.pridatra.app.ui.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.entity.CoinItem;
import com.pridatra.app.entity.LiveBetRatio;
import com.pridatra.app.entity.LiveBetState;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.CommonRequest;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.GsonUtil;
import com.pridatra.app.tools.LogUtil;
import com.pridatra.app.tools.NumberToCH;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.ViewUtils;
import com.pridatra.app.ui.activity.common.InnerWebActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.adapter.AnchorBetAdapter;
import com.pridatra.app.view.EmptyView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 主播赛事预言列表
 */
public class AnchorBetDialog extends BaseDialog {

    /**
     * Shown while a BetPayDialog opened from this panel is up, and hidden again by that dialog's
     * dismiss listener.
     */
    @BindView(R.id.iv_trans)
    ImageView ivTrans;
    /**
     * Together with ivData, this toggles the collapsed panel in portrait type-2 rooms and opens
     * AnchorDataDialog otherwise.
     */
    @BindView(R.id.tvExpand)
    TextView tvExpand;
    @BindView(R.id.lin_root)
    LinearLayout linRoot;

    @BindView(R.id.tv_rule)
    TextView tvRule;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.iv_data)
    ImageView ivData;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Window height in pixels, taken from the arguments. In landscape it is replaced by the real
     * display height, and it is also passed on to AnchorDataDialog.
     */
    int height;
    /**
     * Full window height for portrait rooms with customer live type 2. For those rooms the window
     * is set to this height and the list starts collapsed.
     */
    private int fullHeight = 0;
    /**
     * Height of the mViewbg spacer while collapsed, fullHeight minus height. It stays 0 unless the
     * portrait type-2 branch of initViewAndData sets it.
     */
    private int offset = 0;
    /**
     * True from the start of a height animation to its end. expand and shrink return early while
     * it is set, so a second tap cannot start a competing animation.
     */
    boolean animating = false;

    @BindView(R.id.mTvHome)
    TextView mTvHome;
    @BindView(R.id.mTvHomeScore)
    TextView mTvHomeScore;

    @BindView(R.id.mTvAway)
    TextView mTvAway;
    @BindView(R.id.mTvAwayScore)
    TextView mTvAwayScore;

    @BindView(R.id.mSerLin)
    LinearLayout mSerLin;

    /**
     * Spacer above the list. Its height is what expand and shrink animate, and tapping it
     * dismisses the dialog.
     */
    @BindView(R.id.mViewbg)
    View mViewbg;

    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Room being shown. Its isSport flag and customer live type select nearly every branch below,
     * and setTeamSrcore can swap it for a newer object.
     */
    LiveRoom room;

    /**
     * Last pay dialog created by payDialogShow. The reference is kept after the dialog closes, so
     * callers check isShowing before acting on it.
     */
    BetPayDialog payDialog;

    /**
     * Rows on screen, in display order. The same list object is handed to the adapter, and the tab
     * and scroll code use adapter positions as indexes into it.
     */
    List<BetGroup> groups = new ArrayList<>();

    /**
     * Status-3 groups that getCurrentStage took out of view. They are merged back into groups at
     * the start of the next getCurrentStage call, so a later status change can bring them back.
     */
    List<BetGroup> closedGroups = new ArrayList<>();

    /**
     * Last current stage seen, where 0 means none yet. The first stage found is stored silently; a
     * later change to a different stage flashes the title through repeatShake.
     */
    private int myStage = 0;

    AnchorBetAdapter adapter;


    @Override
    public void setType(Window window) {
        window.setType(90);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom_noFloating;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_anchor_bet;
    }

    /**
     * Packs the room and both heights into the arguments bundle, under the keys that
     * initViewAndData reads back.
     */
    public static AnchorBetDialog newInstance(LiveRoom room, int height, int fullHeight) {

        Bundle args = new Bundle();
        args.putSerializable("LiveRoom", room);
        args.putInt("height", height);
        args.putInt("fullHeight", fullHeight);
        AnchorBetDialog fragment = new AnchorBetDialog();
        fragment.setArguments(args);
        return fragment;
    }

    LinearLayoutManager layoutManager;

    /**
     * Item the user last tapped to buy. Refreshes swap it for the matching fresh item and clear it
     * once that item closes; its status decides whether the pay dialog is refreshed or dismissed.
     */
    BetGroup.ItemsBean selectedItem;

    /**
     * Handle for the 5-second polling started by betGroupManage. onDismiss disposes it.
     */
    Disposable refreshSubscription;

    /**
     * Whether the portrait type-2 panel is expanded. initViewAndData sets it to false for that
     * layout because the panel starts collapsed.
     */
    boolean expanded = true;

    /**
     * Animates the view's layout height from s to v over 200 ms at a linear rate, writing each
     * value back into its LayoutParams. For example, anim(0, 300, mViewbg) grows the spacer from 0
     * to 300 px.
     */
    private void anim(int s, int v, View view) {
        ValueAnimator animator = ValueAnimator.ofInt(s, v);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Calls getBetGroup every 5 seconds, with the first call after 5 seconds, because
     * initViewAndData does the initial load directly. Observable.interval emits on RxJava's
     * computation scheduler by default, so each request starts off the main thread. Polling runs
     * until onDismiss disposes the subscription.
     */
    private void betGroupManage() {
        refreshSubscription = Observable.interval(5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                getBetGroup();
            }
        });
    }

    /**
     * Expands the portrait type-2 panel by shrinking mViewbg from offset down to 0 and flipping
     * the arrow icon. It does nothing while an animation is running.
     */
    private void expand() {
        if (animating) {
            return;
        }
        expanded = true;
        ViewUtils.rotate(ivData, 180, 0);
        anim(offset, 0, mViewbg);
        tvExpand.setText("  ");
    }

    /**
     * Recomputes display order and the current stage from groups. Groups parked in closedGroups
     * are merged back first so they are judged again. Groups are then split by status into open
     * (1, 2) and settled (4) lists and sorted, and groups is rebuilt as open followed by settled;
     * any other status drops out unless handled below. Sport rooms always return -1; non-sport
     * rooms return the stage chosen below. The tabs are rebuilt in every case.
     */
    private int getCurrentStage() {
        List<BetGroup> open = new ArrayList<>();
        List<BetGroup> jiesuan = new ArrayList<>();
        groups.addAll(closedGroups);
        closedGroups.clear();
        int choosetStage = -1;
        // Sport rooms have no stages: groups are ordered by category, and choosetStage stays -1.
        if (room.isSport()) {
            for (int i = 0; i < groups.size(); i++) {
                BetGroup betGroup = groups.get(i);
                if (betGroup.getStatus() == 1 || betGroup.getStatus() == 2) {
                    open.add(betGroup);
                }
                if (betGroup.getStatus() == 3) {
                    // A status-3 group stays visible in sport rooms only while it still has left2
                    // items; otherwise it is parked in closedGroups.
                    if (betGroup.getLeft2Items().size() > 0) {
                        open.add(betGroup);
                    } else {
                        closedGroups.add(betGroup);
                    }
                }
                if (betGroup.getStatus() == 4) {
                    jiesuan.add(betGroup);
                }
            }
            //按照游戏投注排序，默认状态开盘在前，返水结算在后，结算在最后
            sortListByCategory(open);
            // Settled groups are sorted by the same category, sortNumber and sortIndex keys as the
            // open ones, and are placed after them.
            sortListByCategoryDx(jiesuan);
            groups.clear();
            groups.addAll(open);
            groups.addAll(jiesuan);
            for (ListIterator<BetGroup> iterator = groups.listIterator(); iterator.hasNext(); ) {
                BetGroup bet = iterator.next();
                //删除已取消的状态
                if (bet.getStatus() == 5) {
                    iterator.remove();
                }
            }
        } else {
            // In non-sport rooms, choosetStage becomes the lowest stage that still has an open
            // group; status 3 also counts as open unless the customer live type is 2. For example,
            // open groups in stages 3 and 2 give choosetStage 2.
            for (int i = 0; i < groups.size(); i++) {
                BetGroup betGroup = groups.get(i);
                if (room.getCustomerLiveType() == 2) {
                    if (betGroup.getStatus() == 1 || betGroup.getStatus() == 2) {
                        if (choosetStage == -1) {
                            choosetStage = betGroup.getStage();
                        } else if (choosetStage > betGroup.getStage()) {
                            choosetStage = betGroup.getStage();
                        }
                    }
                } else if (betGroup.getStatus() == 1 || betGroup.getStatus() == 2 || betGroup.getStatus() == 3) {
                    if (choosetStage == -1) {
                        choosetStage = betGroup.getStage();
                    } else if (choosetStage > betGroup.getStage()) {
                        choosetStage = betGroup.getStage();
                    }
                }
                Log.e("currentState", i + " 000000choosetStage " + choosetStage + " state " + betGroup.getStatus() + " getGroupId " + betGroup.getGroupId());
                if (betGroup.getStatus() == 1 || betGroup.getStatus() == 2) {
                    open.add(betGroup);
                }
                // In non-sport rooms, status-3 groups are always parked here. They are hidden but
                // were still counted for choosetStage above.
                if (betGroup.getStatus() == 3) {
                    closedGroups.add(betGroup);
                }
                if (betGroup.getStatus() == 4) {
                    jiesuan.add(betGroup);
                }
            }
            // In live mode 1, a non-zero currentStage on the first group overrides the computed
            // stage. That first group is read from the merged list before it is sorted.
            if (groups != null && groups.size() > 0 && groups.get(0).getLiveMode() == 1 && groups.get(0).getCurrentStage() != 0) {
                choosetStage = groups.get(0).getCurrentStage();
            }
            // Open groups put choosetStage first (after stage 100 in type-2 rooms). Settled groups
            // are ordered newest stage first.
            sortListByStage(open, choosetStage);
            sortListByStageSletted(jiesuan, choosetStage);
            groups.clear();
            groups.addAll(open);
            groups.addAll(jiesuan);

            // When a type-2 room has nothing open, the stage falls back to the highest stage among
            // the parked status-3 groups. With none parked, it stays -1.
            if (room.getCustomerLiveType() == 2 && choosetStage == -1) {
                for (int i = 0; i < closedGroups.size(); i++) {
                    BetGroup betGroup = closedGroups.get(i);
                    if (betGroup.getStage() > choosetStage) {
                        choosetStage = betGroup.getStage();
                    }
                }
            }
            Log.e("currentState", "111111choosetStage " + choosetStage);

            // Other room types remove every group whose stage is below page, where page is the
            // highest stage that lies below choosetStage. With stages 1, 2 and 3 and choosetStage
            // 3, page is 2 and the stage-1 groups are removed. If no group is below choosetStage,
            // page stays -1 and no group with a non-negative stage is removed.
            if (room.getCustomerLiveType() != 2) {
                int page = -1;
                for (ListIterator<BetGroup> iterator = groups.listIterator(); iterator.hasNext(); ) {
                    BetGroup bet = iterator.next();
                    //删除已取消的状态
                    if (bet.getStatus() == 5) {
                        iterator.remove();
                    } else if (bet.getStage() < choosetStage) {
                        if (page == -1) {
                            page = bet.getStage();
                        } else if (page < bet.getStage()) {
                            page = bet.getStage();
                        }
                    }
                }

                for (ListIterator<BetGroup> iterator = groups.listIterator(); iterator.hasNext(); ) {
                    BetGroup bet = iterator.next();
                    if (bet.getStatus() == 5) {
                        iterator.remove();
                    } else if (bet.getStage() < page) {
                        iterator.remove();
                    }
                }
            }
            // Both branches set the title. Only a known stage updates myStage, and any change
            // after the first one flashes the title.
            if (choosetStage == -1) {
                setTitle(choosetStage);
            } else {
                setTitle(choosetStage);
                if (myStage == 0) {
                    myStage = choosetStage;
                } else if (myStage != choosetStage) {
                    myStage = choosetStage;
                    repeatShake();
                }
            }
        }
        // open.size() counts the open groups at the head of groups. initTab treats rows at or past
        // that index as settled.
        initTab(open.size());
        return choosetStage;
    }

    /**
     * Tab key for a group: its category in sport rooms and its stage otherwise. Groups with the
     * same key share one tab.
     */
    private int getGameNum(BetGroup betGroup) {
        return room.isSport() ? betGroup.getCategory() : betGroup.getStage();
    }

    /**
     * Maps a sport category to its tab label. Categories without a case, such as 7 or 10, fall
     * back to their number as text, so 7 is shown as 7.
     */
    public static String getSportTitle(int category) {
        String name;
        switch (category) {
            case 1:
                name = "主要";
                break;
            case 2:
                name = "全场";
                break;
            case 3:
                name = "半场";
                break;
            case 4:
                name = "角球";
                break;
            case 5:
                name = "罚牌";
                break;
            case 6:
                name = "区间";
                break;
            case 8:
                name = "选手";
                break;
            case 9:
                name = "加时";
                break;
            case 11:
                name = "小节";
                break;
            case 12:
                name = "点球";
                break;
            default:
                name = category + "";
                break;
        }
        return name;
    }

    /**
     * Tabs currently built, one per distinct game number in row order. previousTabItems keeps the
     * prior set so initTab can skip the rebuild when nothing changed.
     */
    List<ItemPos> tabItems = new ArrayList<>();
    List<ItemPos> previousTabItems = new ArrayList<>();

    /**
     * Rebuilds the tab strip from groups, for sport rooms and type-2 rooms only; other rooms and
     * an empty list hide it. Each distinct game number becomes one tab, labelled by showTitle and
     * pointing at the first row with that label. A tab is greyed when its first row sits at or
     * past opens. When the new tabs match the previous ones in label, row and settled flag, the
     * method returns before touching the TabLayout, so the selection and listeners survive each
     * refresh.
     */
    private void initTab(int opens) {
        if (groups != null && groups.size() == 0) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        if (!(room.isSport() || room.getCustomerLiveType() == 2)) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        previousTabItems.clear();
        for (int i = 0; i < tabItems.size(); i++) {
            previousTabItems.add(tabItems.get(i));
        }
        LayoutInflater inflater = getLayoutInflater();
        tabItems.clear();
        titleToPosition.clear();
        gameNumToTitle.clear();
        titleToTabIndex.clear();
        // gameList keeps the order in which game numbers first appear, so tab order follows row
        // order; gameSet only filters out duplicates.
        Set<Integer> gameSet = new HashSet<>();
        List<Integer> gameList = new ArrayList<>();
        Set<Integer> jiesuanGameSet = new HashSet<>();
        String defaultTitle = "";
        for (int i = 0; i < groups.size(); i++) {
            BetGroup betGroup = groups.get(i);
            if (!gameSet.contains(getGameNum(betGroup))) {
                gameSet.add(getGameNum(betGroup));
                gameList.add(getGameNum(betGroup));
                // A game counts as settled only when its first row is at or past opens. With opens
                // 3, a game whose rows are 1 and 4 stays open.
                if (i >= opens) {
                    jiesuanGameSet.add(getGameNum(betGroup));
                }
            }
            String str = showTitle(betGroup);
            gameNumToTitle.put(getGameNum(betGroup), str);
            // 第一个 positon 0
            if (i == 0) {
                // Records the first row of each label. Row 0 is always recorded; later rows are
                // recorded only when the label differs from the row above and has not been seen,
                // so a label that reappears further down still points at its first run.
                titleToPosition.put(str, i);
                defaultTitle = str;
                Log.e("defauttitle", str + "");
            } else {
                if (!TextUtils.equals(str, showTitle(groups.get(i - 1))) && !titleToPosition.containsKey(str)) {
                    titleToPosition.put(str, i);
                    Log.e("defauttitle", str + "");
                }
            }
        }
        for (int i = 0; i < gameList.size(); i++) {
            String title = gameNumToTitle.get(gameList.get(i));
            Log.e("defauttitle", "11111 " + title);
            // selectedTab starts at -1 and is set to the tab of the first group's title; later
            // rebuilds keep the tab the user or the scroll chose while the new set still has it.
            if ((selectedTab == -1 || selectedTab >= gameList.size()) && TextUtils.equals(title, defaultTitle)) {
                selectedTab = i;
            }
            titleToTabIndex.put(title, i);
            if (jiesuanGameSet.contains(gameList.get(i))) {
                tabItems.add(new ItemPos(title, titleToPosition.get(title), true));
            } else {
                tabItems.add(new ItemPos(title, titleToPosition.get(title), false));
            }
        }
        // The tabs are rebuilt when the count changes or when any tab differs in label, row or
        // settled flag.
        boolean allSame = true;
        if (previousTabItems.size() != tabItems.size()) {
            allSame = false;
        } else {
            for (int i = 0; i < tabItems.size(); i++) {
                ItemPos itemPos = tabItems.get(i);
                ItemPos previousItemPos = previousTabItems.get(i);
                if (itemPos.isJiesuan() != previousItemPos.isJiesuan() || itemPos.getPos() != previousItemPos.getPos()
                        || !TextUtils.equals(itemPos.getItem(), previousItemPos.getItem())) {
                    allSame = false;
                }
            }
        }
        if (allSame) {
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        // Old tabs, tab listeners and every scroll listener on rvList are cleared before new ones
        // are added, so each rebuild leaves one tab listener and one scroll listener from this
        // code.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        tabViews.clear();
        rvList.clearOnScrollListeners();
        for (int i = 0; i < tabItems.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab uses an inflated TextView as its custom view. tabViews keeps these views by
            // tab index for the highlight swaps.
            TextView tvTitle = (TextView) inflater.inflate(R.layout.item_bet_title, null, false);

            tvTitle.setText(tabItems.get(i).getItem() + "");
            if (tabItems.get(i).isJiesuan()) {
                tvTitle.setTextColor(ColorUtils.getColor(R.color.color_999999));
            } else {
                tvTitle.setTextColor(ColorUtils.getColor(R.color.color_333333));
            }
            if (i == selectedTab) {
                tvTitle.setBackgroundResource(R.drawable.bg_round_bet_item_y);
            } else {
                tvTitle.setBackgroundResource(R.drawable.bg_round_bet_item_ny);
            }
            tab.setCustomView(tvTitle);
            tabViews.add(tvTitle);
            tabLayout.addTab(tab);
        }
        // setScrollPosition only moves the indicator and scrolls the strip; it does not select the
        // tab. The TabLayout's own selection can therefore differ from selectedTab.
        tabLayout.setScrollPosition(selectedTab, 0f, true);

        // selectedTab is a valid index here. The loop above resets it to 0 whenever it was -1 or
        // out of range, because the first game comes from row 0, whose label is defaultTitle.
        tabViews.get(selectedTab).setBackgroundResource(R.drawable.bg_round_bet_item_y);

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
            // A tap sets tabSelecting so the scroll listener ignores the scroll the tap causes.
            // The handler then moves the highlight and scrolls the list so the tab's first row is
            // at the top.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSelecting = true;
                int position = tab.getPosition();
                if (tab.getPosition() < tabViews.size()) {
                    tabViews.get(tab.getPosition()).setBackgroundResource(R.drawable.bg_round_bet_item_y);
                }
                if (selectedTab < tabViews.size()) {
                    tabViews.get(selectedTab).setBackgroundResource(R.drawable.bg_round_bet_item_ny);
                    selectedTab = position;
                }
                Log.e("onTabSelected", "000000 onTabUnselected" + position + " current " + tabLayout.getSelectedTabPosition());
                int pos = position;
                if (position < tabViews.size()) {
                    pos = tabItems.get(position).getPos();
                }
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() < tabViews.size()) {
                    tabViews.get(tab.getPosition()).setBackgroundResource(R.drawable.bg_round_bet_item_ny);
                }
                Log.e("onTabSelected", "111111 onTabUnselected" + tab.getPosition() + " current " + tabLayout.getSelectedTabPosition());
            }

            // Fires when the tapped tab is the one the TabLayout still holds as selected, which
            // happens after scrolling moved only the indicator. If scrolling had moved selectedTab
            // elsewhere, this highlights the tapped tab again and jumps back to its first row.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (tab.getPosition() < tabViews.size()) {
                    tabViews.get(tab.getPosition()).setBackgroundResource(R.drawable.bg_round_bet_item_y);
                }
                if (selectedTab != position && selectedTab < tabViews.size()) {
                    tabViews.get(selectedTab).setBackgroundResource(R.drawable.bg_round_bet_item_ny);
                    selectedTab = position;
                    layoutManager.scrollToPositionWithOffset(tabItems.get(position).getPos(), 0);
                }
                Log.e("onTabSelected", "222222 onTabReselected" + tab.getPosition() + " current " + tabLayout.getSelectedTabPosition());
            }
        });
        // While the user scrolls, the label of the first visible row picks the tab. Its index is
        // looked up in titleToTabIndex, and the indicator and highlight move there. A label
        // missing from that map gives null and changes nothing.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!tabSelecting) {
                    if (groups == null || groups.size() == 0) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition >= 0 && firstVisiblePosition < groups.size()) {
                        String title = showTitle(groups.get(firstVisiblePosition));
                        Integer selectTab = titleToTabIndex.get(title);
                        Log.e("onTabSelected", "333333 onScrolled " + selectTab + " current " + tabLayout.getSelectedTabPosition());
                        if (selectTab != null && selectedTab != selectTab && selectTab < tabViews.size()) {
                            int newPosition = selectTab;
                            tabLayout.setScrollPosition(newPosition, 0f, true);
                            tabViews.get(selectedTab).setBackgroundResource(R.drawable.bg_round_bet_item_ny);
                            tabViews.get(newPosition).setBackgroundResource(R.drawable.bg_round_bet_item_y);
                            selectedTab = newPosition;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An idle state ends a tab-driven scroll and lets the scroll position drive the
                // tabs again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tabSelecting = false;
                }
            }
        });
    }

    /**
     * Closes the pay dialog if it is showing. dismissAllowingStateLoss lets this run even after
     * the host's state was saved.
     */
    private void payDialogDismiss() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Asks an open pay dialog to redraw its item after the item object or its status was
     * refreshed.
     */
    private void payDialogSetupItem() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.setupItem();
        }
    }

    /**
     * Flashes the title three times: orange at once, then black, orange, black, orange and black
     * at 300 ms steps, ending black after 1.5 s.
     */
    private void repeatShake() {
        // The runnables keep the view itself: closing the panel unbinds the field.
        final TextView tvName = this.tvName;
        tvName.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
        tvName.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvName.setTextColor(ColorUtils.getColor(R.color.text_black));
                tvName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvName.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                        tvName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvName.setTextColor(ColorUtils.getColor(R.color.text_black));
                                tvName.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvName.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                                        tvName.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvName.setTextColor(ColorUtils.getColor(R.color.text_black));
                                            }
                                        }, 300);
                                    }
                                }, 300);
                            }
                        }, 300);
                    }
                }, 300);
            }
        }, 300);
    }

    /**
     * Type-2 rooms show the team and score header instead of tvName. Other rooms show an empty
     * title when there are no groups, plain in-progress text when choosetStage is -1, and
     * otherwise in-progress text with the stage number passed through NumberToCH.numberToCH.
     */
    private void setTitle(int choosetStage) {
        if (room.getCustomerLiveType() == 2) {
            setSerTitle();
        } else {
            mSerLin.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            if (groups.size() == 0) {
                tvName.setText("");
            } else {
                if (choosetStage == -1) {
                    tvName.setText("进行中");
                } else {
                    tvName.setText("第" + NumberToCH.numberToCH(choosetStage) + "局 进行中");
                }
            }
        }
    }

    /**
     * Applies a full server list. It filters the list for type-2 rooms, records server order,
     * swaps the list into groups, and recomputes order and stage. It then re-links the selected
     * item to the fresh data and, shortly after, animates each rate that changed.
     */
    private void setUpData(List<BetGroup> list) {
        // Type-2 rooms drop cancelled (status 5) groups and any group at status 3 or lower that
        // has no left2 items. Groups above status 3 other than 5 are kept, even without left2
        // items.
        if (room.getCustomerLiveType() == 2) {
            for (ListIterator<BetGroup> iterator = list.listIterator(); iterator.hasNext(); ) {
                BetGroup bet = iterator.next();
                if (bet.getStatus() > 3) {
                    if (bet.getStatus() == 5) {
                        iterator.remove();
                    }
                } else {
                    if (!bet.hasLeft2()) {
                        iterator.remove();
                    }
                }

            }
        }
        // sortIndex is the position in the server list. The comparators use it as the last
        // tie-breaker, so groups with equal keys keep server order.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSortIndex(i);
        }
        // temp holds the previous group objects so their rates can be compared with the new ones
        // after the swap.
        List<BetGroup> temp = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            temp.add(groups.get(i));
        }
        groups.clear();
        groups.addAll(list);

        adapter.setCurrentStage(getCurrentStage());
        // Emptying closedGroups here keeps the groups parked during this refresh from being merged
        // into the next recomputation.
        closedGroups.clear();
        // Points selectedItem and the pay dialog at the new object with the same group id and item
        // id, so the status check below reads fresh data. If the group or item is gone, the old
        // object stays.
        if (selectedItem != null && payDialog != null && payDialog.getBetGroup() != null && payDialog.getItemsBean() != null) {
            for (int i = 0; i < groups.size(); i++) {
                BetGroup betGroup = groups.get(i);
                if (betGroup.getGroupId() == payDialog.getBetGroup().getGroupId()) {
                    List<BetGroup.ItemsBean> items = betGroup.getItems();
                    for (int j = 0; j < items.size(); j++) {
                        BetGroup.ItemsBean item = items.get(j);
                        if (TextUtils.equals(item.getItemId(), payDialog.getItemsBean().getItemId())) {
                            selectedItem = item;
                            payDialog.setItemsBean(selectedItem, betGroup);
                        }
                    }
                }
            }
        }
        // Status 1 or 2 keeps the purchase open and refreshes the dialog. Statuses 3, 4 and 5 show
        // a notice, close the dialog and drop the selection. Any other value changes nothing.
        if (selectedItem != null) {
            switch (selectedItem.getItemStatus()) {
                case 1:
                case 2:
                    payDialogSetupItem();
                    break;
                case 3:
                    ToastUtils.show("预言已封盘");
                    payDialogDismiss();
                    selectedItem = null;
                    break;
                case 4:
                    ToastUtils.show("预言已关闭");
                    payDialogDismiss();
                    selectedItem = null;
                    break;
                case 5:
                    ToastUtils.show("预言已取消");
                    payDialogDismiss();
                    selectedItem = null;
                    break;
            }
        }

        // Runs 20 ms later, after this method has returned. Items are matched by group id and item
        // id, and i and j are their new positions. For example, an old rate of 1.8 and a new rate
        // of 2.1 animate item j of row i as rising.
        tvExpand.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < groups.size(); i++) {
                    BetGroup betGroup = groups.get(i);
                    for (BetGroup group : temp) {
                        if (betGroup.getGroupId() == group.getGroupId()) {
                            List<BetGroup.ItemsBean> items = betGroup.getItems();
                            List<BetGroup.ItemsBean> oldItems = group.getItems();
                            for (int j = 0; j < items.size(); j++) {
                                BetGroup.ItemsBean itemsBean = items.get(j);
                                for (int k = 0; k < oldItems.size(); k++) {
                                    BetGroup.ItemsBean oldItemsBean = oldItems.get(k);
                                    if (itemsBean.getGroupId() == oldItemsBean.getGroupId()
                                            && TextUtils.equals(itemsBean.getItemId(), oldItemsBean.getItemId())) {
                                        if (oldItemsBean.getRate() > itemsBean.getRate()) {
                                            adapter.animChange(i, j, false);
                                        } else if (oldItemsBean.getRate() < itemsBean.getRate()) {
                                            adapter.animChange(i, j, true);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }, 20);
    }

    /**
     * Tab label for a group: its sport category label, the full-match label for stage 100 in
     * type-2 rooms, or otherwise the stage number passed through NumberToCH.numberToCH.
     */
    private String showTitle(BetGroup betGroup) {
        String str;
        if (room.isSport()) {
            str = getSportTitle(betGroup.getCategory());
        } else {
            if (room.getCustomerLiveType() == 2 && betGroup.getStage() == 100) {
                str = "全场";
            } else {
                str = "第" + NumberToCH.numberToCH(betGroup.getStage()) + "局";
            }
        }
        return str;
    }

    /**
     * Collapses the portrait type-2 panel by growing mViewbg from 0 to offset, the inverse of
     * expand.
     */
    private void shrink() {
        if (animating) {
            return;
        }
        expanded = false;
        ViewUtils.rotate(ivData, 0, 180);
        anim(0, offset, mViewbg);
        tvExpand.setText("  ");
    }

    /**
     * Orders groups by category, then sortNumber, then sortIndex, all ascending. Used for the open
     * groups of sport rooms.
     */
    private void sortListByCategory(List<BetGroup> groups) {
        Collections.sort(groups, new Comparator<BetGroup>() {
            @Override
            public int compare(BetGroup o1, BetGroup o2) {
                if (o1.getCategory() < o2.getCategory()) {
                    return -1;
                }
                if (o1.getCategory() > o2.getCategory()) {
                    return 1;
                }
                if (o1.getCategory() == o2.getCategory()) {
                    if (o1.getSortNumber() > o2.getSortNumber()) {
                        return 1;
                    }
                    if (o1.getSortNumber() < o2.getSortNumber()) {
                        return -1;
                    }

                    if (o1.getSortNumber() == o2.getSortNumber()) {
                        if (o1.getSortIndex() > o2.getSortIndex()) {
                            return 1;
                        }
                        if (o1.getSortIndex() < o2.getSortIndex()) {
                            return -1;
                        }
                    }
                }
                return -1;
            }
        });
    }

    /**
     * Applies the same category, sortNumber and sortIndex order to the settled groups of sport
     * rooms.
     */
    private void sortListByCategoryDx(List<BetGroup> groups) {
        Collections.sort(groups, new Comparator<BetGroup>() {
            @Override
            public int compare(BetGroup o1, BetGroup o2) {
                if (o1.getCategory() < o2.getCategory()) {
                    return -1;
                }
                if (o1.getCategory() > o2.getCategory()) {
                    return 1;
                }
                if (o1.getCategory() == o2.getCategory()) {
                    if (o1.getSortNumber() > o2.getSortNumber()) {
                        return 1;
                    }
                    if (o1.getSortNumber() < o2.getSortNumber()) {
                        return -1;
                    }

                    if (o1.getSortNumber() == o2.getSortNumber()) {
                        if (o1.getSortIndex() > o2.getSortIndex()) {
                            return 1;
                        }
                        if (o1.getSortIndex() < o2.getSortIndex()) {
                            return -1;
                        }
                    }
                }
                return -1;
            }
        });
    }


    /**
     * Orders the open groups of non-sport rooms. Type-2 rooms put stage 100 first, then
     * choosetStage, then the other stages ascending; other rooms put choosetStage first, then the
     * rest ascending. For example, stages 1, 2, 3 and 100 with choosetStage 2 give 100, 2, 1, 3 in
     * a type-2 room. Within one stage, status 1 comes before status 2, then sortNumber and
     * sortIndex ascending.
     */
    private void sortListByStage(List<BetGroup> groups, int choosetStage) {
        Collections.sort(groups, new Comparator<BetGroup>() {
            @Override
            public int compare(BetGroup o1, BetGroup o2) {
                if (o1.getStage() > o2.getStage()) {
                    if (room.getCustomerLiveType() == 2) {
                        if (o1.getStage() == 100) {
                            return -1;
                        } else if (o1.getStage() == choosetStage && o2.getStage() != 100 &&
                                o2.getStage() != choosetStage) {
                            return -1;
                        }
                    } else {
                        if (o1.getStage() == choosetStage && o2.getStage() != choosetStage) {
                            return -1;
                        }
                    }
                    return 1;
                }
                if (o1.getStage() < o2.getStage()) {
                    if (room.getCustomerLiveType() == 2) {
                        if (o2.getStage() == 100 && o1.getStage() != 100) {
                            return 1;
                        } else if (o1.getStage() != 100 && o1.getStage() != choosetStage &&
                                o2.getStage() == choosetStage) {
                            return 1;
                        }
                    } else {
                        if (o1.getStage() != choosetStage && o2.getStage() == choosetStage) {
                            return 1;
                        }
                    }
                    return -1;
                }
                if (o1.getStage() == o2.getStage()) {
                    //o1是开盘、o2是等待开盘时，o1排在后面
                    if (o1.getStatus() == 2 && o2.getStatus() == 1) {
                        return 1;
                    }
                    if (o1.getStatus() == 1 && o2.getStatus() == 2) {
                        return -1;
                    }

                    if (o1.getSortNumber() > o2.getSortNumber()) {
                        return 1;
                    }
                    if (o1.getSortNumber() < o2.getSortNumber()) {
                        return -1;
                    }
                    if (o1.getSortNumber() == o2.getSortNumber()) {
                        if (o1.getSortIndex() > o2.getSortIndex()) {
                            return 1;
                        }
                        if (o1.getSortIndex() < o2.getSortIndex()) {
                            return -1;
                        }
                    }
                }
                return -1;
            }
        });
    }

    /**
     * Stages sort descending, then categories ascending, then sortNumber and sortIndex.
     */
    private void sortListByStageSletted(List<BetGroup> groups, int choosetStage) {
        Collections.sort(groups, new Comparator<BetGroup>() {
            @Override
            public int compare(BetGroup o1, BetGroup o2) {

                // For example, stage 3 groups come before stage 1 groups.
                if (o1.getStage() < o2.getStage()) {
                    return 1;
                }
                if (o1.getStage() > o2.getStage()) {
                    return -1;
                }
                if (o1.getCategory() != o2.getCategory()) {
                    return o1.getCategory() < o2.getCategory() ? -1 : 1;
                }
                if (o1.getCategory() == o2.getCategory()) {
                    if (o1.getSortNumber() > o2.getSortNumber()) {
                        return 1;
                    }
                    if (o1.getSortNumber() < o2.getSortNumber()) {
                        return -1;
                    }

                    if (o1.getSortNumber() == o2.getSortNumber()) {
                        if (o1.getSortIndex() > o2.getSortIndex()) {
                            return 1;
                        }
                        if (o1.getSortIndex() < o2.getSortIndex()) {
                            return -1;
                        }
                    }
                }
                return -1;
            }
        });
    }

    /**
     * Inserts a pushed group, or replaces the group with the same id in place, then recomputes
     * order, stage and tabs. The id map is rebuilt on every call; if ids repeat in groups, the
     * last index wins.
     */
    public void addItem(BetGroup betGroup) {
        Map<Long, Integer> containID = new HashMap<>();
        for (int j = 0; j < groups.size(); j++) {
            containID.put(groups.get(j).getGroupId(), j);
        }
        if (!containID.containsKey(betGroup.getGroupId())) {
            groups.add(betGroup);
        } else {
            groups.set(containID.get(betGroup.getGroupId()), betGroup);
        }
        containID.clear();
        adapter.setCurrentStage(getCurrentStage());


    }

    /**
     * Fetches every group of the room and feeds the list to setUpData. Success and failure both
     * set the adapter's loading message afterwards.
     */
    public void getBetGroup() {
        LiveRepository.getInstance()
                .getBetGroup(room.getRoomId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<BetGroup>>() {
                    @Override
                    public void onSuccess(List<BetGroup> list) {
                        LogUtil.json(GsonUtil.toJson(list));
                        setUpData(list);
                        if (adapter != null) {
                            adapter.showMessage("加载中，请稍后...");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (adapter != null) {
                            adapter.showMessage("加载中，请稍后...");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Reads the arguments, then stops early in two cases. When Constant.updataDialogShow is set,
     * the dialog dismisses itself. When an adapter already exists, the views are already set up,
     * so the rest must not run twice. Otherwise it sizes the window, builds the adapter over
     * groups, loads data, starts polling and refreshes user info.
     */
    @Override
    public void initViewAndData() {
        if (getArguments() != null) {
            room = (LiveRoom) getArguments().getSerializable("LiveRoom");
            height = getArguments().getInt("height");
            fullHeight = getArguments().getInt("fullHeight");
        }
        if (Constant.updataDialogShow) {
            dismissAllowingStateLoss();
            return;
        }
        if (adapter != null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setDimAmount(0);  //背景不变暗
        // Landscape gives a right-hand panel that is dp_420 wide and as tall as the real display;
        // that display height replaces the height argument.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            height = CommonUtil.getRealDisplay(getContext()).y;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.RIGHT;
            lp.width = ViewUtils.getDimension(R.dimen.dp_420);
            lp.height = height;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.Dialog_right);
            getDialog().findViewById(R.id.lin_root).setMinimumHeight(height);
            if (room.getCustomerLiveType() == 2) {
                ivData.setVisibility(View.GONE);
            } else {
                ivData.setVisibility(View.VISIBLE);
                ivData.setImageResource(R.drawable.ic_bet_data);
            }

        } else {
            // Portrait type-2 rooms get a window of fullHeight whose top offset pixels are the
            // mViewbg spacer, so the list starts collapsed to height. For example, fullHeight 1600
            // and height 900 give a 700 px spacer.
            if (room.getCustomerLiveType() == 2) {
                offset = fullHeight - height;
                Log.e("showBetDialog", "fullHeight is " + fullHeight);
                Log.e("showBetDialog", "offset is " + offset);
                Log.e("showBetDialog", "heightiiiiiii is " + height);
                setHeight(fullHeight);
                expanded = false;
                ViewUtils.rotate(ivData, 0, 180);
                tvExpand.setText("  ");
                ViewGroup.LayoutParams layoutParams = mViewbg.getLayoutParams();
                layoutParams.height = offset;
                mViewbg.setLayoutParams(layoutParams);
                ivData.setImageResource(R.drawable.ic_match_more);
            } else {
                // Other portrait rooms get a bottom window of the given height, with no collapse.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.height = height;
                window.setAttributes(lp);
                ivData.setImageResource(R.drawable.ic_bet_data);
            }
        }
        // Titles from the room's own stage until the first load computes one.
        setTitle(room.getCurrentStage());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        // Keeps up to 200 off-screen rows cached instead of rebinding them.
        rvList.setItemViewCacheSize(200);
        adapter = new AnchorBetAdapter(groups, room);
        adapter.setHasStableIds(true);
        adapter.setEmptyView(new EmptyView(getContext()));
        adapter.showMessage("加载中，请稍后...");
        // Guests are sent to login. For logged-in users the group is looked up by index in groups,
        // and the index is bounds-checked first.
        adapter.setOnItemClickListener(new AnchorBetAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int groupIndex, int itemIndex, BetGroup.ItemsBean item) {
                if (!UserManager.getInstance().isLogin()) {
                    ToastUtils.show("登录即可预言");
                    LoginActivity.start(getActivity());
                } else {
                    if (groupIndex >= 0 && groupIndex < groups.size()) {
                        payDialogShow(groups.get(groupIndex), item);
                    }
                }
            }
        });
        adapter.bindToRecyclerView(rvList);
        // The first load runs now; polling by betGroupManage starts 5 seconds later.
        getBetGroup();
        betGroupManage();
        CommonRequest.getUserInfo(this, false, new CommonRequest.OnSuccessListener() {
            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * Stops polling and closes any pay dialog still showing, so nothing keeps refreshing a closed
     * panel.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (refreshSubscription != null) {
            refreshSubscription.dispose();
        }
        payDialogDismiss();
    }

    /**
     * iv_data and tvExpand open AnchorDataDialog, except in portrait type-2 rooms, where they
     * toggle the collapsed panel. mViewbg dismisses the dialog, and tv_rule opens the rules page
     * in InnerWebActivity.
     */
    @OnClick({R.id.tv_rule, R.id.iv_data, R.id.tvExpand, R.id.mViewbg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mViewbg:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_data:
            case R.id.tvExpand:
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    AnchorDataDialog.newInstance(room.getRoomId(), height).show(getFragmentManager());
                } else {
                    if (room.getCustomerLiveType() == 2) {
                        if (expanded) {
                            shrink();
                        } else {
                            expand();
                        }
                    } else {
                        AnchorDataDialog.newInstance(room.getRoomId(), height).show(getFragmentManager());
                    }
                }
                break;
            case R.id.tv_rule:
                InnerWebActivity.start(getActivity(), "", Constant.getASSERT_BETRULE(), false);
                break;
        }
    }

    /**
     * selectedItem is updated before the showing check, so a tap while a pay dialog is open
     * changes the tracked item but not the dialog. A new dialog refreshes the user info after a
     * successful bet.
     */
    public void payDialogShow(BetGroup betGroup, BetGroup.ItemsBean item) {
        selectedItem = item;
        if (payDialog != null && payDialog.isShowing()) {
            return;
        }

        payDialog = BetPayDialog.newInstance(room, betGroup, item);
        payDialog.setOnBetResultListener(new BetPayDialog.OnBetResultListener() {
            @Override
            public void onSuccess() {
                CommonRequest.getUserInfo(getActivity(), true, new CommonRequest.OnSuccessListener() {
                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });
        // ivTrans is shown while the pay dialog is open and hidden when it closes, unless the panel's
        // views went first (a re-created screen).
        payDialog.setOnDismissListener(() -> {
            if (ivTrans != null) {
                ivTrans.setVisibility(View.GONE);
            }
        });
        payDialog.show(getFragmentManager());
        // Made visible after show is called; the dismiss listener above hides it again.
        ivTrans.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the team header instead of tvName; without series data, the header texts stay as they
     * were. Sport rooms add home and away markers around the scores.
     */
    public void setSerTitle() {
        mSerLin.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.GONE);
        if (room.getSeriesData() == null) {
            return;
        }
        mTvHome.setText(room.getSeriesData().getHomeTeamName());
        mTvAway.setText(room.getSeriesData().getAwayTeamName());
        if (room.isSport()) {
            mTvHomeScore.setText("(主) " + room.getSeriesData().getHomeTeamScore());
            mTvAwayScore.setText(room.getSeriesData().getAwayTeamScore() + " (客)");
        } else {
            mTvHomeScore.setText(room.getSeriesData().getHomeTeamScore());
            mTvAwayScore.setText(room.getSeriesData().getAwayTeamScore());
        }

    }


    /**
     * Replaces room with the pushed object, so every later isSport and live-type check reads the
     * new one. The header is refreshed only for type-2 rooms that have series data.
     */
    public void setTeamSrcore(LiveRoom data) {
        room = data;
        if (room.getSeriesData() == null) {
            return;
        }
        if (room.getCustomerLiveType() == 2) {
            setSerTitle();
        }
    }

    /**
     * Matches by item id alone and updates only the first matching item found across all groups.
     * It sets the coin count, refreshes that group's row and returns.
     */
    public void setUpdateCoin(CoinItem coinItem) {
        for (int i = 0; i < groups.size(); i++) {
            List<BetGroup.ItemsBean> items = groups.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                BetGroup.ItemsBean itemsBean = items.get(j);
                if (TextUtils.equals(itemsBean.getItemId(), coinItem.getItemId())) {
                    itemsBean.setBetCoinCount(coinItem.getBetCoinCount());
                    adapter.updateCoin(i);
                    return;
                }

            }
        }
    }

    /**
     * Patches items in place from pushed ratios matched by group id and item id. The win flag is
     * always copied; status and rate are copied only when they changed, and a rate change animates
     * a rise or fall. containsItem records whether the selected item's id still exists in groups.
     * It is set only inside the ratio loop, so an empty ratios list leaves it false and an open
     * selection is dropped with the closed notice.
     */
    public void setUpdateRatio(List<LiveBetRatio> ratios) {
        Log.e("liveBetStates", "setUpdateRatio");
        boolean containsItem = false;
        for (int i = 0; i < groups.size(); i++) {
            List<BetGroup.ItemsBean> items = groups.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                for (LiveBetRatio ratio : ratios) {
                    BetGroup.ItemsBean itemsBean = items.get(j);
                    if (selectedItem != null && TextUtils.equals(itemsBean.getItemId(), selectedItem.getItemId())) {
                        containsItem = true;
                    }
                    if (itemsBean.getGroupId() == ratio.getGroupId()
                            && TextUtils.equals(itemsBean.getItemId(), ratio.getItemId())) {
                        itemsBean.setIsWin(ratio.getIsWin());
                        if (itemsBean.getItemStatus() != ratio.getItemStatus()) {
                            itemsBean.setItemStatus(ratio.getItemStatus());
                            adapter.changeItemStatus(i, j, ratio.getItemStatus());
                        }
                        // The pushed rate is compared with the current one, so a repeated push
                        // with the same rate animates nothing.
                        if (ratio.getRate() > itemsBean.getRate()) {
                            itemsBean.setRate(ratio.getRate());
                            adapter.animChange(i, j, true);
                        } else if (ratio.getRate() < itemsBean.getRate()) {
                            itemsBean.setRate(ratio.getRate());
                            adapter.animChange(i, j, false);
                        }
                    }


                }
            }
        }
        if (selectedItem != null) {
            if (!containsItem) {
                selectedItem = null;
                ToastUtils.show("预言已封盘");
                payDialogDismiss();
            } else {
                payDialogSetupItem();
            }

        }
    }

    /**
     * Applies pushed group statuses by group id, then acts on the selected item's own item status,
     * which this method does not change. Status 1 or 2 refreshes the pay dialog; statuses 3 to 5
     * close it but, unlike setUpData, keep selectedItem. It ends by recomputing order, stage and
     * tabs, which can move status-3 groups out of view.
     */
    public void setUpdateState(List<LiveBetState> liveBetStates) {
        Log.e("liveBetStates", "setUpdateState notifidatachanged");
        for (BetGroup group : groups) {
            for (LiveBetState state : liveBetStates) {
                if (group.getGroupId() == state.getGroupId()) {
                    group.setStatus(state.getStatus());
                }
            }

        }
        if (selectedItem != null) {
            switch (selectedItem.getItemStatus()) {
                case 1:
                case 2:
                    payDialogSetupItem();
                    break;
                case 3:
                    ToastUtils.show("当前盘口已封盘");
                    payDialogDismiss();
                    break;
                case 4:
                    ToastUtils.show("当前盘口已关闭");
                    payDialogDismiss();
                    break;
                case 5:
                    ToastUtils.show("当前盘口已取消");
                    payDialogDismiss();
                    break;
            }
        }
        adapter.setCurrentStage(getCurrentStage());
    }

    /**
     * These three maps link a label to its first row index, a game number to its label, and a
     * label to its tab index. initTab rebuilds all three, and its listeners read them.
     */
    Map<String, Integer> titleToPosition = new HashMap<>();
    Map<Integer, String> gameNumToTitle = new HashMap<>();
    Map<String, Integer> titleToTabIndex = new HashMap<>();

    /**
     * True from a tab tap until the list's scroll goes idle. While it is set, scrolling does not
     * move the tab highlight.
     */
    boolean tabSelecting = false;

    /**
     * Custom title views by tab index, used to swap the highlight backgrounds.
     */
    List<TextView> tabViews = new ArrayList<>();
    /**
     * Index of the highlighted tab, -1 before the first build. Tab taps and scrolling both write
     * it, and initTab keeps it across rebuilds while it is still in range.
     */
    int selectedTab = -1;

    /**
     * One tab: its label, the first row in groups with that label, and whether the tab's game
     * first appears among the settled rows.
     */
    class ItemPos {
        String item;
        int pos;
        boolean jiesuan;

        ItemPos(String item, int pos, boolean jiesuan) {
            this.item = item;
            this.pos = pos;
            this.jiesuan = jiesuan;
        }

        public String getItem() {
            return item;
        }

        public int getPos() {
            return pos;
        }

        public boolean isJiesuan() {
            return jiesuan;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setJiesuan(boolean jiesuan) {
            this.jiesuan = jiesuan;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}
