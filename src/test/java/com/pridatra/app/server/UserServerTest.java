package com.pridatra.app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.pridatra.app.TestBase;
import com.pridatra.app.entity.LoginInfo;
import com.pridatra.app.entity.User;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.retrofit.ApiCallback;
import com.pridatra.app.service.user.UserRepository;
import com.pridatra.app.tools.RxUtil;
import com.pridatra.app.tools.UserManager;

import org.junit.Test;

import io.reactivex.Observable;

/** A login by SMS code through UserRepository, RxUtil and ApiCallback against the stand-in server. */
public class UserServerTest extends TestBase {

    private final Object[] result = new Object[1];

    private <T> void call(Observable<T> request) {
        result[0] = null;
        request.compose(RxUtil.bindToLifecycle(new Owner())).subscribe(new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onError(ApiException e) {
                result[0] = e;
            }

            @Override
            public void onFinish() {
            }
        });
        await(() -> result[0] != null);
    }

    @Test
    public void loginByCodeRegistersAndServesTheUser() {
        UserRepository repo = UserRepository.getInstance();
        call(repo.sendSmsCode("+86", "13900000009"));
        String code = server().state.smsCodes.get("13900000009");
        call(repo.loginByCode("+86", "13900000009", "000000".equals(code) ? "111111" : "000000", "d"));
        assertEquals("验证码错误", ((ApiException) result[0]).getMessage());

        call(repo.loginByCode("+86", "13900000009", code, "d"));
        LoginInfo info = (LoginInfo) result[0];
        assertEquals(1, info.getRegistered());
        assertEquals(100, info.getTotalCoin(), 0);
        UserManager.getInstance().setUser(info);
        UserManager.getInstance().setToken(info.getTokenBean().getToken());

        call(repo.getUserInfo());
        assertEquals(info.getId(), ((User) result[0]).getId());

        UserManager.getInstance().logout();
        call(repo.getUserInfo());
        assertEquals("请先登录", ((ApiException) result[0]).getMessage());
        assertNull(UserManager.getInstance().getUser());
    }

    private static final class Owner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
