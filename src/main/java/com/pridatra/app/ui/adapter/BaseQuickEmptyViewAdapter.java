/*
 * Base list adapter that keeps one status message and writes it into the empty view whenever that
 * view is an EmptyView, whether the message comes before or after setEmptyView; subclasses only
 * bind items.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.view.EmptyView;

import java.util.List;

/** A list adapter that writes loading, error and "no data" texts into the EmptyView its host set. */
public abstract class BaseQuickEmptyViewAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private EmptyView emptyView;
    // Kept so a message given before setEmptyView still shows.
    private String message;

    public BaseQuickEmptyViewAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickEmptyViewAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    public void setEmptyView(View view) {
        super.setEmptyView(view);
        // Any other view type clears the reference, so later messages are stored but not shown.
        emptyView = view instanceof EmptyView ? (EmptyView) view : null;
        if (emptyView != null && message != null) {
            emptyView.setMessage(message);
        }
    }

    public void showMessage(String msg) {
        message = msg;
        if (emptyView != null) {
            emptyView.setMessage(msg);
        }
    }

    /**
     * A null exception or a blank message falls back to "加载失败".
     */
    public void showMessage(ApiException e) {
        String msg = e == null ? null : e.getMessage();
        showMessage(TextUtils.isEmpty(msg) ? "加载失败" : msg);
    }

    public void showDefaultMessage() {
        showMessage("暂无数据");
    }
}
