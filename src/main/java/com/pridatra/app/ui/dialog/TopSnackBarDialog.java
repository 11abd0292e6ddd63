/*
 * Builds a top-aligned, full-width notice from an avatar, a title, a message and an optional pair
 * of team names passed to a constructor. initViewAndData takes the dim off the window, makes
 * outside touches pass through, fills the views, wires the tap and schedules autoDismiss on the
 * root view. onDestroyView cancels that scheduled call.
 */
package com.pridatra.app.ui.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.tools.glide.GlideImgManager;

/**
 * A notice panel at the top about another room; a tap runs the listener. It leaves by itself after
 * 5 s and lets touches outside it through to the room.
 */
public class TopSnackBarDialog extends BaseDialog {

    private static final long SHOW_MILLIS = 5000;

    private String avatar;
    private String title;
    private String homeTeam;
    private String awayTeam;
    private String msg;
    private OnClickPanelListener listener;

    /**
     * Kept in a field so the same Runnable posted in initViewAndData can be removed in
     * onDestroyView.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    public TopSnackBarDialog() {
    }

    public TopSnackBarDialog(String avatar, String title, String homeTeam, String awayTeam, String msg) {
        this.avatar = avatar;
        this.title = title;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.msg = msg;
    }

    /**
     * Leaves homeTeam null, so the teams line stays hidden.
     */
    public TopSnackBarDialog(String avatar, String title, String msg) {
        this(avatar, title, null, null, msg);
    }

    public void setOnClickPanelListener(OnClickPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_top_snackbar;
    }

    @Override
    public void initViewAndData() {
        setGravity(Gravity.TOP);
        setFillWidth(true);
        Window window = getDialog().getWindow();
        // No dim behind the panel, so the room below stays fully visible.
        window.setDimAmount(0);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        View root = getRootView();
        GlideImgManager.loadCircleImage(getContext(), avatar, root.findViewById(R.id.iv_snack_avatar), R.drawable.ic_default_head);
        ((TextView) root.findViewById(R.id.tv_snack_title)).setText(title);
        ((TextView) root.findViewById(R.id.tv_snack_msg)).setText(msg);
        // The teams line appears only when homeTeam is non-empty; for example "A" and "B" produce
        // "A VS B".
        if (!TextUtils.isEmpty(homeTeam)) {
            TextView tvTeams = root.findViewById(R.id.tv_snack_teams);
            tvTeams.setText(homeTeam + " VS " + awayTeam);
            tvTeams.setVisibility(View.VISIBLE);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                dismissAllowingStateLoss();
            }
        });
        root.postDelayed(autoDismiss, SHOW_MILLIS);
    }

    @Override
    public void onDestroyView() {
        // If the view goes away first, for example after a tap, this cancels the pending
        // autoDismiss so no second dismiss runs later.
        getRootView().removeCallbacks(autoDismiss);
        super.onDestroyView();
    }

    public interface OnClickPanelListener {
        void onClick();
    }
}
