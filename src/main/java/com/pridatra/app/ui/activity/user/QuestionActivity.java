/*
 * Shows the help questions grouped under headers, loaded once from UserRepository with no refresh.
 * Tapping a group header flips that group's expand flag and redraws only its row. Tapping a
 * question inside a group opens QuestionDetailActivity for it. The adapter's own listener reports
 * the question by group index and question index.
 */
package com.pridatra.app.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.QuestionGroup;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.ui.adapter.QuestionGroupAdapter;
import com.pridatra.app.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Help questions by group; a group header expands or collapses it, a question opens its answer.
 */
public class QuestionActivity extends BaseActivity {

    /**
     * The adapter shares this list, so the load edits it in place and the expand flags live in its
     * QuestionGroup objects.
     */
    List<QuestionGroup> groups = new ArrayList<>();
    QuestionGroupAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_question;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("常见问题");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionGroupAdapter(groups);
        adapter.setEmptyView(new EmptyView(this));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.lin_group) {
                    QuestionGroup group = groups.get(position);
                    // The flag is stored on the group itself, so a group stays expanded or
                    // collapsed when its row is redrawn.
                    group.setExpand(!group.isExpand());
                    // Only this row is refreshed, not the whole list.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        adapter.setOnClickItemListener(new QuestionGroupAdapter.OnClickItemListener() {
            @Override
            public void OnClickItem(int postion, int postionChild) {
                // postion indexes groups and postionChild indexes that group's questions. Example:
                // (1, 0) opens the first question of the second group.
                QuestionDetailActivity.start(QuestionActivity.this, groups.get(postion).getQuestions().get(postionChild));
            }
        });
        rvList.setAdapter(adapter);
        UserRepository.getInstance().getQuestions()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<QuestionGroup>>() {
                    @Override
                    public void onSuccess(List<QuestionGroup> list) {
                        // Clearing first keeps repeated loads from duplicating; a null list leaves
                        // the empty view showing.
                        groups.clear();
                        if (list != null) {
                            groups.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.showDefaultMessage();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Unlike the other screens there is no toast here; the error appears only
                        // in the empty view.
                        adapter.showMessage(e);
                    }

                    // Nothing needs stopping, since this screen has no refresh layout or progress
                    // dialog.
                    @Override
                    public void onFinish() {

                    }
                });
    }
}
