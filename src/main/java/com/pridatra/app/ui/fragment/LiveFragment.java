/*
 * Plays one live room inside a parent HomeFragment and draws chat, danmu, gifts, likes, ads and
 * prediction dialogs over the video. startPlay is the only place that picks a player and URL. It
 * uses Tencent's live player for a running stream and the VOD player when left time is positive,
 * when a match room's URL is empty, or after a match room's live stream fails; liveRoom's custom
 * live type, left time and the liveErro flag decide the case. Player listeners, the countdown, the
 * retry runnable, network events and stream-URL messages all call back into startPlay. While a
 * live stream loads, posted runnables show a cover after 3 s (not for match rooms), toast at 10 s
 * and move to the next room at 15 s, unless the first frame cancels them first. Websocket messages
 * through dealWsMessage and a 4 s status poll feed room data; onResume starts playback, onPause
 * stops it, onDestroy frees everything.
 */
package com.pridatra.app.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.anbetter.danmuku.DanMuView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.base.BaseFragment;
import com.pridatra.app.entity.BannerItem;
import com.pridatra.app.entity.BetGroup;
import com.pridatra.app.entity.CoinItem;
import com.pridatra.app.entity.FloatMsg;
import com.pridatra.app.entity.GiftInfo;
import com.pridatra.app.entity.GiftMsg;
import com.pridatra.app.entity.LiveAnchorInfo;
import com.pridatra.app.entity.LiveFirstReward;
import com.pridatra.app.entity.LiveHeart;
import com.pridatra.app.entity.LiveLike;
import com.pridatra.app.entity.LiveMsg;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.entity.LiveState;
import com.pridatra.app.entity.LiveTotalReward;
import com.pridatra.app.entity.RoomMessage;
import com.pridatra.app.entity.RoomTitle;
import com.pridatra.app.entity.SeriesData;
import com.pridatra.app.entity.StartEnd;
import com.pridatra.app.event.DrawerEvent;
import com.pridatra.app.event.FengmianTypeEvent;
import com.pridatra.app.event.JoinChatEvent;
import com.pridatra.app.event.LiveStartEnd;
import com.pridatra.app.event.LiveroomEvent;
import com.pridatra.app.event.LottingShowEvent;
import com.pridatra.app.event.MorePositionEvent;
import com.pridatra.app.event.NetEvent;
import com.pridatra.app.event.PlayErroEvent;
import com.pridatra.app.event.RoomChangeEvent;
import com.pridatra.app.event.SerShowEvent;
import com.pridatra.app.event.SerSmallEven;
import com.pridatra.app.event.Time;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.http.websocket.LiveWsManager;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.ChatRoomManager;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.ControlAuditUitl;
import com.pridatra.app.tools.DanmuStyleManager;
import com.pridatra.app.tools.FixSizeLinkedList;
import com.pridatra.app.tools.FloatMsgManger;
import com.pridatra.app.tools.GiftManager;
import com.pridatra.app.tools.GsonUtil;
import com.pridatra.app.tools.LiveActionManager;
import com.pridatra.app.tools.LiveRoomBannerManger;
import com.pridatra.app.tools.LogUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.tools.ShowSVGAUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.tools.alphastyle.AlphaStyle;
import com.pridatra.app.tools.alphastyle.RecyclerViewScrollHelper;
import com.pridatra.app.tools.glide.GlideImgManager;
import com.pridatra.app.ui.activity.guide.GuideActivity;
import com.pridatra.app.ui.activity.login.LoginActivity;
import com.pridatra.app.ui.adapter.CommentAdapter;
import com.pridatra.app.ui.adapter.LiveAdAdapter;
import com.pridatra.app.ui.dialog.AnchorBetDialog;
import com.pridatra.app.ui.dialog.CommonDialog;
import com.pridatra.app.ui.dialog.InputDialog;
import com.pridatra.app.ui.dialog.JBDialog;
import com.pridatra.app.ui.dialog.RoomGiftDialog;
import com.pridatra.app.ui.dialog.TopSnackBarDialog;
import com.pridatra.app.view.AnimatorLove;
import com.pridatra.app.view.NestedRecyclerView;
import com.pridatra.app.view.VerticalDecoration;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be hosted by a HomeFragment: initViewAndData casts getParentFragment to it, and chat
 * sending, room switching, drawer mode and float-ad data all go through that parent.
 */
