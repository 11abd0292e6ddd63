// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by any registry here).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: inflates the item layout (per view type when a
 * MultiTypeDelegate is set), binds each item through convert, shows the empty view as the only
 * row while the list is empty, and reports row clicks and child clicks (see
 * BaseViewHolder.addOnClickListener) as (adapter, view, position). There are no header rows, so
 * adapter positions equal indexes into getData().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the empty-view row. */
    private static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;

    private MultiTypeDelegate<T> multiTypeDelegate;
    private FrameLayout emptyLayout;
    private View emptyView;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return data;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        this.multiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return multiTypeDelegate;
    }

    /** Shows {@code emptyView} as the single row whenever the data list is empty. */
    public void setEmptyView(View emptyView) {
        boolean wasShown = isEmptyShown();
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT;
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        emptyLayout.removeAllViews();
        ViewGroup oldParent = (ViewGroup) emptyView.getParent();
        if (oldParent != null) {
            oldParent.removeView(emptyView);
        }
        emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.emptyView = emptyView;
        if (wasShown) {
            notifyItemChanged(0);
        } else if (isEmptyShown()) {
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyShown() {
        return emptyView != null && data.isEmpty();
    }

    /** Sets this adapter on {@code recyclerView} and remembers the list for getViewByPosition. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** The child {@code viewId} of the row at {@code position}, or null when that row is not laid out. */
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // rows already on screen become clickable too
        if (listener != null && recyclerView != null && recyclerView.getAdapter() == this) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof BaseViewHolder && holder.getItemViewType() != EMPTY_VIEW) {
                    installItemClick((BaseViewHolder) holder);
                }
            }
        }
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return isEmptyShown() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        if (multiTypeDelegate != null) {
            return multiTypeDelegate.getDefItemViewType(data, position);
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            ViewGroup oldParent = (ViewGroup) emptyLayout.getParent();
            if (oldParent != null) {
                oldParent.removeView(emptyLayout);
            }
            view = emptyLayout;
        } else {
            int layoutId = multiTypeDelegate != null ? multiTypeDelegate.getLayoutId(viewType) : layoutResId;
            view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        if (onItemClickListener != null) {
            installItemClick(holder);
        }
        convert(holder, data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    private void installItemClick(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION
                        && holder.getItemViewType() != EMPTY_VIEW) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }
}
