/*
 * Base class for the app's fragments. It registers for EventBus in onCreate when the class has
 * @Subscribe methods, inflates and binds the subclass layout in onCreateView, and calls
 * initViewAndData from onViewCreated once the view exists. Registration is dropped in onDestroy
 * and bindings in onDetach.
 */
package com.pridatra.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    public abstract int getLayout();

    public abstract void initViewAndData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering once per fragment instance rather than once per view keeps events arriving
        // while the view is torn down and rebuilt.
        if (BaseActivity.hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewAndData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Views stay bound until here: subclasses still use them after super.onDestroy().
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
