/*
 * Shows one help Question handed over by start as an intent extra under "question";
 * initViewAndData, called by BaseActivity on the layout from getLayout, reads it back and fills
 * the group, question and answer texts.
 */
package com.pridatra.app.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.Question;

/**
 * One help question: its group as the title, the question and its answer.
 */
public class QuestionDetailActivity extends BaseActivity {

    /**
     * The extra key "question" must match the one read back in initViewAndData.
     */
    public static void start(Context context, Question question) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question", question);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void initViewAndData() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        Question question = (Question) getIntent().getSerializableExtra("question");
        // Without the extra the back button still works, but the three texts keep their layout
        // defaults.
        if (question == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_left)).setText(question.getTitleLevel1());
        ((TextView) findViewById(R.id.tv_title)).setText(question.getTitleLevel2());
        ((TextView) findViewById(R.id.tv_content)).setText(question.getContent());
    }
}
