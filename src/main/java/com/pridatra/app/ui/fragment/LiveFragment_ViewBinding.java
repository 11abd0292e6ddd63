/*
 * Looks up every view LiveFragment uses inside the given source view, stores each one into the
 * fragment's own field, and attaches a listener to each clickable view. All of this happens at
 * once in the constructor, on the UI thread. unbind reverses it: it clears every fragment field,
 * then removes each listener through the View references this object keeps. The binding holds the
 * fragment until unbind, and unbind may run only once, because the second call finds target
 * already null and throws.
 */
package com.pridatra.app.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.anbetter.danmuku.DanMuView;
import com.opensource.svgaplayer.SVGAImageView;
import com.pridatra.app.R;
import com.pridatra.app.view.AnimatorLove;
import com.pridatra.app.view.NestedRecyclerView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.youth.banner.Banner;

/**
 * Binds LiveFragment's views and routes its twelve clicks to onViewClicked.
 */
public class LiveFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets this to null, and a null here is how a repeated unbind
   * is detected.
   */
  private LiveFragment target;

  /**
   * One View reference per clickable view, kept apart from the fragment's fields so unbind can
   * still reach them after those fields are cleared; lin_more and lin_game_info have no fragment
   * field at all and are reachable only through these references.
   */
  private View mLinJubaoView;

  private View ivFullscreenView;

  private View tvCommentView;

  private View ivAvatarView;

  private View linMsgView;

  private View ivBetView;

  private View ivBetDisableView;

  private View ivMenuView;

  private View mImgGiftView;

  private View mLinModeView;

  private View linMoreView;

  private View linGameInfoView;

  /**
   * Every lookup here is required: a missing id throws from Utils with the quoted description in
   * its message, and a view of the wrong class fails the cast the same way, so the source layout
   * must contain all of these ids with matching classes.
   */
  @UiThread
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which is needed both as a raw View for the
    // listener and as the cast type for the fragment field.
    View view;
    // The fragment field is mFlCOntet while the layout id is mFlContet; the spellings differ, so
    // renaming either side must keep this mapping.
    target.mFlCOntet = Utils.findRequiredViewAsType(source, R.id.mFlContet, "field 'mFlCOntet'", FrameLayout.class);
    target.mLinSerInfo = Utils.findRequiredViewAsType(source, R.id.mLinSerInfo, "field 'mLinSerInfo'", LinearLayout.class);
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.mTvHome, "field 'mTvHome'", TextView.class);
    target.mTvAway = Utils.findRequiredViewAsType(source, R.id.mTvAway, "field 'mTvAway'", TextView.class);
    target.mImgHome = Utils.findRequiredViewAsType(source, R.id.mImgHome, "field 'mImgHome'", ImageView.class);
    target.mImgAway = Utils.findRequiredViewAsType(source, R.id.mImgAway, "field 'mImgAway'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.mTvTime, "field 'mTvTime'", TextView.class);
    target.mTvTimeSmall = Utils.findRequiredViewAsType(source, R.id.mTvTimeSmall, "field 'mTvTimeSmall'", TextView.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.mTvStart, "field 'mTvStart'", TextView.class);
    target.mTvSecore = Utils.findRequiredViewAsType(source, R.id.mTvSecore, "field 'mTvSecore'", TextView.class);
    target.mLinRoomContent = Utils.findRequiredViewAsType(source, R.id.mLinRoomContent, "field 'mLinRoomContent'", LinearLayout.class);
    target.mLinBet = Utils.findRequiredViewAsType(source, R.id.mLinBet, "field 'mLinBet'", LinearLayout.class);
    target.mLinFullScreen = Utils.findRequiredViewAsType(source, R.id.mLinFullScreen, "field 'mLinFullScreen'", LinearLayout.class);
    // Clickable views are first found as a plain View and then cast, so the same object can
    // receive the fragment field, the listener and the saved reference for unbind.
    view = Utils.findRequiredView(source, R.id.mLinJubao, "field 'mLinJubao' and method 'onViewClicked'");
    target.mLinJubao = Utils.castView(view, R.id.mLinJubao, "field 'mLinJubao'", LinearLayout.class);
    mLinJubaoView = view;
    // Every listener calls the one onViewClicked with the clicked view, so that method has to tell
    // the views apart by their ids; the debouncing base class ignores further clicks until the
    // main thread has finished handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, so this listener keeps the fragment reachable
        // until unbind detaches it from the view.
        target.onViewClicked(p0);
      }
    });
    target.mLinTime = Utils.findRequiredViewAsType(source, R.id.mLinTime, "field 'mLinTime'", LinearLayout.class);
    target.mLinSer = Utils.findRequiredViewAsType(source, R.id.mLinSer, "field 'mLinSer'", FrameLayout.class);
    target.mImgFengmian = Utils.findRequiredViewAsType(source, R.id.mImgFengmian, "field 'mImgFengmian'", ImageView.class);
    // Two separate TXCloudVideoView instances come from video_view and vod_video_view; swapping
    // the ids would swap which field each player lands in.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
    target.vodVideoView = Utils.findRequiredViewAsType(source, R.id.vod_video_view, "field 'vodVideoView'", TXCloudVideoView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", NestedRecyclerView.class);
    target.flComment = Utils.findRequiredViewAsType(source, R.id.fl_comment, "field 'flComment'", FrameLayout.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    // ivFullscreen is clickable and kept in ivFullscreenView, so the full-screen control reaches
    // onViewClicked like the others.
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    ivFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.animLove = Utils.findRequiredViewAsType(source, R.id.anim_love, "field 'animLove'", AnimatorLove.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // danMuView is display-only here: it gets a field but no listener.
    target.danMuView = Utils.findRequiredViewAsType(source, R.id.danmu_view, "field 'danMuView'", DanMuView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvAnchorFrom = Utils.findRequiredViewAsType(source, R.id.tv_anchor_from, "field 'tvAnchorFrom'", TextView.class);
    target.ivGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'ivGameLogo'", ImageView.class);
    target.tvNewround = Utils.findRequiredViewAsType(source, R.id.tv_newround, "field 'tvNewround'", TextView.class);
    target.linGift = Utils.findRequiredViewAsType(source, R.id.lin_gift, "field 'linGift'", LinearLayout.class);
    // linMsg is both a field and a click target, while tvMsgAmount below it is display-only.
    view = Utils.findRequiredView(source, R.id.lin_msg, "field 'linMsg' and method 'onViewClicked'");
    target.linMsg = Utils.castView(view, R.id.lin_msg, "field 'linMsg'", LinearLayout.class);
    linMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMsgAmount = Utils.findRequiredViewAsType(source, R.id.tv_msg_amount, "field 'tvMsgAmount'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // ivMore, ivBet, lottieLoading and mImgGift are all cast to SVGAImageView, so the layout must
    // declare that class, or a subclass, for each of these ids.
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_bet, "field 'ivBet' and method 'onViewClicked'");
    target.ivBet = Utils.castView(view, R.id.iv_bet, "field 'ivBet'", SVGAImageView.class);
    ivBetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivBet and ivBetDisable are separate views with their own ids, and both forward to
    // onViewClicked, so the fragment learns which of the two was tapped from the view's id.
    view = Utils.findRequiredView(source, R.id.iv_bet_disable, "field 'ivBetDisable' and method 'onViewClicked'");
    target.ivBetDisable = Utils.castView(view, R.id.iv_bet_disable, "field 'ivBetDisable'", ImageView.class);
    ivBetDisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linAnchorInfo = Utils.findRequiredViewAsType(source, R.id.lin_anchor_info, "field 'linAnchorInfo'", LinearLayout.class);
    target.linRoomInfo = Utils.findRequiredViewAsType(source, R.id.lin_room_info, "field 'linRoomInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
    target.lottieLoading = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'lottieLoading'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.mImgGift, "field 'mImgGift' and method 'onViewClicked'");
    target.mImgGift = Utils.castView(view, R.id.mImgGift, "field 'mImgGift'", SVGAImageView.class);
    mImgGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mLinMode is clickable, while mImgTX and mTvMode after it only get fields.
    view = Utils.findRequiredView(source, R.id.mLinMode, "field 'mLinMode' and method 'onViewClicked'");
    target.mLinMode = Utils.castView(view, R.id.mLinMode, "field 'mLinMode'", LinearLayout.class);
    mLinModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgTX = Utils.findRequiredViewAsType(source, R.id.mImgTX, "field 'mImgTX'", ImageView.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.mTvMode, "field 'mTvMode'", TextView.class);
    target.flPlay = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'flPlay'", FrameLayout.class);
    target.mLinFloat = Utils.findRequiredViewAsType(source, R.id.mLinFloat, "field 'mLinFloat'", LinearLayout.class);
    target.mLinAd = Utils.findRequiredViewAsType(source, R.id.mLinAd, "field 'mLinAd'", LinearLayout.class);
    target.flBet = Utils.findRequiredViewAsType(source, R.id.fl_bet, "field 'flBet'", FrameLayout.class);
    // viewTop and viewBottom need no cast, so they are stored as plain View.
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    // lin_more has no fragment field, which is why the description names only the method; the View
    // is kept solely so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.lin_more, "method 'onViewClicked'");
    linMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lin_game_info works the same way: it has a listener only and is reachable later just through
    // linGameInfoView.
    view = Utils.findRequiredView(source, R.id.lin_game_info, "method 'onViewClicked'");
    linGameInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * this.target is cleared before anything else, so a repeated call throws IllegalStateException
   * instead of touching the views twice; an override must call super, as CallSuper demands.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the fragment outlive its view hierarchy without keeping
    // those views alive.
    target.mFlCOntet = null;
    target.mLinSerInfo = null;
    target.mTvHome = null;
    target.mTvAway = null;
    target.mImgHome = null;
    target.mImgAway = null;
    target.mTvTime = null;
    target.mTvTimeSmall = null;
    target.mTvStart = null;
    target.mTvSecore = null;
    target.mLinRoomContent = null;
    target.mLinBet = null;
    target.mLinFullScreen = null;
    target.mLinJubao = null;
    target.mLinTime = null;
    target.mLinSer = null;
    target.mImgFengmian = null;
    target.videoView = null;
    target.vodVideoView = null;
    target.rvComment = null;
    target.flComment = null;
    target.tvHot = null;
    target.tvLike = null;
    target.ivFullscreen = null;
    target.animLove = null;
    target.flRoot = null;
    target.tvComment = null;
    target.danMuView = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvRoomId = null;
    target.tvGameName = null;
    target.tvRoomName = null;
    target.tvAnchorFrom = null;
    target.ivGameLogo = null;
    target.tvNewround = null;
    target.linGift = null;
    target.linMsg = null;
    target.tvMsgAmount = null;
    target.banner = null;
    target.ivMore = null;
    target.ivBet = null;
    target.ivBetDisable = null;
    target.linAnchorInfo = null;
    target.linRoomInfo = null;
    target.ivMenu = null;
    target.linBottom = null;
    target.rvAd = null;
    target.lottieLoading = null;
    target.mImgGift = null;
    target.mLinMode = null;
    target.mImgTX = null;
    target.mTvMode = null;
    target.flPlay = null;
    target.mLinFloat = null;
    target.mLinAd = null;
    target.flBet = null;
    target.viewTop = null;
    target.viewBottom = null;

    // Removing each listener drops that anonymous listener's reference to the fragment; nulling
    // the saved reference afterwards lets this binding release the view as well.
    mLinJubaoView.setOnClickListener(null);
    mLinJubaoView = null;
    ivFullscreenView.setOnClickListener(null);
    ivFullscreenView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    linMsgView.setOnClickListener(null);
    linMsgView = null;
    ivBetView.setOnClickListener(null);
    ivBetView = null;
    ivBetDisableView.setOnClickListener(null);
    ivBetDisableView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    mImgGiftView.setOnClickListener(null);
    mImgGiftView = null;
    mLinModeView.setOnClickListener(null);
    mLinModeView = null;
    linMoreView.setOnClickListener(null);
    linMoreView = null;
    linGameInfoView.setOnClickListener(null);
    linGameInfoView = null;
  }
}
