/*
 * Keeps the ordered room list that drives a ViewPager2 adapter, and tracks which LiveFragment page
 * is current so that the shared LiveWsManager and ChatRoomManager feed only that page. Setup
 * registers the websocket and chat listeners, then loads the room list and the floating messages.
 * A page calls setCurrentFragment when it resumes; that enters the page's websocket room and posts
 * JoinChatEvent. nextRoom, getRoom, removeRoom and setDefaultType change the room list and the
 * pager position together. onDestroyView unregisters both listeners.
 */
package com.pridatra.app.ui.fragment;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseFragment;
import com.pridatra.app.entity.FloatMsg;
import com.pridatra.app.entity.LiveMsg;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.entity.RoomMessage;
import com.pridatra.app.entity.User;
import com.pridatra.app.event.JoinChatEvent;
import com.pridatra.app.event.RoomChangeEvent;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.http.websocket.LiveWsManager;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.ChatRoomManager;
import com.pridatra.app.tools.FloatMsgManger;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.dialog.DanMuChooseDialog;
import com.pridatra.app.ui.dialog.QualityDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live rooms, one LiveFragment page each in a vertical pager. Websocket messages and chat lines
 * go to the current page.
 */
public class HomeFragment extends BaseFragment {

    //模式名称，"返回"表示有默认直播间
    String modeName = "";
    //进入别的直播间前所在的直播间，点模式按钮回到这里
    LiveRoom defaultLiveRoom;

    private ViewPager2 vpContent;
    private LivePagerAdapter pagerAdapter;
    /**
     * This list decides the page order, and getItemId and containsItem read it, so every change to
     * it must be followed by the matching adapter notification.
     */
    private final List<LiveRoom> rooms = new ArrayList<>();
    /**
     * Holds the floating messages left after FloatMsgManger's deleted ones are filtered out; pages
     * read it through getFloatMsgArr.
     */
    private final List<FloatMsg> floatMsgArr = new ArrayList<>();
    /**
     * Assigned only in setCurrentFragment and may still point at a page that has since been
     * detached, hence the isAdded checks before anything is delivered to it.
     */
    private LiveFragment currentFragment;

