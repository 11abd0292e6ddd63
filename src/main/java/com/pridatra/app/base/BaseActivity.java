/*
 * Base class for the app's activities. onCreate inflates the layout the subclass names and binds
 * its ButterKnife views. It registers the activity on the default EventBus only when some class in
 * its chain has a @Subscribe method. Then it calls initViewAndData, so subclasses can use bound
 * views and receive events from that point on. onDestroy undoes the registration and the bindings
 * before the platform teardown.
 */
package com.pridatra.app.base;

import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    /**
     * Created lazily by getImmersionBar and then reused, so repeated setStatusbar calls configure
     * the same instance.
     */
    private ImmersionBar immersionBar;

    public abstract int getLayout();

    public abstract void initViewAndData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
        initViewAndData();
    }

    protected ImmersionBar getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        return immersionBar;
    }

    /**
     * Colours the status bar; flag asks for dark status bar text.
     */
    public void setStatusbar(@ColorRes int color, boolean flag) {
        getImmersionBar().fitsSystemWindows(true).statusBarColor(color).statusBarDarkFont(flag).init();
    }

    @Override
    protected void onDestroy() {
        // Activities without subscribers were never registered by onCreate, so the check skips
        // them.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * EventBus refuses to register a class without @Subscribe methods.
     */
    static boolean hasSubscriber(Object target) {
        // Walks from the runtime class up the superclass chain and stops at the first class whose
        // name starts with "android", which covers both android and androidx. Only app classes are
        // scanned: a subclass with one @Subscribe method returns true, while BaseActivity itself
        // finds none.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