public class LiveFragment extends BaseFragment {
    /**
     * Kept so onDestroy can stop the status poll; without disposing it the interval would keep
     * calling getRoomStatus after the fragment is gone.
     */
    Disposable roomStatusDisposable;
    /**
     * Observable.interval without a scheduler argument ticks on RxJava's computation scheduler,
     * first after 4 s and then every 4 s, so room status is refreshed for as long as the
     * subscription lives.
     */
    private void betGroupManage() {
        //每4秒获取直播间状态
        roomStatusDisposable = Observable.interval(4, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // getRoomStatus returns at once while liveRoom is null, so an early tick
                        // is harmless; an error on one tick is ignored and the next tick retries.
                        getRoomStatus();
                    }
                });
    }


    //直播间
    LiveRoom liveRoom;
    /**
     * Its bottom edge is the top reference for the prediction and report dialogs: their height is
     * viewBottom's bottom minus this view's bottom.
     */
    @BindView(R.id.mFlContet)
    FrameLayout mFlCOntet;

    /**
     * Match info strip (home and away team names and icons) shown over the video while VOD
     * progress is inside a match range.
     */
    @BindView(R.id.mLinSerInfo)
    LinearLayout mLinSerInfo;

    @BindView(R.id.mTvHome)
    TextView mTvHome;
    @BindView(R.id.mTvAway)
    TextView mTvAway;
    @BindView(R.id.mImgHome)
    ImageView mImgHome;
    @BindView(R.id.mImgAway)
    ImageView mImgAway;

    /**
     * Large countdown text, set by setTimeStart and rewritten every second by startTimer's onTick.
     */
    @BindView(R.id.mTvTime)
    TextView mTvTime;
    /**
     * Compact countdown text updated together with mTvTime, using CommonUtil.secToTimeY instead of
     * secToTime.
     */
    @BindView(R.id.mTvTimeSmall)
    TextView mTvTimeSmall;
    @BindView(R.id.mTvStart)
    TextView mTvStart;
    /**
     * Score text in the form "home  ：away ", shown only after setTimeEnd hides the countdown
     * texts.
     */
    @BindView(R.id.mTvSecore)
    TextView mTvSecore;

    /**
     * This group and the next four are shown or hidden from Constant.auditOrclose by
     * intControlAudit and its listener.
     */
    @BindView(R.id.mLinRoomContent)
    LinearLayout mLinRoomContent;
    @BindView(R.id.mLinBet)
    LinearLayout mLinBet;
    @BindView(R.id.mLinFullScreen)
    LinearLayout mLinFullScreen;
    @BindView(R.id.mLinJubao)
    LinearLayout mLinJubao;
    @BindView(R.id.mLinTime)
    LinearLayout mLinTime;

    /**
     * Whole match overlay; hideSer hides it and posts SerShowEvent(false), showSer shows it only
     * when auditOrclose is false.
     */
    @BindView(R.id.mLinSer)
    FrameLayout mLinSer;
    /**
     * Cover image: FengmianRunnable loads the room picture into it 3 s into a live load, and
     * removeLoadingCallback resets it to a transparent color.
     */
    @BindView(R.id.mImgFengmian)
    ImageView mImgFengmian;


    /**
     * Render target of livePlayer; it also serves as the handler for the delayed report dialog,
     * the first-resume prediction dialog and the live retry runnable. Txdestroy sets it to null.
     */
    @BindView(R.id.video_view)
    TXCloudVideoView videoView;
    /**
     * Render target of vodPlayer, destroyed and set to null in Txdestroy.
     */
    @BindView(R.id.vod_video_view)
    TXCloudVideoView vodVideoView;


    /**
     * Chat list; initComment hands it the parent's ViewPager2 so its own scrolling and the pager's
     * swiping can be told apart.
     */
    @BindView(R.id.rv_comment)
    NestedRecyclerView rvComment;
    @BindView(R.id.fl_comment)
    FrameLayout flComment;
    /**
     * Layout manager with stackFromEnd, so a short chat list sits at the bottom of the comment
     * box.
     */
    LinearLayoutManager commentLayoutManager;
    CommentAdapter commentAdapter;
    /**
     * Backing list shared with CommentAdapter; addLastComment and clearComment change it in place
     * and then refresh the adapter.
     */
    List<RoomMessage> roomMessages = new ArrayList<>();

    /**
     * Heat count, refreshed from liveRoom in initLiveRoom, on heartbeat messages and in
     * updateLiveRoom.
     */
    @BindView(R.id.tv_hot)
    TextView tvHot;

    /**
     * Like count, refreshed the same way as tvHot and also on like messages.
     */
    @BindView(R.id.tv_like)
    TextView tvLike;

    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;

    /**
     * Like animation view; releaseObj clears its two listeners and sets the field to null in
     * onDestroy.
     */
    @BindView(R.id.anim_love)
    AnimatorLove animLove;

    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    @BindView(R.id.tv_comment)
    TextView tvComment;
    /**
     * releaseDanmu sets this to null, so setDanmuSwitch checks it before use.
     */
    @BindView(R.id.danmu_view)
    DanMuView danMuView;//弹幕
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_anchor_from)
    TextView tvAnchorFrom;//平台
    @BindView(R.id.iv_game_logo)
    ImageView ivGameLogo;
    /**
     * Banner that showNewRound slides across the screen when a new prediction round starts.
     */
    @BindView(R.id.tv_newround)
    TextView tvNewround;
    /**
     * Container in which GiftManager lays out gift and reward banners.
     */
    @BindView(R.id.lin_gift)
    LinearLayout linGift;
    /**
     * Created in initLiveRoom; the websocket gift branch and the reward methods skip their work
     * while it is still null.
     */
    GiftManager giftManager;
    //控制悬浮层
    @BindView(R.id.lin_msg)
    LinearLayout linMsg;//新消息
    /**
     * Unread message count badge, filled by updateMsgState.
     */
    @BindView(R.id.tv_msg_amount)
    TextView tvMsgAmount;//消息数量

    @BindView(R.id.banner)
    Banner banner;
    /**
     * How far the comment box is lifted while the input dialog is open: dialog height minus the
     * bottom bar height.
     */
    int inputOffset = 0;
    //是否有未读消息数量
    int unreadCount = 0;
    /**
     * True between onResume and onPause; network events and stream-URL changes restart playback
     * only while it is set.
     */
    boolean active = false;//当前是展示活动状态
    //是否在底部
    boolean atBottom = true;
    //直播出错后是否等待切回赛事直播
    boolean switchingToLive = false;
    //最近发言记录
    FixSizeLinkedList<Long> recentSendTimes = new FixSizeLinkedList<>(5);

    /**
     * SVGA animation views; setClearsAfterDetached(false) in initLiveRoom keeps their animation
     * when they detach, and releaseObj stops them.
     */
    @BindView(R.id.iv_more)
    SVGAImageView ivMore;//更多G

    /**
     * Shown for prediction rooms; setPredict swaps it with ivBetDisable from getIsPredictRoom.
     */
    @BindView(R.id.iv_bet)
    SVGAImageView ivBet;//预言
    @BindView(R.id.iv_bet_disable)
    ImageView ivBetDisable;//无预言

    //控制悬浮层2
    @BindView(R.id.lin_anchor_info)
    LinearLayout linAnchorInfo;//主播信息
    @BindView(R.id.lin_room_info)
    LinearLayout linRoomInfo;//房间信息
    @BindView(R.id.iv_menu)
    ImageView ivMenu;//伸展按钮
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    /**
     * Floating message list whose measured width sets the comment box's right margin in
     * setCommentRightMargin.
     */
    @BindView(R.id.rv_ad)
    RecyclerView rvAd;//广告

    //悬浮消息
    List<FloatMsg> floatMsgs = new ArrayList<>();
    /**
     * Created once by initFloatAd; set to null by releaseObj.
     */
    LiveAdAdapter liveAdAdapter;
    /**
     * Created lazily by initInputDialog and set to null by exitDialog, so the next chat tap builds
     * a new one.
     */
    InputDialog inputDialog;

    /**
     * Parent fragment, set in initViewAndData before any init step that uses it.
     */
    HomeFragment homeFragment;

    /**
     * Loading animation shown while the player buffers; its visibility is mirrored to other
     * screens through LottingShowEvent.
     */
    @BindView(R.id.lottie_loading)
    SVGAImageView lottieLoading;

    @BindView(R.id.mImgGift)
    SVGAImageView mImgGift;

    /**
     * Only one gift dialog is kept; a new one is built only when the old one is no longer added
     * and showing.
     */
    private RoomGiftDialog roomGiftDialog;

    /**
     * Stores the room as a Serializable under the key "liveRoom"; initViewAndData reads it back
     * with the same key.
     */
    public static LiveFragment newInstance(LiveRoom liveRoom) {
        Bundle args = new Bundle();
        args.putSerializable("liveRoom", liveRoom);
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_live;
    }

    /**
     * Jumps to the newest message; used whenever the reader is treated as being at the bottom.
     */
    private void commentScrollToLast() {
        rvComment.scrollToPosition(roomMessages.size() - 1);
    }

    /**
     * Must run after homeFragment is set, because setViewPager2 asks the parent for its pager.
     */
    private void initComment() {
        commentLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        commentLayoutManager.setStackFromEnd(true);
        rvComment.setLayoutManager(commentLayoutManager);
        rvComment.addItemDecoration(new VerticalDecoration(getContext(), R.drawable.bg_decoration_5));
        rvComment.setViewPager2(homeFragment.getVpContent());
        rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        AlphaStyle.setupAlphaStyle(getContext(), rvComment);

        // This helper is the only code that tracks the reader's position: reaching the bottom sets
        // atBottom and clears the unread badge, and onScrolledToDown clears atBottom so
        // addLastComment stops auto-scrolling and counts unread messages.
        RecyclerViewScrollHelper helper = new RecyclerViewScrollHelper();
        helper.attachRecyclerView(rvComment, new RecyclerViewScrollHelper.CallbackAdapter() {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
                atBottom = true;
                if (unreadCount > 0) {
                    unreadCount = 0;
                    updateMsgState();
                }
            }

            @Override
            public void onScrolledToUp() {
            }

            @Override
            public void onScrolledToDown() {
                atBottom = false;
            }
        });

        // The adapter holds roomMessages itself, so every change to that list must be followed by
        // a notify call.
        commentAdapter = new CommentAdapter(roomMessages);
        rvComment.setAdapter(commentAdapter);
    }

    DanmuStyleManager danmuStyleManager;

    /**
     * Danmu opacity is stored as a percent in SPUtil under "danmuAlpha", default 85, which becomes
     * alpha 0.85f.
     */
    private void initDanmu() {
        int alpha = SPUtil.getInstance().getInt("danmuAlpha", 85);
        danMuView.setAlpha(alpha / 100f);
        danMuView.setDanmuHeight(20);
        danMuView.prepare();//初始化弹幕
        // Applies the current danmuEnabled flag; initLiveRoom runs first and leaves it false, so
        // danmu starts hidden.
        setDanmuSwitch();
        danmuStyleManager = new DanmuStyleManager(danMuView);
    }

    /**
     * Hides all danmu unless danmuEnabled is set; the null check covers calls after releaseDanmu,
     * such as a dialog dismissed during teardown.
     */
    private void setDanmuSwitch() {
        if (danMuView == null) {
            return;
        }
        if (danmuEnabled) {
            danMuView.hideAllDanMuView(false);
        } else {
            danMuView.hideAllDanMuView(true);
        }
    }

    /**
     * Builds the chat input dialog once and attaches its three listeners; exitDialog drops it, so
     * later calls build it again.
     */
    private void initInputDialog() {
        if (inputDialog == null) {
            inputDialog = new InputDialog();
            inputDialog.setOnResultListener(new InputDialog.OnResultListener() {
                @Override
                public void onSuccess(String wholeStr, String atUserId, String atUserName) {
                    // Text from the dialog is sent as chat type 0, with the optional mentioned
                    // user passed on.
                    homeFragment.sendMessage(wholeStr, 0, atUserId, atUserName);
                }
            });
            inputDialog.setOnHeightChangeListener(new InputDialog.OnHeightChangeListener() {
                @Override
                public void onChange(int height) {
                    // Example: a 600 px dialog over a 150 px bottom bar gives inputOffset 450. The
                    // box gets topMargin -450 and bottomMargin 450, so it moves up 450 px and
                    // keeps its height.
                    inputOffset = height - linBottom.getHeight();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flComment.getLayoutParams();
                    layoutParams.topMargin = -inputOffset;
                    layoutParams.bottomMargin = inputOffset;
                    flComment.setLayoutParams(layoutParams);
                    // Only a visible button is hidden, so a button set GONE by initLiveRoom stays
                    // GONE.
                    if (ivFullscreen.getVisibility() != View.GONE) {
                        ivFullscreen.setVisibility(View.INVISIBLE);
                    }
                    // Fades the anchor info, room info, menu and ad views from alpha 1 to 0 over
                    // 500 ms; hintAnimation's end handler then makes them INVISIBLE while the
                    // dialog is showing.
                    hintAnimation(500, 1, 0);

                }
            });
            inputDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the lift from onChange and restores the overlays that hintAnimation
                    // hid.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flComment.getLayoutParams();
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    flComment.setLayoutParams(layoutParams);
                    // Only a button hidden by onChange comes back, so a GONE button is not
                    // revealed.
                    if (ivFullscreen.getVisibility() == View.INVISIBLE) {
                        ivFullscreen.setVisibility(View.VISIBLE);
                    }
                    linAnchorInfo.setVisibility(View.VISIBLE);
                    linRoomInfo.setVisibility(View.VISIBLE);
                    ivMenu.setVisibility(View.VISIBLE);
                    mLinAd.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Six like drawables are used by AnimatorLove; canShow limits the animation to logged-in
     * users.
     */
    private void initLike() {
        animLove.setDrawableRes(new int[]{R.drawable.ic_zan_1, R.drawable.ic_zan_2, R.drawable.ic_zan_3,
                R.drawable.ic_zan_4, R.drawable.ic_zan_5, R.drawable.ic_zan_6});
        animLove.setRootLayout(flRoot);
        animLove.setCanShowClickListener(new AnimatorLove.CanShowClickListener() {
            @Override
            public boolean canShow() {
                return UserManager.getInstance().isLogin();
            }
        });

        animLove.setOnShowLikeListener(new AnimatorLove.OnShowLikeListener() {
            @Override
            public void onShow(int num) {
                CommonUtil.vibrate(getContext());
                // Every shown like sends a type-200 websocket message with no data. The chat-side
                // like below is throttled per room by LiveActionManager.
                LiveWsManager.getInstance().send(new LiveMsg<>(200, null).toGsonString());
                if (UserManager.getInstance().isLogin()) {
                    if (LiveActionManager.getInstance().isPraiseOverTime(liveRoom.getRoomId())) {
                        // Type 2 with empty text is the chat like message; recording the time
                        // right after keeps the next one from being sent until LiveActionManager
                        // reports the interval as passed.
                        homeFragment.sendMessage("", 2, null, null);
                        LiveActionManager.getInstance().setPraiseData(liveRoom.getRoomId());
                    }
                }
            }
        });


    }

    /**
     * Hides every overlay without changing the video; used before room data is loaded and in
     * onPause.
     */
    public void hideView() {
        linAnchorInfo.setVisibility(View.INVISIBLE);
        linRoomInfo.setVisibility(View.INVISIBLE);
        ivMenu.setVisibility(View.INVISIBLE);
        flComment.setVisibility(View.INVISIBLE);
        linBottom.setVisibility(View.INVISIBLE);
        rvAd.setVisibility(View.INVISIBLE);
        flBet.setVisibility(View.INVISIBLE);
        ivFullscreen.setVisibility(View.INVISIBLE);
        mLinAd.setVisibility(View.INVISIBLE);
        mLinMode.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示直播间
     */
    public void showView() {
        linAnchorInfo.setVisibility(View.VISIBLE);
        linRoomInfo.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        // The comment area and bottom bar follow auditOrclose here instead of being forced visible
        // like the other overlays.
        setCommentControl(Constant.auditOrclose);
        rvAd.setVisibility(View.VISIBLE);
        flBet.setVisibility(View.VISIBLE);
        ivFullscreen.setVisibility(View.VISIBLE);
        mLinAd.setVisibility(View.VISIBLE);
        // The mode chip appears only when the parent reports a non-main mode, and loadmode fills
        // it.
        if (homeFragment.isNotMainMode()) {
            mLinMode.setVisibility(View.VISIBLE);
            loadmode();
        } else {
            mLinMode.setVisibility(View.INVISIBLE);
        }
    }

    private void initLiveRoom() {
        // The fullscreen button starts GONE; showView makes it visible on resume.
        ivFullscreen.setVisibility(View.GONE);
        ivMore.setClearsAfterDetached(false);
        ivBet.setClearsAfterDetached(false);
        mImgGift.setClearsAfterDetached(false);
        // Sets the video box height to the CommonUtil.getMin value times 9 / 16, multiplied first:
        // 1080 gives 9720 / 16 = 607 with integer division.
        setFlPlayLayout(9, 16);
        GlideImgManager.loadCircleImage(getContext(), liveRoom.getAvatar(), ivAvatar);
        tvNickname.setText(liveRoom.getNickname());
        tvHot.setText(liveRoom.getMaxHeat() + "");
        tvLike.setText(liveRoom.getLikeCount() + "");
        // The room label uses getShowRoomId, not the getRoomId used in all comparisons and
        // requests.
        tvRoomId.setText("房间号 " + liveRoom.getShowRoomId());
        tvAnchorFrom.setText(liveRoom.getShowPlatformName());
        // An empty room title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(liveRoom.getRoomTitle())) {
            tvRoomName.setVisibility(View.GONE);
        } else {
            tvRoomName.setText(liveRoom.getRoomTitle());
            tvRoomName.setVisibility(View.VISIBLE);
        }
        GlideImgManager.loadImage(getContext(), liveRoom.getGameIcon(), ivGameLogo);
        tvGameName.setText(liveRoom.getGameName());
        setPredict();
        // Danmu starts hidden; it is turned on only while a prediction dialog is open.
        setDanmuSwitch(false);
        giftManager = new GiftManager(getContext(), linGift);
    }


    /**
     * Returns while detached because Glide needs a context. If the parent's modeName equals the
     * back literal and it has a default room, that room's avatar is shown with no text; otherwise
     * the avatar is hidden and the mode name is shown.
     */
    private void loadmode() {
        if (getContext() == null) {
            return;
        }
        if (TextUtils.equals(homeFragment.modeName, "返回") && homeFragment.defaultLiveRoom != null) {
            mImgTX.setVisibility(View.VISIBLE);
            mTvMode.setText("");
            GlideImgManager.loadCircleImage(getContext(), homeFragment.defaultLiveRoom.getAvatar(), mImgTX, R.drawable.ic_default_head);
        } else {
            mImgTX.setVisibility(View.GONE);
            mTvMode.setText(homeFragment.modeName);
        }

    }

    @BindView(R.id.mLinMode)
    LinearLayout mLinMode;
    @BindView(R.id.mImgTX)
    ImageView mImgTX;
    @BindView(R.id.mTvMode)
    TextView mTvMode;

    @BindView(R.id.fl_play)
    FrameLayout flPlay;

    /**
     * Only the height is changed; the width stays as the layout gives it.
     */
    private void setFlPlayLayout(int wid, int height) {
        ViewGroup.LayoutParams layoutParams = flPlay.getLayoutParams();
        layoutParams.height = CommonUtil.getMin(getContext()) * wid / height;
        flPlay.setLayoutParams(layoutParams);
    }

    AnchorBetDialog anchorBetDialog;
    JBDialog jbDialog;
    /**
     * Opens the prediction dialog. Nothing happens while Constant.auditOrclose or
     * Constant.sysDefendOpen is set. clickShow true is the button path: it toasts for rooms
     * without prediction and skips when a dialog is visible, the fragment is not resumed, or the
     * drawer flag is set. clickShow false is the automatic path from onResume and gives no toasts.
     */
    private void showBetDialog(boolean clickShow) {
        if (Constant.auditOrclose) {
            Log.e("showBetDialog", "auditOrclose");
            return;
        }
        if (Constant.sysDefendOpen) {
            Log.e("showBetDialog", "sysDefendOpen");
            return;
        }

        if (clickShow) {
            if (liveRoom.getIsPredictRoom() == 1) {
                if (anchorBetDialog != null && anchorBetDialog.isVisible()) {
                    Log.e("showBetDialog", "anchorBetDialog");
                    return;
                }
                if (getActivity() == null || !isResumed()) {
                    anchorBetShowing = false;
                    Log.e("showBetDialog", "11111anchorBetShowing");
                    return;
                }
                if (Constant.drawOpen) {
                    anchorBetShowing = false;
                    Log.e("showBetDialog", "00000anchorBetShowing");
                    return;
                }
                // Example: viewBottom bottom 2200 and content bottom 800 give betHeight 1400; a
                // viewTop bottom of 200 gives maxHeight 2000, the dialog's largest height.
                int betHeight = -CommonUtil.getViewRect(mFlCOntet).bottom + CommonUtil.getViewRect(viewBottom).bottom;
                int maxHeight = -CommonUtil.getViewRect(viewTop).bottom + CommonUtil.getViewRect(viewBottom).bottom;
                Log.e("showBetDialog", "heigt is " + betHeight);
                // Danmu is turned on as the dialog opens, and the dismiss listener set below turns
                // it off again.
                setDanmuSwitch(true);
                anchorBetDialog = AnchorBetDialog.newInstance(liveRoom, betHeight, maxHeight);
                // Must follow newInstance, because the listener is attached to the dialog just
                // created; that listener turns danmu off again on dismiss.
                setDismissListener();
                anchorBetDialog.show(getFragmentManager());
            } else {
                liveShowToast("该直播间暂无预言");
            }

        } else {
            // The automatic path checks the drawer flag before the room type, so an open drawer
            // suppresses it silently.
            if (Constant.drawOpen) {
                return;
            }
            if (liveRoom.getIsPredictRoom() == 1) {
                // Uses isShowing, where the click path uses isVisible, to skip when a dialog is
                // already up.
                if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                    return;
                }
                if (getActivity() != null && isResumed()) {
                    if (Constant.drawOpen) {
                        anchorBetShowing = false;
                        return;
                    }
                    int betHeight = -CommonUtil.getViewRect(mFlCOntet).bottom + CommonUtil.getViewRect(viewBottom).bottom;
                    int maxHeight = -CommonUtil.getViewRect(viewTop).bottom + CommonUtil.getViewRect(viewBottom).bottom;
                    setDanmuSwitch(true);
                    anchorBetDialog = AnchorBetDialog.newInstance(liveRoom, betHeight, maxHeight);
                    setDismissListener();
                    anchorBetDialog.show(getFragmentManager());
                } else {
                    anchorBetShowing = false;
                }
            }

        }


    }

    /**
     * Attaches to whatever anchorBetDialog currently holds, so it only makes sense right after a
     * new dialog is created.
     */
    private void setDismissListener() {
        if (anchorBetDialog != null) {
            anchorBetDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setDanmuSwitch(false);
                }
            });
        }
    }

    /**
     * Opens the report dialog after 200 ms. The run checks again that the fragment is resumed and
     * that no report dialog is showing, since either can change during the delay.
     */
    private void showJbDialog() {
        if (jbDialog != null && jbDialog.isShowing()) {
            return;
        }
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && isResumed()) {
                    if (jbDialog != null && jbDialog.isShowing()) {
                        return;
                    }
                    int betHeight = -CommonUtil.getViewRect(mFlCOntet).bottom + CommonUtil.getViewRect(viewBottom).bottom;
                    jbDialog = JBDialog.newInstance(liveRoom, betHeight);
                    jbDialog.setListener(new JBDialog.onJbListener() {
                        @Override
                        public void onJb() {
                            CommonDialog.Builder builder = new CommonDialog.Builder();
                            builder.setTitle("已提交申诉")
                                    .setMessage("我们将在24小时之内处理")
                                    .setConfirmBtn("我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // After the report is confirmed, all dialogs are
                                            // closed and the parent is asked to switch rooms at
                                            // once.
                                            exitDialog();
                                            homeFragment.nextRoomNow();

                                        }
                                    })
                                    .build()
                                    .show(getFragmentManager());
                        }
                    });
                    jbDialog.show(getFragmentManager());
                }
            }
        }, 200);

    }

    /**
     * Dispatches the overlay taps. Drawer-opening taps are ignored while anchorBetShowing is set;
     * they set the global Constant.drawOpen, which silences liveShowToast and blocks prediction
     * dialogs, and close any prediction dialog first.
     */
    @OnClick({R.id.lin_more, R.id.iv_menu, R.id.lin_game_info, R.id.iv_fullscreen, R.id.tv_comment, R.id.iv_bet, R.id.lin_msg, R.id.iv_bet_disable,
            R.id.mImgGift, R.id.mLinMode, R.id.mLinJubao, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mLinMode:
                homeFragment.setDefaultType();
                break;
            case R.id.iv_bet:
                showBetDialog(true);
                break;
            case R.id.iv_bet_disable:
                if (!UserManager.getInstance().isLogin()) {
                    liveShowToast("登录即可预言");
                    LoginActivity.start(getActivity());
                    return;
                }
                liveShowToast("该直播间暂无预言");
                break;
            case R.id.mLinJubao:
                showJbDialog();
                break;
            case R.id.iv_fullscreen:
                homeFragment.changeLand();
                break;
            case R.id.lin_more:
                if (anchorBetShowing) {
                    return;
                }
                Constant.drawOpen = true;
                if (anchorBetDialog != null) {
                    anchorBetDialog.dismissAllowingStateLoss();
                }
                EventBus.getDefault().post(new DrawerEvent(true, Gravity.START));
                break;
            case R.id.lin_game_info:
                if (anchorBetShowing) {
                    return;
                }
                Constant.drawOpen = true;
                if (anchorBetDialog != null) {
                    anchorBetDialog.dismissAllowingStateLoss();
                }
                EventBus.getDefault().post(new DrawerEvent(true, Gravity.START));
                // Defaults to the last tab; the loop picks the first tab whose title equals the
                // room's game name. With titles [A, B, C], game B gives 1 and an unknown game
                // gives 2.
                int postition = MoreFragment.navTitle.length - 1;
                for (int i = 0; i < MoreFragment.navTitle.length; i++) {
                    String game = MoreFragment.navTitle[i];
                    if (TextUtils.equals(liveRoom.getGameName(), game)) {
                        postition = i;
                        break;
                    }
                }
                EventBus.getDefault().post(new MorePositionEvent(postition, liveRoom.getGameName(), true));
                break;
            case R.id.iv_menu:
                if (anchorBetShowing) {
                    return;
                }
                Constant.drawOpen = true;
                if (anchorBetDialog != null) {
                    anchorBetDialog.dismissAllowingStateLoss();
                }
                // Logged-in users see the guide once (the "loginGuide" flag is then saved as
                // false); the notice flag is cleared so updateNotice switches to the icon without
                // a dot before the end drawer opens.
                if (UserManager.getInstance().isLogin()) {
                    if (SPUtil.getInstance().getBoolean("loginGuide", true)) {
                        GuideActivity.start(getContext(), 3, 1);
                        SPUtil.getInstance().setBoolean("loginGuide", false);
                    }
                    SPUtil.getInstance().setBoolean("userNotice", false);
                    updateNotice();
                    EventBus.getDefault().post(new DrawerEvent(true, Gravity.END));
                } else {
                    ToastUtils.show("登录进入个人中心");
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.mImgGift:
                if (!UserManager.getInstance().isLogin()) {
                    liveShowToast("登录即可赠送礼物");
                    LoginActivity.start(getActivity());
                    return;
                }
                // A second tap while the gift dialog is added and showing does nothing.
                if (roomGiftDialog != null && roomGiftDialog.isAdded() && roomGiftDialog.isShowing()) {
                    return;
                }
                roomGiftDialog = RoomGiftDialog.newInstance(liveRoom);
                roomGiftDialog.show(getFragmentManager());
                break;
            case R.id.tv_comment:
                if (!UserManager.getInstance().isLogin()) {
                    liveShowToast("登录即可聊天");
                    LoginActivity.start(getActivity());
                    return;
                }
                // The login check runs before the send-rate check, so logged-out users are sent to
                // login instead of getting the rate toast.
                if (!sendTimeLimit()) {
                    liveShowToast("您的发言过于频繁");
                    return;
                }
                // Must come before the showing check, because exitDialog may have set inputDialog
                // to null.
                initInputDialog();

                if (inputDialog != null && inputDialog.isShowing()) {
                    return;
                }
                // Chat opens only when the room has a chat group and that group is the one
                // ChatRoomManager last joined; gift banners are cancelled so they do not sit under
                // the input.
                if (!TextUtils.isEmpty(liveRoom.getImGroupId()) && TextUtils.equals(liveRoom.getImGroupId(), ChatRoomManager.currentRoomId)) {
                    giftManager.cancel();
                    inputDialog.show(getFragmentManager());
                } else {
                    liveShowToast("聊天室不存在");
                    return;
                }

                break;
            // Tapping the new-message badge jumps to the newest message and clears the count.
            case R.id.lin_msg:
                atBottom = true;
                commentScrollToLast();
                unreadCount = 0;
                updateMsgState();
                break;
        }
    }


    /**
     * recentSendTimes holds at most 5 times. Sending is refused only when it is full, the newest
     * minus the oldest is over 5 s, and less than 3 s have passed since the newest. Example: 0, 2,
     * 4, 6, 8 s with now at 9 s is refused, since the span is 8 s and the gap 1 s.
     */
    public boolean sendTimeLimit() {
        long mills = System.currentTimeMillis();
        if (recentSendTimes.size() == 5 && recentSendTimes.get(4) - recentSendTimes.get(0) > 5 * 1000 && mills - recentSendTimes.get(4) < 3 * 1000) {
            //限制发送过于频繁
            return false;
        }
        return true;
    }

    /**
     * Order matters: overlays are hidden first, liveRoom and homeFragment are set before any step
     * that reads them, players are built before room setup, and the status poll starts last.
     */
    @Override
    public void initViewAndData() {
        hideView();
        liveRoom = (LiveRoom) getArguments().getSerializable("liveRoom");
        homeFragment = (HomeFragment) getParentFragment();
        initTx();
        Log.e("onPlayEvent", "url is " + liveRoom.getPlayUrl());
        initLiveRoom();
        initComment();
        initDanmu();
        initLike();
        intControlAudit();
        setTvComment();
        ShowSVGAUtil.showSVGAnimation(this, mImgGift, 10, 8);
        ShowSVGAUtil.showSVGAnimation(this, ivBet, 1, 8);
        ShowSVGAUtil.showSVGAnimation(this, ivMore, 5, 8);
        betGroupManage();
    }

    /**
     * Returns while the view or room is missing. The hint uses the same group test as the chat
     * tap, so it shows the closed text exactly when tapping would report a missing chat room.
     */
    private void setTvComment() {
        if (tvComment == null) {
            return;
        }
        if (liveRoom == null) {
            return;
        }
        if (!TextUtils.isEmpty(liveRoom.getImGroupId()) && TextUtils.equals(liveRoom.getImGroupId(), ChatRoomManager.currentRoomId)) {
            tvComment.setText("说点什么...");
        } else {
            tvComment.setText("聊天室未开启");
        }
    }


    /**
     * Stops the poll first, then dismisses dialogs, destroys the players and views, cancels the
     * countdown, releases danmu and detaches listeners; releaseDanmu expects danMuView to still be
     * set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roomStatusDisposable != null) {
            roomStatusDisposable.dispose();
        }
        exitDialog();
        Txdestroy();
        cancelTimer();
        releaseDanmu();
        releaseObj();
    }

    /**
     * Can be called repeatedly: a null timer is skipped, and the field is cleared either way.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Clearing listeners and fields here also makes the auditOrclose listener from intControlAudit
     * return early, since it checks banner for null.
     */
    private void releaseObj() {
        if (ivBet != null) {
            ivBet.stopAnimation();
        }
        if (mImgGift != null) {
            mImgGift.stopAnimation();
        }
        if (ivMore != null) {
            ivMore.stopAnimation();
        }
        if (animLove != null) {
            animLove.setCanShowClickListener(null);
            animLove.setOnShowLikeListener(null);
        }
        animLove = null;
        if (banner != null) {
            banner.setOnBannerListener(null);
        }
        banner = null;
        if (liveAdAdapter != null) {
            liveAdAdapter.setOnItemChildClickListener(null);
            liveAdAdapter.setOnItemClickListener(null);
        }
        liveAdAdapter = null;
    }

    /**
     * Dismisses each dialog with dismissAllowingStateLoss so this also works after state is saved,
     * then sets the field to null so later code builds a new one; the snack bar is dismissed only
     * while showing.
     */
    public void exitDialog() {
        if (anchorBetDialog != null) {
            anchorBetDialog.dismissAllowingStateLoss();
        }
        anchorBetDialog = null;

        if (jbDialog != null) {
            jbDialog.dismissAllowingStateLoss();
        }
        jbDialog = null;

        if (roomGiftDialog != null) {
            roomGiftDialog.dismissAllowingStateLoss();
        }
        roomGiftDialog = null;
        if (inputDialog != null) {
            inputDialog.dismissAllowingStateLoss();
        }
        inputDialog = null;

        if (topSnackBarDialog != null && topSnackBarDialog.isShowing()) {
            topSnackBarDialog.dismissAllowingStateLoss();
        }
        topSnackBarDialog = null;

    }

    /**
     * Releases the danmu view and sets the field to null; later setDanmuSwitch calls see null and
     * return.
     */
    private void releaseDanmu() {
        danMuView.release();
        danMuView = null;
    }

    /**
     * Shows the badge only for a positive count, capped in text: 7 shows "7" and 150 shows "99+".
     * INVISIBLE keeps the badge's layout space.
     */
    private void updateMsgState() {
        if (unreadCount > 0) {
            linMsg.setVisibility(View.VISIBLE);
            tvMsgAmount.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            linMsg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends incoming chat messages, but a last message of type 1 or 2 is usually replaced. When
     * logged out it is always replaced. When logged in it is replaced if someone else sent it; if
     * the user sent it, the new message is appended, or dropped when both are type 1. Example:
     * [..., other user's type 1] plus a type 0 gives [..., type 0].
     */
    public synchronized void addLastComment(List<RoomMessage> msgs) {
        int pos = roomMessages.size();
        for (int i = 0; i < msgs.size(); i++) {
            RoomMessage msg = msgs.get(i);
            RoomMessage lastMessage = null;
            if (roomMessages.size() > 0) {
                lastMessage = roomMessages.get(roomMessages.size() - 1);
            }

            if (lastMessage == null) {
                roomMessages.add(msg);
            } else {
                if (lastMessage.getType() != 1 && lastMessage.getType() != 2) {
                    roomMessages.add(msg);
                } else {
                    //上一条是类型1或2的消息：不是自己发的就用新消息覆盖
                    if (UserManager.getInstance().getUser() == null) {
                        roomMessages.set(roomMessages.size() - 1, msg);
                    } else {
                        if (TextUtils.equals(lastMessage.getFromUserId(), UserManager.getInstance().getUser().getId())) {
                            if (lastMessage.getType() == 1 && msg.getType() == 1) {
                                continue;
                            }
                            roomMessages.add(msg);
                        } else {
                            roomMessages.set(roomMessages.size() - 1, msg);
                        }
                    }
                }
            }
        }

        // The adapter is always refreshed, and scrolled only while the reader is at the bottom.
        // Otherwise every incoming message counts as unread, including ones that overwrote or
        // were dropped.
        commentAdapter.notifyDataSetChanged();
        if (atBottom) {
            //主动滑到底部
            commentScrollToLast();
        } else {
            unreadCount = unreadCount + msgs.size();
        }
        updateMsgState();
    }


    /**
     * 处理websocket消息
     */
    public void dealWsMessage(LiveMsg liveMsg) {
        // Dispatches on the message type. Each payload is turned back into JSON with GsonUtil and
        // parsed into the class that type needs. Reward types 305 and 306 in fullscreen match no
        // branch and are dropped.
        if (liveMsg.getType() == LiveWsManager.TYPE_ENTER_ROOM) {
            return;
        } else if (liveMsg.getType() == 306 && !homeFragment.isFullScreen()) {//竖屏首胜
            LiveFirstReward liveFirstReward = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), LiveFirstReward.class);
            showFirstReword(liveFirstReward);
        } else if (liveMsg.getType() == 305 && !homeFragment.isFullScreen()) {//竖屏连胜
            LiveTotalReward liveReward = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), LiveTotalReward.class);
            showTotalReword(liveReward);
        } else if (liveMsg.getType() == 300) {//心跳
            if (tvHot == null) {
                return;
            }
            LiveHeart liveHeart = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), LiveHeart.class);
            liveRoom.setMaxHeat(liveHeart.getMaxHeat());
            liveRoom.setLikeCount(liveHeart.getLikeCount());
            tvHot.setText(liveRoom.getMaxHeat() + "");
            tvLike.setText(liveRoom.getLikeCount() + "");
        } else if (liveMsg.getType() == 301) {//点赞
            if (tvLike == null) {
                return;
            }
            LiveLike livePraise = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), LiveLike.class);
            tvLike.setText(String.valueOf(livePraise.getLikeCount()));
            liveRoom.setLikeCount(livePraise.getLikeCount());
        } else if (liveMsg.getType() == 302) {//关闭直播
            LiveState liveState = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), LiveState.class);
            if (liveRoom.getRoomId() == liveState.getRoomId()) {
                if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                    anchorBetDialog.dismissAllowingStateLoss();
                }
            }
            homeFragment.removeRoom(liveState.getRoomId());
        } else if (liveMsg.getType() == 203) {//预言机
            BetGroup betGroup = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), BetGroup.class);

            if (homeFragment.isFullScreen()) {
                return;
            }
            showNewRound(betGroup.getStage());
        } else if (liveMsg.getType() == 204) {
            CoinItem coinAmount = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), CoinItem.class);
            if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                anchorBetDialog.setUpdateCoin(coinAmount);
            }
        } else if (liveMsg.getType() == 308) {
            if (tvRoomName == null) {
                return;
            }
            RoomTitle roomTitle = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), RoomTitle.class);
            //切换直播源后需更新视频源
            this.liveRoom.setRoomTitle(roomTitle.getRoomTitle());
            String oldPlay = this.liveRoom.getPlayUrl();
            this.liveRoom.setVirtualStreamUrl1(roomTitle.getVirtualStreamUrl1());
            this.liveRoom.setVirtualStreamUrl2(roomTitle.getVirtualStreamUrl2());
            this.liveRoom.setVirtualStreamUrl3(roomTitle.getVirtualStreamUrl3());
            String play = this.liveRoom.getPlayUrl();
            if (active && !TextUtils.equals(oldPlay, play)) {
                startPlay();
            }
            if (TextUtils.isEmpty(this.liveRoom.getRoomTitle())) {
                tvRoomName.setVisibility(View.GONE);
            } else {
                tvRoomName.setText(this.liveRoom.getRoomTitle());
                tvRoomName.setVisibility(View.VISIBLE);
            }
        } else if (liveMsg.getType() == 309) {
            if (giftManager == null) {
                return;
            }
            GiftInfo gift = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), GiftInfo.class);
            if (gift.getConsecutiveStatus() == 2) {
                return;
            }
            giftManager.showSendGift(new GiftMsg(gift.getAvatar(), gift.getNickname(), gift.getGiftName(), gift.getNum(), GiftMsg.TYPE_SEND_GIFT, gift.getGiftId(), gift.getUserId()));
        } else if (liveMsg.getType() == 500) {
            if (homeFragment.isFullScreen()) {
                return;
            }
            LiveAnchorInfo liveAnchorInfo = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), LiveAnchorInfo.class);
            if (liveRoom.getRoomId() == liveAnchorInfo.getRoomId()) {
                return;
            }
            if (topSnackBarDialog != null && topSnackBarDialog.isShowing()) {
                topSnackBarDialog.dismissAllowingStateLoss();
            }
            String msg = "开启了新的预言";
            if (liveAnchorInfo.getLiveMode() == 2) {
                String title = liveAnchorInfo.getGameName();
                topSnackBarDialog = new TopSnackBarDialog(liveAnchorInfo.getAvatar(), title, liveAnchorInfo.getHomeTeam(), liveAnchorInfo.getAwayTeam(), msg);
            } else {
                String title = "主播" + liveAnchorInfo.getNickName();
                topSnackBarDialog = new TopSnackBarDialog(liveAnchorInfo.getAvatar(), title, msg + "，前去围观");
            }

            topSnackBarDialog.setOnClickPanelListener(new TopSnackBarDialog.OnClickPanelListener() {
                @Override
                public void onClick() {
                    if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                        anchorBetDialog.dismissAllowingStateLoss();
                    }
                    homeFragment.getRoom(liveAnchorInfo.getRoomId());
                }
            });
            topSnackBarDialog.show(getFragmentManager());
        } else if (liveMsg.getType() == 501) {
            if (homeFragment.isFullScreen()) {
                return;
            }
            LiveFirstReward liveFirstReward = GsonUtil.fromJson(GsonUtil.toJson(liveMsg.getData()), LiveFirstReward.class);
            if (liveRoom.getRoomId() == liveFirstReward.getRoomId()) {
                return;
            }
            if (topSnackBarDialog != null && topSnackBarDialog.isShowing()) {
                topSnackBarDialog.dismissAllowingStateLoss();
            }
            String price = (int) liveFirstReward.getCoinCount() + "";
            String msg = "刚刚赢了" + price + "金币，前去围观";
            topSnackBarDialog = new TopSnackBarDialog(liveFirstReward.getAvatar(), liveFirstReward.getNickname(), msg);
            topSnackBarDialog.setOnClickPanelListener(new TopSnackBarDialog.OnClickPanelListener() {
                @Override
                public void onClick() {
                    if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                        anchorBetDialog.dismissAllowingStateLoss();
                    }
                    homeFragment.getRoom(liveFirstReward.getRoomId());
                }
            });
            topSnackBarDialog.show(getFragmentManager());
        }

    }

    /**
     * Only one snack bar is kept; message types 500 and 501 dismiss it before replacing it.
     */
    TopSnackBarDialog topSnackBarDialog;
    /**
     * Countdown to match start, created by startTimer and cancelled in onPause and onDestroy.
     */
    private CountDownTimer timer;

    /**
     * The request is tied to this fragment's lifecycle through RxUtil.bindToLifecycle. Results are
     * merged into the existing room with setExtarData instead of replacing it, so fields not
     * returned stay in place. A live status of 2 makes the parent remove the room.
     */
    public void getRoomStatus() {
        if (liveRoom == null) {
            return;
        }
        LiveRepository.getInstance().getRoom(liveRoom.getRoomId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<LiveRoom>() {
                    @Override
                    public void onSuccess(LiveRoom data) {
                        liveRoom.setExtarData(data);
                        // Refreshes only the score text; whether the score or the countdown is
                        // visible is left to setTimeStart and setTimeEnd.
                        updataScore();
                        EventBus.getDefault().post(new LiveroomEvent(liveRoom));
                        setPredict();
                        LogUtil.json(GsonUtil.toJson(data));
                        if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                            Log.e("HTTP", "setTeamSrcore");
                            anchorBetDialog.setTeamSrcore(liveRoom);
                        }
                        if (data.getLiveStatus() == 2) {
                            homeFragment.removeRoom(data.getRoomId());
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


    /**
     * Returns while views are unbound. For rooms without prediction an open dialog is dismissed
     * with a toast and the disabled icon is shown in place of the bet icon.
     */
    private void setPredict() {
        if (ivBet == null) {
            return;
        }

        if (liveRoom.getIsPredictRoom() == 1) {
            ivBetDisable.setVisibility(View.INVISIBLE);
            ivBet.setVisibility(View.VISIBLE);
        } else {
            if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                anchorBetDialog.dismissAllowingStateLoss();
                liveShowToast("预言已关闭");
            }
            ivBet.setVisibility(View.INVISIBLE);
            ivBetDisable.setVisibility(View.VISIBLE);
            if (anchorBetDialog != null && anchorBetDialog.isShowing()) {
                anchorBetDialog.dismissAllowingStateLoss();
            }
        }
    }

    //首胜弹框
    public void showFirstReword(LiveFirstReward liveReward) {
        // Reward banners are skipped while the chat input dialog is showing; the coin count is
        // cast to int.
        if (giftManager == null) {
            return;
        }
        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }
        GiftMsg msg = new GiftMsg(liveReward.getAvatar(), liveReward.getNickname(), liveReward.getStage(), (int) liveReward.getCoinCount());
        giftManager.showGift(msg);
    }

    //连胜弹框
    public void showTotalReword(LiveTotalReward liveReward) {
        // The number of people is passed as text in the nickname slot and again as a number.
        if (giftManager == null) {
            return;
        }
        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }
        GiftMsg msg = new GiftMsg(liveReward.getAvatar(), liveReward.getNumberPeople() + "", liveReward.getStage(), (int) liveReward.getCoinCount(), liveReward.getNumberPeople());
        giftManager.showGift(msg);
    }

    /**
     * livePlayConfig is not given to the player here; setPlayerConfig does that on each
     * liveStartPlay, so message events take effect from the first play.
     */
    private void initLivePlayer() {
        livePlayConfig = new TXLivePlayConfig();
        livePlayer = new TXLivePlayer(getContext());
        livePlayer.setPlayerView(videoView);//播放视图
        setPlayListener();
        livePlayer.enableHardwareDecode(mHWDecode);//设置硬件解码
        livePlayer.setRenderRotation(mRenderRotation);//渲染旋转角度-》0
        livePlayer.setRenderMode(mRenderMode);//缓冲区渲染模式
        livePlayConfig.setEnableMessage(true);
    }


    TXLivePlayConfig livePlayConfig;
    TXLivePlayer livePlayer;

    /**
     * Does nothing until lottieLoading is bound. Pending timeouts are removed and new ones posted,
     * so only the latest start counts: cover at 3 s (not for match rooms), network toast at 10 s,
     * next room at 15 s.
     */
    private void startLoadingAnimation() {
        if (lottieLoading != null) {
            loading = true;
            showLoadingAnimation();
            removeLoadingCallbackBase();
            if (netRunnable == null) {
                netRunnable = new NetRunnable();
            }
            if (nextRunnable == null) {
                nextRunnable = new NextRunnable();
            }
            if (liveRoom == null || liveRoom.getCustomerLiveType() != 2) {
                if (fengmianRunnable == null) {
                    fengmianRunnable = new FengmianRunnable();
                }
                flRoot.postDelayed(fengmianRunnable, 3000);
            }

            flRoot.postDelayed(netRunnable, 10000);
            flRoot.postDelayed(nextRunnable, 15000);
        }
    }

    /**
     * Set to null by removeLoadingCallbackBase and created again by startLoadingAnimation.
     */
    NetRunnable netRunnable;
    NextRunnable nextRunnable;
    FengmianRunnable fengmianRunnable;
    SerFengmianRunnable serFengmianRunnable;

    /**
     * Besides removing the timeouts, resets the cover to a transparent color and posts
     * FengmianTypeEvent(0) so listeners know no cover is shown.
     */
    private void removeLoadingCallback() {
        removeLoadingCallbackBase();
        mImgFengmian.setImageResource(R.color.transation);
        fengmianType = 0;
        EventBus.getDefault().post(new FengmianTypeEvent(fengmianType));
    }

    /**
     * Removes and clears the three load timeouts; serFengmianRunnable is not touched.
     */
    private void removeLoadingCallbackBase() {
        flRoot.removeCallbacks(netRunnable);
        flRoot.removeCallbacks(nextRunnable);
        flRoot.removeCallbacks(fengmianRunnable);
        netRunnable = null;
        nextRunnable = null;
        fengmianRunnable = null;

    }

    private int mRenderMode = 0;
    private int mRenderRotation = 0;
    private boolean mHWDecode = true; // 是否使用硬件解码
    /**
     * Start time of the last play with a URL; the player listeners log milliseconds since it.
     */
    private long mStartPlayTS = 0;
    private boolean fristStart = true;
    /**
     * Set when a match room's live stream fails, so startPlay plays the match VOD instead; cleared
     * when VOD finishes or the retry runnable fires.
     */
    private boolean liveErro = false;

    class NetRunnable implements Runnable {
        @Override
        public void run() {
            // The network toast shows only while the fragment is visible; it is only a message and
            // does not change playback.
            if (isVisible()) {
                liveShowToast("网络不给力");
            }
        }
    }

    class FengmianRunnable implements Runnable {
        @Override
        public void run() {
            // fengmianType 1 is posted even when the fragment is not visible; only the image load
            // depends on visibility.
            fengmianType = 1;
            EventBus.getDefault().post(new FengmianTypeEvent(fengmianType));
            if (isVisible()) {
                GlideImgManager.loadImage(LiveFragment.this, liveRoom.getRoomPic(), mImgFengmian, R.color.transparent);
            }
        }
    }

    class SerFengmianRunnable implements Runnable {
        @Override
        public void run() {
            if (isVisible()) {
                mImgFengmian.setVisibility(View.GONE);
                mLinSerInfo.setBackgroundResource(R.color.transation);
                if (liveRoom.getLeftTime() <= 0) {//不是没开始
                    hideSer();//隐藏赛事信息
                }
            }
            coverShown = true;
            fengmianType = 0;
            EventBus.getDefault().post(new FengmianTypeEvent(fengmianType));
        }
    }

    class NextRunnable implements Runnable {
        @Override
        public void run() {
            // Only non-match rooms give up after the 15 s timeout; match rooms keep waiting.
            if (isVisible() && liveRoom.getCustomerLiveType() != 2) {
                nextRoom();
            }
        }
    }

    /**
     * Toasts, closes all dialogs and asks the parent for the next room.
     */
    private void nextRoom() {
        liveShowToast("进入直播间失败");
        exitDialog();
        homeFragment.nextRoom();
    }


    /**
     * All toasts from this fragment are suppressed while Constant.drawOpen is set.
     */
    private void liveShowToast(String msg) {
        if (Constant.drawOpen) {
            return;
        }
        ToastUtils.show(msg);
    }

    /**
     * Unlike the live player, the VOD config is applied at once, with smooth bitrate switching on.
     */
    private void initVodPlayer() {
        vodPlayConfig = new TXVodPlayConfig();
        vodPlayer = new TXVodPlayer(getContext());
        vodPlayer.setPlayerView(vodVideoView);//播放视图
        setVodPlayListener();
        vodPlayer.enableHardwareDecode(mHWDecode);//设置硬件解码
        vodPlayer.setRenderRotation(mRenderRotation);//渲染旋转角度-》0
        vodPlayer.setRenderMode(mRenderMode);//缓冲区渲染模式
        vodPlayConfig.setSmoothSwitchBitrate(true);
        vodPlayer.setConfig(vodPlayConfig);
    }

    private void stopVodPlay() {
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
    }


    /**
     * Any recording is stopped before the stream.
     */
    private void stopLivePlay() {
        if (livePlayer != null) {
            livePlayer.stopRecord();
            livePlayer.stopPlay(true);
        }
    }

    /**
     * Stops both players and ends the loading state, which also removes the timeouts and clears
     * the cover.
     */
    public void stopTXPlay() {
        stopVodPlay();
        stopLivePlay();
        onPlayStop();
    }

    /**
     * Sets the players and video views to null; the null checks in startLiveRunnable and the stop
     * methods rely on this.
     */
    public void Txdestroy() {
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
            vodPlayer = null;
        }
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        if (vodVideoView != null) {
            vodVideoView.onDestroy();
            vodVideoView = null;
        }
        vodPlayConfig = null;
    }

    public void onPlayStop() {
        stopLoadingAnimation();
    }

    /**
     * 结束加载状态并移除超时回调
     */
    private void stopLoadingAnimationVodPlay() {
        if (lottieLoading != null) {
            loading = false;
            removeLoadingCallbackBase();
            EventBus.getDefault().post(new LottingShowEvent(loading));
        }
    }

    /**
     * VOD playback removes the live timeouts first, so a slow VOD start never triggers the
     * next-room jump.
     */
    private void vodStartPlay(String playUrl) {
        stopLoadingAnimationVodPlay();
        vodPlayer.startPlay(playUrl);
    }

    private void liveStartPlay(String playUrl) {
        startLoadingAnimation();
        setPlayerConfig(playUrl);
        int playType = TXLiveConstants.PLAY_TYPE_VOD_HLS;
        if (playUrl.contains(".mp4")) {
            playType = TXLiveConstants.PLAY_TYPE_VOD_MP4;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".flv")) {
            playType = TXLiveConstants.PLAY_TYPE_LIVE_FLV;
        } else if (playUrl.startsWith("rtmp://")) {
            playType = TXLiveConstants.PLAY_TYPE_LIVE_RTMP;
        }
        if (livePlayer != null) {
            livePlayer.startPlay(playUrl, playType);
        }
    }

    public void startPlay() {
        // getPlayUrl is computed from the room's stream fields, including the virtual stream URLs
        // that message 308 replaces.
        String playUrl = liveRoom.getPlayUrl();
        //赛事未开始时显示倒计时
        if (liveRoom.getCustomerLiveType() == 2) {
            if (liveRoom.getLeftTime() > 0) {
                setTimeStart();
                startTimer(liveRoom.getLeftTime());
                setSeriesData();
            }
            hideSer();//隐藏赛事信息
        } else {
            hideSer();//隐藏赛事信息
        }
        // Clears any pending load timeouts and the cover before a player is chosen; liveStartPlay
        // posts new ones.
        removeLoadingCallback();
        // With no URL, a match room shows its score and plays the match VOD URL; any other room
        // moves on after 500 ms, posted on mLinSer.
        if (TextUtils.isEmpty(playUrl)) {
            //播放地址为空：赛事播放赛事点播，否则切换下一个
            if (liveRoom.getCustomerLiveType() == 2) {
                setTimeEnd();
                setSeriesData();
                playUrl = liveRoom.getSerPlayUrl();
                stopLivePlay();
                vodStartPlay(playUrl);
            } else {
                //转下一个
                mLinSer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextRoom();
                    }
                }, 500);
            }
        } else {
            // A positive left time plays the URL through the VOD player for any room type.
            if (liveRoom.getLeftTime() > 0) {
                stopLivePlay();
                vodStartPlay(playUrl);
            } else {
                // Trace for a match room whose live stream drops: the listener sets liveErro and
                // switchingToLive, this branch schedules the 60 s retry and plays the match VOD,
                // the retry clears liveErro and calls startPlay, and the live first frame shows
                // the switching toast.
                if (liveRoom.getCustomerLiveType() == 2) {
                    setSeriesData();
                    setTimeEnd();
                    if (liveErro) {
                        Log.e("liveStartPlay", "vodStartPlay");
                        startLiveRunnable();
                        String serPlayUrl = liveRoom.getSerPlayUrl();
                        stopLivePlay();
                        vodStartPlay(serPlayUrl);
                    } else {
                        Log.e("liveStartPlay", "liveStartPlay");
                        stopVodPlay();
                        EventBus.getDefault().post(new SerSmallEven(false));
                        liveStartPlay(playUrl);
                    }
                } else {
                    hideSer();//隐藏赛事信息
                    stopVodPlay();
                    liveStartPlay(playUrl);
                }
            }
            // Set only when a URL was present, so the logged times measure from the last real play
            // request.
            mStartPlayTS = System.currentTimeMillis();
        }
    }

    /**
     * Cancels the last pending retry and posts a new one only while switchingToLive is set; 2 * 30
     * * 1000 is 60000 ms.
     */
    private void startLiveRunnable() {
        if (livePlayRunnable != null && videoView != null) {
            videoView.removeCallbacks(livePlayRunnable);
        }
        if (switchingToLive) {
            livePlayRunnable = new LivePlayRunnable();
            if (videoView != null) {
                videoView.postDelayed(livePlayRunnable, 2 * 30 * 1000);
            }
        }
    }

    LivePlayRunnable livePlayRunnable;

    class LivePlayRunnable implements Runnable {
        @Override
        public void run() {
            // Retries the live stream only if the room is still a match room that has started;
            // otherwise it does nothing.
            if (liveRoom.getLeftTime() <= 0 && liveRoom.getCustomerLiveType() == 2) {
                liveErro = false;
                startPlay();
            }
        }
    }

    /**
     * Live player events. Network loss or stream end posts PlayErroEvent, then match rooms fall
     * back to VOD and other rooms move to the next room. Play begin falls through to first-frame
     * handling, loading shows the animation, and custom messages are decoded as UTF-8 only for
     * logging.
     */
    public void setPlayListener() {
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                Log.e("onPlayEvent", "EVT_DESCRIPTION: " + event + ", " + param.getString(TXLiveConstants.EVT_MSG));
                switch (event) {
                    // 网络断开或拉流结束
                    case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                        EventBus.getDefault().post(new PlayErroEvent());
                        if (liveRoom.getCustomerLiveType() == 2) {
                            // liveErro and switchingToLive must be set before startPlay, which
                            // reads liveErro and schedules the retry only while switchingToLive is
                            // true.
                            liveErro = true;
                            stopTXPlay();
                            switchingToLive = true;
                            startPlay();
                            Log.e("onPlayEvent", " live getCustomerLiveType() == 2 ");
                        } else {
                            Log.e("onPlayEvent", " stopTXPlay !=2");
                            stopTXPlay();
                            nextRoom();
                        }

                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        Log.e("onPlayEvent", "PLAY_EVT_PLAY_BEGIN" + (System.currentTimeMillis() - mStartPlayTS));
                        // 继续按收到首帧处理
                    case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:

                        // The switching toast appears only for the first frame after a fallback;
                        // clearing the flag keeps later frames quiet.
                        if (switchingToLive) {
                            liveShowToast("正在切换为赛事直播");
                        }
                        switchingToLive = false;
                        stopLoadingAnimation();
                        Log.e("onPlayEvent", " PLAY_EVT_RCV_FIRST_I_FRAME ");
                        break;
                    case TXLiveConstants.PLAY_EVT_GET_MESSAGE:
                        String msg;
                        byte[] data = param.getByteArray(TXLiveConstants.EVT_GET_MSG);
                        if (data != null && data.length > 0) {
                            try {
                                msg = new String(data, StandardCharsets.UTF_8);
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg = "";
                            }
                        } else {
                            msg = "";
                        }
                        Log.e("onPlayEvent", " PLAY_EVT_GET_MESSAGE " + msg);
                        break;

                    // Loading only shows the animation; it does not restart the 10 s and 15 s
                    // timeouts.
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        showLoadingAnimation();
                        Log.e("onPlayEvent", " PLAY_EVT_PLAY_LOADING ");

                        break;

                    default:
                        break;
                }
                // Negative event codes are errors and are only logged with the time since the last
                // play.
                if (event < 0) {
                    Log.e("onPlayEvent", (System.currentTimeMillis() - mStartPlayTS) + " error " + param.getString(TXLiveConstants.EVT_MSG));
                }

            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
    }

    /**
     * Sets the automatic cache bounds in seconds from the URL and applies the whole config to the
     * live player on every call; an empty URL uses the 1 to 3 range.
     */
    private void setPlayerConfig(String playUrl) {
        livePlayConfig.setAutoAdjustCacheTime(true);
        if (!TextUtils.isEmpty(playUrl)) {
            boolean flv = (playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv");
            boolean rtmp = playUrl.startsWith("rtmp://");
            boolean m3u8 = playUrl.contains("m3u8");
            boolean mp4 = playUrl.contains(".mp4");
            if (flv) {
//            flv：缓存时间=1，cache 最大缓存为3
                livePlayConfig.setMaxAutoAdjustCacheTime(3);
                livePlayConfig.setMinAutoAdjustCacheTime(1);
            } else if (rtmp || mp4) {
//            rtmp：缓存时间=1-3
                livePlayConfig.setMaxAutoAdjustCacheTime(3);
                livePlayConfig.setMinAutoAdjustCacheTime(1);
            } else {
//            hls：缓存时间=3-13
                livePlayConfig.setMaxAutoAdjustCacheTime(13);
                livePlayConfig.setMinAutoAdjustCacheTime(3);
            }
        } else {
            livePlayConfig.setMaxAutoAdjustCacheTime(3);
            livePlayConfig.setMinAutoAdjustCacheTime(1);
        }

        if (livePlayer != null && livePlayConfig != null) {
            livePlayer.setConfig(livePlayConfig); //设置配置
        }
    }

    /**
     * VOD events. Before kickoff every event checks the playback time against the match ranges;
     * end or network loss restarts match rooms; begin and first frame hide loading.
     */
    public void setVodPlayListener() {
        //监听视频事件
        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                Log.e("onPlayEvent", "EVT_DESCRIPTION: " + event + ", " + param.getString(TXLiveConstants.EVT_MSG));
                //点播进度落在赛事区间内时显示赛事信息
                if (player != null && liveRoom.getLeftTime() > 0) {
                    float progress = player.getCurrentPlaybackTime();
                    SeriesData seriesData = liveRoom.getSeriesData();
                    boolean inSeriesArea = false;
                    if (seriesData != null && seriesData.getSeriesVideoTime() != null && seriesData.getSeriesVideoTime().size() > 0) {
                        List<StartEnd> dataTimeList = seriesData.getSeriesVideoTime();
                        for (int i = 0; i < dataTimeList.size(); i++) {
                            StartEnd startEnd = dataTimeList.get(i);
                            if (progress >= startEnd.getStart()
                                    && progress <= startEnd.getEnd()) {
                                inSeriesArea = true;
                                break;
                            }
                        }
                        if (inSeriesArea) {
                            showSerInfo();
                        } else {
                            hideSer();
                        }
                    }
                }


                switch (event) {
                    // 网络断开或播放结束
                    case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                        if (liveRoom.getCustomerLiveType() == 2) {

                            // Before kickoff startPlay plays the pre-match VOD again and restarts
                            // the countdown from the room's left time.
                            if (liveRoom.getLeftTime() > 0) {
                                Log.e("onPlayEvent", " getLeftTime ");
                                startPlay();
                                fristStart = true;
                            } else {
                                // After kickoff liveErro is cleared so startPlay tries the live
                                // stream again instead of the VOD.
                                liveErro = false;
                                Log.e("onPlayEvent", " startPlay ");
                                stopTXPlay();
                                //处理点播
                                startPlay();
                            }

                        }
                        break;
                    //视频播放开始
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        Log.e("onPlayEvent", "PLAY_EVT_PLAY_BEGIN" + (System.currentTimeMillis() - mStartPlayTS));
                        // 继续按收到首帧处理
                    case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                        stopLoadingAnimation();
                        Log.e("onPlayEvent", " PLAY_EVT_RCV_FIRST_I_FRAME ");
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        showLoadingAnimation();
                        Log.e("onPlayEvent", " PLAY_EVT_PLAY_LOADING ");
                        break;
                    case TXLiveConstants.PLAY_EVT_GET_MESSAGE:
                        String msg;
                        byte[] data = param.getByteArray(TXLiveConstants.EVT_GET_MSG);
                        if (data != null && data.length > 0) {
                            try {
                                msg = new String(data, StandardCharsets.UTF_8);
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg = "";
                            }
                        } else {
                            msg = "";
                        }
                        Log.e("onPlayEvent", " PLAY_EVT_GET_MESSAGE " + msg);
                        break;
                    default:
                        break;
                }
                if (event < 0) {
                    Log.e("onPlayEvent", (System.currentTimeMillis() - mStartPlayTS) + " error " + param.getString(TXLiveConstants.EVT_MSG));
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle netStatus) {
            }
        });
    }

    boolean coverShown;

    @Override
    public void onPause() {
        super.onPause();
        // active is cleared first so network events and stream-URL messages stop restarting
        // playback once paused.
        active = false;
        hideView();
        // giftManager is set in initViewAndData, which runs before the first pause.
        giftManager.clearAll();
        removeLoadingCallback();
        stopTXPlay();
        // The match countdown restarts with startPlay() on resume.
        cancelTimer();
    }


    /**
     * Fills the float message list and the banner from data held outside this fragment; the views
     * must already be bound.
     */
    public void initFromHome() {
        initFloatAd();
        initLiveRoomAd();
    }

    /**
     * The values are alpha keyframes for ValueAnimator.ofFloat: (500, 1, 0) fades from opaque to
     * clear in 500 ms. The last animator is stored as a tag on linAnchorInfo; end() moves it to
     * its final state and runs its end handler before the new one starts.
     */
    public void hintAnimation(int duration, float... values) {

        final ValueAnimator tag = (ValueAnimator) linAnchorInfo.getTag(R.id.id_animation);
        if (tag != null) {
            tag.end();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                linAnchorInfo.setAlpha(value);
                linRoomInfo.setAlpha(value);
                ivMenu.setAlpha(value);
                mLinAd.setAlpha(value);
            }
        });
        //动画监听
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后重置状态
                if (inputDialog != null && inputDialog.isShowing()) {
                    linAnchorInfo.setVisibility(View.INVISIBLE);
                    linRoomInfo.setVisibility(View.INVISIBLE);
                    ivMenu.setVisibility(View.INVISIBLE);
                    mLinAd.setVisibility(View.INVISIBLE);
                } else {
                    linAnchorInfo.setVisibility(View.VISIBLE);
                    linRoomInfo.setVisibility(View.VISIBLE);
                    ivMenu.setVisibility(View.VISIBLE);
                    mLinAd.setVisibility(View.VISIBLE);
                }
                linAnchorInfo.setAlpha(1f);
                linRoomInfo.setAlpha(1f);
                ivMenu.setAlpha(1f);
                mLinAd.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(duration);
        linAnchorInfo.setTag(R.id.id_animation, animator);
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume only, the automatic prediction dialog is tried 10 ms later, after
        // the fragment has settled.
        if (firstResume && videoView != null) {
            firstResume = false;
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("showBetDialog", "自动弹出");
                    showBetDialog(false);
                }
            }, 10);
        }
        // The parent is told which page is current before playback starts; startPlay picks the
        // player and showView restores overlays.
        homeFragment.setCurrentFragment(LiveFragment.this);
        active = true;
        showLoadingAnimation();
        startPlay();
        showView();
        updateNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetEvent(NetEvent event) {
        // Only the active page restarts playback and reconnects the websocket, so pages that are
        // not current stay stopped.
        if (active) {
            startPlay();
            LiveWsManager.getInstance().connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomChangeEvent(RoomChangeEvent event) {
        setTvComment();
    }

    /**
     * Posted so rvAd has been measured. With float messages the right margin is its width plus two
     * 15 dp gaps (300 px plus 2 × 45 px gives 390 at 3× density); with none it is one gap.
     */
    public void setCommentRightMargin() {
        rvAd.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flComment.getLayoutParams();
                if (liveAdAdapter.getItemCount() > 0) {
                    layoutParams.rightMargin = rvAd.getMeasuredWidth() + CommonUtil.dp2px(getContext(), 15) * 2;
                } else {
                    layoutParams.rightMargin = CommonUtil.dp2px(getContext(), 15);
                }
                flComment.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Copies the parent's float messages into the local list. The adapter is built once; later
     * calls only refresh it.
     */
    public void initFloatAd() {
        if (getContext() == null) {
            return;
        }
        floatMsgs.clear();
        floatMsgs.addAll(homeFragment.getFloatMsgArr());
        if (liveAdAdapter == null) {
            rvAd.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rvAd.addItemDecoration(new VerticalDecoration(getContext(), R.drawable.bg_decoration_10));
            liveAdAdapter = new LiveAdAdapter(floatMsgs);
            liveAdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FloatMsgManger.onClickMsg(getActivity(), floatMsgs.get(position));
                }
            });
            liveAdAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Closing an item records its delete time and removes the same index from the
                    // local list and the parent's array, which stay aligned because one is a copy
                    // of the other.
                    FloatMsgManger.getInstance().setDeleteTime(floatMsgs.get(position).getId());
                    floatMsgs.remove(position);
                    homeFragment.getFloatMsgArr().remove(position);
                    liveAdAdapter.notifyDataSetChanged();
                    setCommentRightMargin();
                }
            });
            rvAd.setAdapter(liveAdAdapter);
        } else {
            liveAdAdapter.notifyDataSetChanged();
        }
        setCommentRightMargin();
    }

    /**
     * Shows the current banner data and rebuilds the banner whenever LiveRoomBannerManger reports
     * new data.
     */
    public void initLiveRoomAd() {
        setUpBanner(LiveRoomBannerManger.getInstance().getData());
        LiveRoomBannerManger.getInstance().setListener(new LiveRoomBannerManger.BannerChangeListener() {
            @Override
            public void onBannerChanged(List<BannerItem> data) {
                setUpBanner(data);
            }
        });
    }

    /**
     * Auto-loops every 5000 ms starting from position 400, with a zero-size indicator; a click
     * passes the item's jump fields to CommonUtil.appJump, and a null item is ignored.
     */
    private void setUpBanner(List<BannerItem> data) {
        banner.addBannerLifecycleObserver(this)
                .setAdapter(new BannerImageAdapter<BannerItem>(data) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerItem data, int position, int size) {
                        GlideImgManager.loadCornerImage(holder.itemView.getContext(), data.getImgUrl(), holder.imageView,
                                CommonUtil.dp2px(holder.itemView.getContext(), 4), true);
                    }
                })
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorWidth(0, 0)
                .setIndicatorHeight(0)
                .isAutoLoop(true)
                .setLoopTime(5000)
                .setStartPosition(400)
                //设置支持手动滑动轮播图
                .setUserInputEnabled(true)
                //设置是否拦截父控件的事件传递
                .setIntercept(true)
                .setOnBannerListener(new OnBannerListener<BannerItem>() {
                    @Override
                    public void OnBannerClick(BannerItem data, int position) {
                        if (data == null) {
                            return;
                        }
                        CommonUtil.appJump(getActivity(), data.getJumpType(), data.getTitle(), data.getH5Position(), data.getInnerPosition());
                    }
                })
                .setNestedScrollingEnabled(true);
        banner.start();
    }

    /**
     * Read by the drawer-opening taps, which do nothing while it is true.
     */
    boolean anchorBetShowing = false;

    /**
     * Match rooms show the whole-match text for round 100 and other rooms the round number. The
     * text slides in from the screen width in 600 ms, stays 3000 ms, then slides out to minus its
     * width in 400 ms, and is visible only while the set runs.
     */
    public void showNewRound(int round) {
        if (tvNewround == null) {
            return;
        }
        final int screenWidth = CommonUtil.getScreenW(getContext());
        if (liveRoom.getCustomerLiveType() == 2 && round == 100) {
            tvNewround.setText("全场 预言开始");
        } else {
            tvNewround.setText("第" + round + "局 预言开始");
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(tvNewround, "translationX", screenWidth, 0);
        animatorIn.setDuration(600);
        animatorIn.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(tvNewround, "translationX", 0, -tvNewround.getWidth());
        animatorOut.setStartDelay(3000);
        animatorOut.setDuration(400);
        animatorOut.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(animatorIn).before(animatorOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tvNewround.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvNewround.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Joins the chat room of whatever room this fragment currently holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onjoinChatEvent(JoinChatEvent event) {
        homeFragment.enterChatRoom(liveRoom);
    }

    /**
     * Replaces the room object that every later read uses, ignores null, refreshes counts, and
     * treats the reader as being at the newest message.
     */
    public void updateLiveRoom(LiveRoom liveRoom) {
        if (liveRoom == null) {
            return;
        }
        this.liveRoom = liveRoom;
        tvHot.setText(String.valueOf(liveRoom.getMaxHeat()));
        tvLike.setText(String.valueOf(liveRoom.getLikeCount()));
        unreadCount = 0;
        updateMsgState();
        commentScrollToLast();
    }

    /**
     * Only the prediction dialog turns this on, and its dismiss listener turns it off.
     */
    boolean danmuEnabled = false;

    /**
     * Stores the flag and applies it at once through setDanmuSwitch().
     */
    private void setDanmuSwitch(boolean isShow) {
        danmuEnabled = isShow;
        setDanmuSwitch();
    }


    TXVodPlayer vodPlayer;

    TXVodPlayConfig vodPlayConfig;
    /**
     * Public loading state; each change is also posted as LottingShowEvent.
     */
    public boolean loading = false;

    /**
     * Builds both players once per fragment; their listeners read liveRoom, which is set before
     * this runs.
     */
    private void initTx() {
        initLivePlayer();
        initVodPlayer();
    }


    /**
     * Moves the given view out of its old parent and inserts it at index 0 of flPlay, so it is
     * drawn under the other children.
     */
    public void addVideoView(FrameLayout videoView) {
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        flPlay.addView(videoView, 0);
    }

    boolean firstResume = true;


    /**
     * Hiding always posts SerShowEvent(false) so other screens follow the overlay.
     */
    private void hideSer() {
        mLinSer.setVisibility(View.GONE);
        EventBus.getDefault().post(new SerShowEvent(false));
    }

    /**
     * With auditOrclose set the overlay stays hidden and no event is posted.
     */
    private void showSer() {
        if (Constant.auditOrclose) {
            mLinSer.setVisibility(View.GONE);
        } else {
            mLinSer.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new SerShowEvent(true));
        }
    }

    /**
     * Returns while detached or when the room has no match data; otherwise fills team names and
     * icons.
     */
    private void setSeriesData() {
        if (getActivity() == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        SeriesData seriesData = liveRoom.getSeriesData();
        if (seriesData == null) {
            return;
        }
        mTvHome.setText(seriesData.getHomeTeamName());
        mTvAway.setText(seriesData.getAwayTeamName());
        GlideImgManager.loadImage(getContext(), seriesData.getHomeTeamIcon(), mImgHome);
        GlideImgManager.loadImage(getContext(), seriesData.getAwayTeamIcon(), mImgAway);
    }

    /**
     * Moves the VOD start point to the room's match start time and switches the overlay to the
     * countdown; LiveStartEnd(true) marks the pre-match state.
     */
    private void setTimeStart() {
        waitingForStart = true;
        if (vodPlayer != null && liveRoom != null) {
            vodPlayer.setStartTime(liveRoom.getStartSerTime());
        }
        mTvStart.setVisibility(View.VISIBLE);
        mTvTime.setVisibility(View.VISIBLE);
        mTvSecore.setVisibility(View.GONE);
        mTvStart.setText("距比赛开始");
        mTvTime.setText(CommonUtil.secToTime(liveRoom.getLeftTime()));
        mTvTimeSmall.setText("距比赛开始 " + CommonUtil.secToTimeY(liveRoom.getLeftTime()));
        EventBus.getDefault().post(new LiveStartEnd(true));
    }

    boolean waitingForStart = true;

    /**
     * Switches the overlay from the countdown to the score and posts LiveStartEnd(false).
     */
    private void setTimeEnd() {
        waitingForStart = false;
        if (vodPlayer != null && liveRoom != null) {
            vodPlayer.setStartTime(liveRoom.getStartSerTime());
        }
        setSerCurrentStage();
        EventBus.getDefault().post(new LiveStartEnd(false));
    }

    /**
     * Any running timer is cancelled first. Ticks come every 1000 ms and seconds are floored:
     * 59999 ms left shows 59. Each tick posts the time as an event; at the end startPlay picks a
     * player again.
     */
    private void startTimer(int leftTime) {
        cancelTimer();

        timer = new CountDownTimer(leftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                String time = CommonUtil.secToTime(second);
                EventBus.getDefault().post(new Time(time));
                mTvTime.setText(time);
                time = CommonUtil.secToTimeY(second);
                mTvTimeSmall.setText("距比赛开始 " + time);
            }

            @Override
            public void onFinish() {
                startPlay();
            }
        }.start();
    }

    private void setFullscreen(boolean auditOrclose) {
        if (auditOrclose) {
            mLinFullScreen.setVisibility(View.GONE);
        } else {
            mLinFullScreen.setVisibility(View.VISIBLE);
        }
    }

    private void setRoomInfo(boolean auditOrclose) {
        if (auditOrclose) {
            mLinRoomContent.setVisibility(View.GONE);
        } else {
            mLinRoomContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opposite of the other helpers: the report entry is shown when auditOrclose is true and
     * hidden otherwise.
     */
    private void setJubao(boolean auditOrclose) {
        if (auditOrclose) {
            mLinJubao.setVisibility(View.VISIBLE);
        } else {
            mLinJubao.setVisibility(View.GONE);
        }
    }

    private void setBetControl(boolean auditOrclose) {
        if (auditOrclose) {
            mLinBet.setVisibility(View.GONE);
        } else {
            mLinBet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE, so the comment box and bottom bar keep their layout space.
     */
    private void setCommentControl(boolean auditOrclose) {
        if (auditOrclose) {
            flComment.setVisibility(View.INVISIBLE);
            linBottom.setVisibility(View.INVISIBLE);
        } else {
            flComment.setVisibility(View.VISIBLE);
            linBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides; showing the overlay is left to showSer.
     */
    private void linSerAudit(boolean auditOrclose) {
        if (auditOrclose) {
            mLinSer.setVisibility(View.GONE);
        }
    }

    private void setBannerControl(boolean auditOrclose) {
        if (auditOrclose) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }
    }

    private void setFloatMsgRecycleView(boolean auditOrclose) {
        if (auditOrclose) {
            mLinFloat.setVisibility(View.GONE);
        } else {
            mLinFloat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the current flag once, then registers a listener for the AUDIT_HOME key that applies
     * later changes; the listener checks banner for null because releaseObj clears it.
     */
    private void intControlAudit() {
        setFloatMsgRecycleView(Constant.auditOrclose);
        setBannerControl(Constant.auditOrclose);
        setFullscreen(Constant.auditOrclose);
        setRoomInfo(Constant.auditOrclose);
        setJubao(Constant.auditOrclose);
        setBetControl(Constant.auditOrclose);
        setCommentControl(Constant.auditOrclose);
        linSerAudit(Constant.auditOrclose);
        ControlAuditUitl.getInstance().addListener(ControlAuditUitl.AUDIT_HOME, new ControlAuditUitl.ControlStatusChangeListener() {
            @Override
            public void onStatusChange(boolean auditOn) {
                if (banner == null) {
                    return;
                }
                setFloatMsgRecycleView(auditOn);
                setBannerControl(auditOn);
                setFullscreen(auditOn);
                setRoomInfo(auditOn);
                setJubao(auditOn);
                setBetControl(auditOn);
                linSerAudit(auditOn);
                setCommentControl(auditOn);
            }
        });
    }


    private void showSerFengmian() {
        if (!isAdded()) {
            return;
        }
        mLinSerInfo.setBackgroundResource(R.color.color_80000000);
        flRoot.removeCallbacks(serFengmianRunnable);
        if (serFengmianRunnable == null) {
            serFengmianRunnable = new SerFengmianRunnable();
        }
        flRoot.postDelayed(serFengmianRunnable, 3000);
    }

    /**
     * Shows the match overlay with team info and hides the countdown row; used while VOD progress
     * is in a match range.
     */
    private void showSerInfo() {
        showSer();
        mLinSerInfo.setVisibility(View.VISIBLE);
        mLinTime.setVisibility(View.GONE);
    }

    /**
     * Returns while views are unbound; shows the score in place of the countdown texts.
     */
    private void setSerCurrentStage() {
        if (mTvStart == null) {
            return;
        }
        mTvStart.setVisibility(View.GONE);
        mTvTime.setVisibility(View.GONE);
        mTvSecore.setVisibility(View.VISIBLE);

        mTvSecore.setText(liveRoom.getHomeTeamScore() + "  ：" + liveRoom.getAwayTeamScore() + " ");
    }

    /**
     * Rewrites the score text only, without changing which texts are visible; called on every
     * status poll.
     */
    public void updataScore() {
        if (liveRoom != null) {
            mTvSecore.setText(liveRoom.getHomeTeamScore() + "  ：" + liveRoom.getAwayTeamScore() + " ");
        }
    }

    @BindView(R.id.mLinFloat)
    LinearLayout mLinFloat;
    @BindView(R.id.mLinAd)
    LinearLayout mLinAd;

    /**
     * Logged-out users always see the dot icon; logged-in users see it until the menu tap saves
     * the "userNotice" flag as false.
     */
    public void updateNotice() {
        if (UserManager.getInstance().isLogin()) {
            boolean showDot = SPUtil.getInstance().getBoolean("userNotice", true);
            if (showDot) {//显示小红点
                ivMenu.setImageResource(R.drawable.ic_menu_dot);
            } else {
                ivMenu.setImageResource(R.drawable.ic_menu);
            }
        } else {
            ivMenu.setImageResource(R.drawable.ic_menu_dot);
        }
    }

    /**
     * Shows and starts the animation and posts LottingShowEvent(true); it does not post any
     * timeouts.
     */
    private void showLoadingAnimation() {
        lottieLoading.setVisibility(View.VISIBLE);
        lottieLoading.startAnimation();
        EventBus.getDefault().post(new LottingShowEvent(true));
    }

    /**
     * Hides the animation, removes the timeouts and clears the cover, then posts the stopped
     * state.
     */
    private void stopLoadingAnimation() {
        if (lottieLoading != null) {
            lottieLoading.setVisibility(View.GONE);
            loading = false;
            removeLoadingCallback();
            EventBus.getDefault().post(new LottingShowEvent(loading));
        }
    }

    @BindView(R.id.fl_bet)
    FrameLayout flBet;
    /**
     * viewTop and viewBottom are layout anchors; their bottom edges set the prediction dialog's
     * largest height.
     */
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.viewBottom)
    View viewBottom;

    /**
     * Clears the shared chat list and refreshes the adapter; the unread count is left as it is.
     */
    public void clearComment() {
        roomMessages.clear();
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Cover state sent in FengmianTypeEvent: 1 after FengmianRunnable loads the cover, 0 after
     * removeLoadingCallback clears it.
     */
    int fengmianType = 0;
}
