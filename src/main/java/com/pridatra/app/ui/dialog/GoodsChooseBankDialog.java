/*
 * Shows a bottom-sheet list of the signed-in user's bank cards for picking one, with an extra
 * "add" row (a bean whose local type is 1) at the end while the list has fewer than five entries.
 * newInstance seeds the list with the caller's cards and puts the selected card id in the
 * arguments bundle. initViewAndData builds the adapter from that list. Every onResume reloads the
 * cards from the user repository into the same list and redraws it. Tapping a card hands it to the
 * listener and dismisses the dialog; tapping the add row opens the add-bank screen, and the reload
 * on resume shows any card added there.
 */
package com.pridatra.app.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.entity.BankCardBean;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.UserManager;
import com.pridatra.app.ui.activity.user.AddBankActivity;
import com.pridatra.app.ui.adapter.GoodsChooseBankAdapter;
import com.pridatra.app.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class GoodsChooseBankDialog extends BaseDialog {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Id of the currently selected card, read from the arguments and passed to the adapter.
     */
    String bankId;


    ChooseBankListener listener;

    GoodsChooseBankAdapter adapter;

    /**
     * Rows shown by the adapter. Reloads clear and refill this list in place and then call
     * notifyDataSetChanged, so the adapter is never replaced.
     */
    List<BankCardBean> banks = new ArrayList<>();

    /**
     * Only bankId goes through the bundle; the listener and the cards are set straight on the new
     * instance. A null card list leaves the rows empty, and initViewAndData then adds the add row.
     */
    public static GoodsChooseBankDialog newInstance(List<BankCardBean> banks, String bankId, ChooseBankListener listener) {
        GoodsChooseBankDialog dialog = new GoodsChooseBankDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bankId", bankId);
        dialog.setListener(listener);
        dialog.setArguments(bundle);
        dialog.banks.clear();
        if (banks != null) {
            dialog.banks.addAll(banks);
        }
        return dialog;
    }

    /**
     * Returns without a request when no user is signed in. The request is composed with
     * RxUtil.bindToLifecycle(this), so it is tied to this dialog.
     */
    public void getBankData() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        UserRepository.getInstance().getUserBanks(user.getId())
                .compose(RxUtil.bindToLifecycle(this))
                .subscribe(new ApiCallback<List<BankCardBean>>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());

                        if (adapter != null) {
                            adapter.showMessage(e);
                        }
                        // After a failed load the list keeps only the add row, redrawn at once.
                        banks.clear();
                        if (banks.size() < 5) {
                            BankCardBean bankCardBean = new BankCardBean();
                            bankCardBean.setLocalType(1);
                            banks.add(bankCardBean);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(List<BankCardBean> list) {
                        banks.clear();
                        if (list != null) {
                            banks.addAll(list);

                            if (banks.size() < 5) {
                                BankCardBean bankCardBean = new BankCardBean();
                                bankCardBean.setLocalType(1);
                                banks.add(bankCardBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (adapter != null) {
                            adapter.showDefaultMessage();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void initViewAndData() {
        bankId = getArguments().getString("bankId");

        setCancelable(true);
        setFillWidth(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Adds the add row only below five entries and only if the last entry is not already one,
        // so building the view again does not add a second one. For example, 2 cards give 3 rows
        // and 5 cards give 5.
        if (banks.size() < 5 && (banks.isEmpty() || banks.get(banks.size() - 1).getLocalType() != 1)) {
            BankCardBean bankCardBean = new BankCardBean();
            bankCardBean.setLocalType(1);
            banks.add(bankCardBean);
        }

        adapter = new GoodsChooseBankAdapter(banks, bankId);
        adapter.setEmptyView(new EmptyView(getActivity()));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes banks directly, so the rows must stay in the same order as
                // the list.
                if (banks.get(position).getLocalType() == 1) {
                    AddBankActivity.start(getActivity());
                } else {
                    if (listener != null) {
                        listener.onSeletBank(banks.get(position));
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from AddBankActivity, so a newly added
        // card shows up.
        getBankData();
    }

    @OnClick({R.id.mLinback})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.mLinback) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_goods_choose_bank;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    /**
     * Receives the card the user tapped, just before the dialog dismisses itself.
     */
    interface ChooseBankListener {
        void onSeletBank(BankCardBean cardBean);
    }

    public void setListener(ChooseBankListener listener) {
        this.listener = listener;
    }

}
