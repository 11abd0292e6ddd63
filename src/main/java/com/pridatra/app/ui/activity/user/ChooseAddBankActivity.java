/*
 * Shows the banks loaded once from UserRepository and returns the tapped bank to the caller. A
 * caller opens it through start with a request code. It then reads the ChooseBankBean under the
 * extra key "chooseBankBean" in its own onActivityResult when the result code is RESULT_OK.
 */
package com.pridatra.app.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseActivity;
import com.pridatra.app.entity.ChooseBankBean;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.ui.adapter.ChooseBankAdapter;
import com.pridatra.app.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks a card can be added for; a tap returns the bank as extra "chooseBankBean".
 */
public class ChooseAddBankActivity extends BaseActivity {

    List<ChooseBankBean> banks = new ArrayList<>();
    ChooseBankAdapter adapter;

    /**
     * The outcome arrives in the calling activity's onActivityResult with this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChooseAddBankActivity.class), requestCode);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_choose_add_bank;
    }

    @Override
    public void initViewAndData() {
        ((TextView) findViewById(R.id.tv_left)).setText("选择银行");
        // Leaving by back sets no result, so the caller gets RESULT_CANCELED and no data.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rvList = findViewById(R.id.mRecyclerView);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseBankAdapter(banks, this);
        adapter.setEmptyView(new EmptyView(this));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent data = new Intent();
                // position indexes banks, the list the adapter was built on.
                data.putExtra("chooseBankBean", banks.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        rvList.setAdapter(adapter);
        getBankList();
    }

    private void getBankList() {
        UserRepository.getInstance().getBankList()
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<ChooseBankBean>>() {
                    @Override
                    public void onSuccess(List<ChooseBankBean> list) {
                        // Clearing first makes a repeated load replace the list instead of
                        // duplicating it. A null list leaves it empty, so the empty view shows.
                        banks.clear();
                        if (list != null) {
                            banks.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.showDefaultMessage();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // The error text appears in the empty view as well as in a toast.
                        adapter.showMessage(e);
                    }

                    // Nothing needs stopping here, since this screen has no refresh layout or
                    // progress dialog.
                    @Override
                    public void onFinish() {

                    }
                });
    }
}
