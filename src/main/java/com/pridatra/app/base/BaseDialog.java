/*
 * Base class for dialog fragments. onCreateView inflates the subclass layout, binds its views, and
 * registers for EventBus when the class has subscribers. onActivityCreated sets bottom gravity and
 * then calls initViewAndData. onStart runs the setType hook and then applies whatever gravity,
 * full width and height the caller set before showing. Dismissal notifies an optional listener,
 * views unbind in onDestroyView, and EventBus registration ends in onDestroy.
 */
package com.pridatra.app.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialog extends DialogFragment {

    private Unbinder unbinder;

    private View rootView;

    private OnDismissListener onDismissListener;

    /**
     * -1 means no gravity was asked for, so onStart keeps the window's own gravity: bottom from
     * onActivityCreated, or whatever initViewAndData set.
     */
    private int gravity = -1;

    private boolean fillWidth;

    /**
     * Window height in pixels. 0 or less keeps the height the layout gives.
     */
    private int height;

    public interface OnDismissListener {
        void onDismiss();
    }

    public abstract int getLayout();

    public abstract void initViewAndData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The view can be created again for the same fragment while registration is only undone in
        // onDestroy, so isRegistered prevents a second register.
        if (BaseActivity.hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bottom unless the dialog places its window itself in initViewAndData or asks with setGravity.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        initViewAndData();
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        // The hook runs before the attributes are read, so the stored gravity, width and height
        // override what setType puts on the window.
        setType(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (gravity != -1) {
            lp.gravity = gravity;
        }
        if (fillWidth) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (height > 0) {
            lp.height = height;
        }
        // Applied before super.onStart shows the dialog, so the dialog first appears with its
        // final size and gravity.
        window.setAttributes(lp);
        super.onStart();
    }

    /**
     * Empty hook that subclasses override to adjust the window on every onStart.
     */
    public void setType(Window window) {
    }

    public void show(FragmentManager fm) {
        // Uses the simple class name as the fragment tag.
        show(fm, getClass().getSimpleName());
    }

    @Override
    public void dismissAllowingStateLoss() {
        // A dialog that was never shown has nothing to dismiss.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    public boolean isShowing() {
        // False before the dialog exists and after it is gone.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Read only in onStart, so it must be set before the dialog starts to affect that show.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setFillWidth(boolean fillWidth) {
        this.fillWidth = fillWidth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismiss handling, whether the user or code dismissed the
        // dialog.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared after unbinding so that a repeated onDestroyView does not unbind twice.
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