    /**
     * Kept in a field so the exact same instance can be removed from LiveWsManager in
     * onDestroyView.
     */
    private final LiveWsManager.OnWsMessageListener wsListener = new LiveWsManager.OnWsMessageListener() {
        @Override
        public void onMessage(LiveMsg msg) {
            if (currentFragment != null && currentFragment.isAdded()) {
                currentFragment.dealWsMessage(msg);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViewAndData() {
        vpContent = getView().findViewById(R.id.vp_content);
        vpContent.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pagerAdapter = new LivePagerAdapter(this);
        vpContent.setAdapter(pagerAdapter);

        LiveWsManager.getInstance().addListener(wsListener);
        LiveWsManager.getInstance().connect();
        ChatRoomManager.getInstance().setOnMessageListener(new ChatRoomManager.OnMessageListener() {
            @Override
            public void onNewMessages(List<RoomMessage> msgs) {
                if (currentFragment != null && currentFragment.isAdded()) {
                    currentFragment.addLastComment(msgs);
                }
            }
        });
        getRoomList();
        getFloatMsgs();
    }

    private void getRoomList() {
        LiveRepository.getInstance().getRoomList()
                .compose(RxUtil.<List<LiveRoom>>bindToLifecycle(this))
                .subscribe(new ApiCallback<List<LiveRoom>>() {
                    @Override
                    public void onSuccess(List<LiveRoom> data) {
                        // Replaces the whole list; through getItemId and containsItem the adapter
                        // keeps or recreates each page according to its room id.
                        rooms.clear();
                        rooms.addAll(data);
                        pagerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void getFloatMsgs() {
        LiveRepository.getInstance().getFloatMsgs()
                .compose(RxUtil.<List<FloatMsg>>bindToLifecycle(this))
                .subscribe(new ApiCallback<List<FloatMsg>>() {
                    @Override
                    public void onSuccess(List<FloatMsg> data) {
                        floatMsgArr.clear();
                        for (FloatMsg msg : data) {
                            // Messages that FloatMsgManger reports deleted are dropped before any
                            // page sees the list. The current page then reruns initFromHome to
                            // pick up the new list; other pages get it when they become current.
                            if (!FloatMsgManger.getInstance().isDeleted(msg.getId())) {
                                floatMsgArr.add(msg);
                            }
                        }
                        if (currentFragment != null && currentFragment.isAdded()) {
                            currentFragment.initFromHome();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public ViewPager2 getVpContent() {
        return vpContent;
    }

    /**
     * Called by the page on every resume: it becomes the target of websocket messages and chat
     * lines, and enters its room's websocket channel and chat.
     */
    public void setCurrentFragment(LiveFragment fragment) {
        currentFragment = fragment;
        // connect runs on every page switch as well as at setup, and enterRoom then points the
        // websocket at this page's room id.
        LiveWsManager.getInstance().connect();
        LiveWsManager.getInstance().enterRoom(fragment.liveRoom.getRoomId());
        fragment.initFromHome();
        EventBus.getDefault().post(new JoinChatEvent());
        setLandControls(fragment);
    }

    /**
     * 画质 and 弹幕 beside the page's full-screen control, shown in full screen only: the room's
     * three streams in QualityDialog, and DanMuChooseDialog acting on the page's danmu view.
     */
    private void setLandControls(LiveFragment page) {
        // These views are looked up on the page's own view, so the page must have one. The
        // controls are rewired each time a page becomes current or the orientation flips.
        View quality = page.getView().findViewById(R.id.tv_quality);
        View danmu = page.getView().findViewById(R.id.tv_danmu);
        quality.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
        // The danmu control copies the quality control's visibility, so the two always show or
        // hide together.
        danmu.setVisibility(quality.getVisibility());
        quality.setOnClickListener(v -> {
            String[] urls = page.liveRoom.getStreamUrls();
            // The position of the current play URL among the stream URLs marks the selected row;
            // indexOf gives -1 when the play URL is not among them.
            QualityDialog dialog = new QualityDialog(urls, Arrays.asList(urls).indexOf(page.liveRoom.getPlayUrl()));
            // Picking a row stores its index on the room and calls startPlay, so the page plays
            // the chosen stream.
            dialog.setOnSelectItemListener((index, qualityName) -> {
                page.liveRoom.setQuality(index);
                page.startPlay();
            });
            dialog.show(getChildFragmentManager());
        });
        danmu.setOnClickListener(v -> {
            DanMuChooseDialog dialog = new DanMuChooseDialog();
            dialog.setOnDanmuTypeListener(new DanMuChooseDialog.OnDanmuTypeListener() {
                @Override
                public void onDanmuTypeChange(int type) {
                    // Passes true to hideAllDanMuView only when the type is 0.
                    page.danMuView.hideAllDanMuView(type == 0);
                }

                @Override
                public void onAlphaChanged(float alpha) {
                    page.danMuView.setAlpha(alpha);
                }
            });
            dialog.show(getChildFragmentManager());
        });
    }

    /**
     * Every page hears JoinChatEvent; only the current page's room is joined.
     */
    public void enterChatRoom(LiveRoom liveRoom) {
        // A room other than the current page's returns at once, so events heard by other pages
        // never switch the chat group.
        if (currentFragment.liveRoom.getRoomId() != liveRoom.getRoomId()) {
            return;
        }
        // Old comments are cleared before the new group is joined; RoomChangeEvent is posted only
        // after joining.
        currentFragment.clearComment();
        ChatRoomManager.getInstance().joinGroup(liveRoom.getImGroupId());
        EventBus.getDefault().post(new RoomChangeEvent());
    }

    public void sendMessage(String content, int type, String atUserId, String atUserName) {
        User user = UserManager.getInstance().getUser();
        // The sender id and nickname come from the cached user; atUserId and atUserName are passed
        // through as given.
        ChatRoomManager.getInstance().sendMessage(new RoomMessage(type, user.getId(), user.getNickname(), atUserId, atUserName, content));
    }

    public List<FloatMsg> getFloatMsgArr() {
        return floatMsgArr;
    }

    public void nextRoom() {
        toNext(true);
    }

    public void nextRoomNow() {
        toNext(false);
    }

    /**
     * nextRoom animates the scroll and nextRoomNow jumps. Both wrap around: with 5 rooms, index 4
     * goes to (4+1)%5 = 0.
     */
    private void toNext(boolean smooth) {
        vpContent.setCurrentItem((vpContent.getCurrentItem() + 1) % rooms.size(), smooth);
    }

    public void removeRoom(int roomId) {
        int index = indexOf(roomId);
        if (index < 0) {
            return;
        }
        // An unknown id is ignored. Otherwise the item-removed notification lets the adapter drop
        // only that room's page.
        rooms.remove(index);
        pagerAdapter.notifyItemRemoved(index);
    }

    /**
     * Switches to the room with the server's latest data, adding its page after the current one
     * when absent. The room left becomes the default room ("返回").
     */
    public void getRoom(int roomId) {
        LiveRepository.getInstance().getRoom(roomId)
                .compose(RxUtil.<LiveRoom>bindToLifecycle(this))
                .subscribe(new ApiCallback<LiveRoom>() {
                    @Override
                    public void onSuccess(LiveRoom data) {
                        // from is the page on screen when the response arrives, not when the
                        // request was made.
                        int from = vpContent.getCurrentItem();
                        // Leaving a different room stores it as defaultLiveRoom and sets the "返回"
                        // mode; reloading the room already shown changes neither.
                        if (rooms.get(from).getRoomId() != data.getRoomId()) {
                            defaultLiveRoom = rooms.get(from);
                            modeName = "返回";
                        }
                        int index = indexOf(data.getRoomId());
                        if (index < 0) {
                            // A new room is inserted right after the current page. For example,
                            // from index 2 it becomes index 3, and every later room shifts up by
                            // one.
                            index = from + 1;
                            rooms.add(index, data);
                            pagerAdapter.notifyItemInserted(index);
                        } else {
                            rooms.set(index, data);
                            // FragmentStateAdapter tags each page fragment "f" followed by its
                            // item id, and getItemId returns the room id, so this finds that
                            // room's page fragment if one exists.
                            Fragment page = getChildFragmentManager().findFragmentByTag("f" + data.getRoomId());
                            if (page != null) {
                                ((LiveFragment) page).updateLiveRoom(data);
                            }
                        }
                        vpContent.setCurrentItem(index, false);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public boolean isNotMainMode() {
        return !TextUtils.isEmpty(modeName);
    }

    /**
     * Back to the main mode and to the default room when it is still on air.
     */
    public void setDefaultType() {
        // The index is looked up before defaultLiveRoom is cleared. It is -1 when there was no
        // default room or that room has since left rooms.
        int index = defaultLiveRoom == null ? -1 : indexOf(defaultLiveRoom.getRoomId());
        modeName = "";
        defaultLiveRoom = null;
        if (index >= 0) {
            vpContent.setCurrentItem(index, false);
        } else if (currentFragment != null) {
            currentFragment.showView();
        }
    }

    public void changeLand() {
        if (isFullScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // isFullScreen reads the orientation requested just above, so the controls follow the new
        // mode.
        setLandControls(currentFragment);
    }

    public boolean isFullScreen() {
        // Full screen means the requested orientation is landscape, not the actual one. A fragment
        // with no activity counts as not full screen.
        return getActivity() != null
                && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private int indexOf(int roomId) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRoomId() == roomId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        LiveWsManager.getInstance().removeListener(wsListener);
        ChatRoomManager.getInstance().setOnMessageListener(null);
        super.onDestroyView();
    }

    /**
     * Pages are keyed by room id, so a removed or inserted room moves no other page's fragment.
     */
    private class LivePagerAdapter extends FragmentStateAdapter {

        LivePagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return LiveFragment.newInstance(rooms.get(position));
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public long getItemId(int position) {
            return rooms.get(position).getRoomId();
        }

        @Override
        public boolean containsItem(long itemId) {
            // This must agree with getItemId, or fragments for rooms still in the list would be
            // discarded. The cast back to int reverses how the id was made from a room id.
            return indexOf((int) itemId) >= 0;
        }
    }
}
