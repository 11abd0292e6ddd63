/*
 * One RecyclerView switches among three adapters: past searches while the field is empty,
 * anchor-name tips while typing, and the room results after a search. Pull-to-refresh is enabled
 * only while the results are shown. keyword ties these together: search() sets it before writing
 * into the field, so the text watcher can tell that change from typing, and any typed change
 * clears it again. Past searches are stored newest first as a JSON string array in SPUtil under
 * "searchHistory" and rewritten after every change.
 */
package com.pridatra.app.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseFragment;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.live.LiveRepository;
import com.pridatra.app.tools.CommonUtil;
import com.pridatra.app.tools.GsonUtil;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.ui.adapter.MoreAdapter;
import com.pridatra.app.ui.adapter.SearchHistoryAdapter;
import com.pridatra.app.ui.adapter.SearchTipAdapter;
import com.pridatra.app.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room search inside the room drawer: past searches while the field is empty, matching anchor names
 * while typing, the matching rooms after a search.
 */
public class SearchFragment extends BaseFragment {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Newest first with no duplicates; saveHistory writes it out after each change.
     */
    private List<String> histories = new ArrayList<>();
    /**
     * Distinct nicknames from the most recent tip reply that was not dropped.
     */
    private List<String> tips = new ArrayList<>();
    private List<LiveRoom> rooms = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    private SearchTipAdapter tipAdapter;
    private MoreAdapter moreAdapter;
    /**
     * The submitted search while results are showing; empty again once the user edits the field to
     * anything else.
     */
    private String keyword = "";

    @Override
    public int getLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public void initViewAndData() {
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));

        // A missing or empty stored value leaves the history empty.
        String saved = SPUtil.getInstance().getString("searchHistory", "");
        if (!TextUtils.isEmpty(saved)) {
            histories.addAll(Arrays.asList(GsonUtil.fromJson(saved, String[].class)));
        }
        historyAdapter = new SearchHistoryAdapter(histories);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                search(histories.get(position));
            }
        });
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_close) {
                    // position indexes histories directly; saving right away makes the removal
                    // persist.
                    histories.remove(position);
                    saveHistory();
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });

        tipAdapter = new SearchTipAdapter(tips);
        tipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                search(tips.get(position));
            }
        });

        moreAdapter = new MoreAdapter(rooms, this);
        moreAdapter.setEmptyView(new EmptyView(getContext()));
        moreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MoreFragment.goRoom(SearchFragment.this, rooms.get(position));
            }
        });

        // Refresh starts off and is enabled only by search(), because a refresh re-runs the
        // keyword query.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getRooms();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; the text is trimmed, and search()
                // ignores blank text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // The field is refilled by search(); only typed text asks for tips.
                if (TextUtils.equals(text, keyword)) {
                    return;
                }
                // Any other text ends the current search. Example: after searching "ab", typing
                // "abc" clears keyword and requests tips for "abc"; clearing the field shows
                // history.
                keyword = "";
                if (TextUtils.isEmpty(text)) {
                    showHistory();
                } else {
                    getTips(text);
                }
            }
        });
        // The screen opens on the history list.
        showHistory();
    }

    private void showHistory() {
        srlRefresh.setEnableRefresh(false);
        rvList.setAdapter(historyAdapter);
    }

    /**
     * Uses the same searchRooms call as a full search but keeps only the nicknames; errors are
     * ignored, and the current list stays on screen.
     */
    private void getTips(final String text) {
        LiveRepository.getInstance().searchRooms(text)
                .compose(RxUtil.<List<LiveRoom>>bindToLifecycle(this))
                .subscribe(new ApiCallback<List<LiveRoom>>() {
                    @Override
                    public void onSuccess(List<LiveRoom> data) {
                        // A reply for text the user has since changed is dropped.
                        if (!TextUtils.equals(text, etSearch.getText().toString().trim()) || !TextUtils.isEmpty(keyword)) {
                            // The reply is also dropped when keyword is set, since a search ran
                            // after this request and its results must stay on screen.
                            return;
                        }
                        tips.clear();
                        for (LiveRoom room : data) {
                            // Duplicates are skipped in first-seen order; rooms by nicknames A, B,
                            // A give tips A, B.
                            if (!tips.contains(room.getNickname())) {
                                tips.add(room.getNickname());
                            }
                        }
                        tipAdapter.setPrex(text);
                        tipAdapter.notifyDataSetChanged();
                        // Tips are not refreshable, so refresh is switched off while they are
                        // shown.
                        srlRefresh.setEnableRefresh(false);
                        rvList.setAdapter(tipAdapter);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void search(String text) {
        // Blank text does nothing, so no empty entry reaches the history.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Set before setText so the watcher sees equal text and returns instead of requesting
        // tips.
        keyword = text;
        etSearch.setText(text);
        etSearch.setSelection(text.length());
        CommonUtil.hideInput(getContext(), etSearch);
        // Removing the text and then inserting it at the front moves a repeat to the top: history
        // ["b","a"] becomes ["a","b"] after searching "a", and ["c","a","b"] after searching "c".
        histories.remove(text);
        histories.add(0, text);
        saveHistory();
        historyAdapter.notifyDataSetChanged();
        // Old results are cleared and a loading message is shown, so rooms from the previous
        // keyword never appear under the new one.
        rooms.clear();
        moreAdapter.showMessage("加载中，请稍后...");
        moreAdapter.notifyDataSetChanged();
        srlRefresh.setEnableRefresh(true);
        rvList.setAdapter(moreAdapter);
        getRooms();
    }

    private void getRooms() {
        // Queries keyword rather than the field's text, so pull-to-refresh repeats the submitted
        // search.
        LiveRepository.getInstance().searchRooms(keyword)
                .compose(RxUtil.<List<LiveRoom>>bindToLifecycle(this))
                .subscribe(new ApiCallback<List<LiveRoom>>() {
                    @Override
                    public void onSuccess(List<LiveRoom> data) {
                        rooms.clear();
                        rooms.addAll(data);
                        moreAdapter.showDefaultMessage();
                        moreAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        moreAdapter.showMessage(e);
                    }

                    @Override
                    public void onFinish() {
                        srlRefresh.finishRefresh();
                    }
                });
    }

    private void saveHistory() {
        // The whole list is serialised and overwrites the stored value each time.
        SPUtil.getInstance().setString("searchHistory", GsonUtil.toJson(histories));
    }

    @OnClick(R.id.tv_cancel)
    void onViewClicked() {
        CommonUtil.hideInput(getContext(), etSearch);
        // Removes this fragment from the manager that holds it, which is MoreFragment's child
        // manager when it was opened from the search entry.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
