/*
 * Builds one OkHttp client and one Retrofit instance lazily on the first create(), then caches one
 * proxy per service interface. Every caller therefore shares the connection pool, the timeouts and
 * the token interceptor. The interceptor reads UserManager's token at send time and adds it only
 * to requests aimed at the base URL's host and port. handle() is composed onto each BaseResponse
 * stream: it turns the envelope into data or an ApiException, and on a 401 clears the session
 * through UserManager.logout.
 */
package com.pridatra.app.http.adapter;

import android.text.TextUtils;

import com.pridatra.app.R;
import com.pridatra.app.http.exception.ApiException;
import com.pridatra.app.http.response.BaseResponse;
import com.pridatra.app.tools.AppManager;
import com.pridatra.app.tools.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the app server (base URL from R.string.api_base_url) and unwraps
 * its envelope. Requests to the app server carry the session token in the header "token".
 */
public class InfiniteServiceAdapter {

    private static final String HEADER_TOKEN = "token";
    /**
     * A singleton held in a static field. getInstance creates it under the class lock.
     */
    private static InfiniteServiceAdapter instance;

    /**
     * Both are null until the first create(). retrofit() sets baseUrl before any request can reach
     * the interceptor, because no request exists before the Retrofit instance does.
     */
    private Retrofit retrofit;
    private HttpUrl baseUrl;
    /**
     * Service proxies keyed by interface. The map is a plain HashMap, guarded by create()'s
     * instance lock.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    private InfiniteServiceAdapter() {
    }

    /**
     * Synchronized on the class, so two threads calling at once still get the same single
     * instance.
     */
    public static synchronized InfiniteServiceAdapter getInstance() {
        if (instance == null) {
            instance = new InfiniteServiceAdapter();
        }
        return instance;
    }

    /**
     * Returns the cached proxy for the interface, creating it on first use. The method is
     * synchronized, so two threads never build two proxies or race on the HashMap. The unchecked
     * cast holds because the map only stores retrofit().create(service) under service.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        Object api = services.get(service);
        if (api == null) {
            // The first call also triggers the one-time build of the client and the Retrofit
            // instance.
            api = retrofit().create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    /**
     * Later requests carry the token UserManager holds now (none when logged out). The header is
     * read from UserManager for every request, so there is no copy to renew here.
     */
    public void refreshHeaders() {
    }

    /**
     * Only create() calls this, and it already holds the instance lock, so the null check and the
     * build run once.
     */
    private Retrofit retrofit() {
        if (retrofit == null) {
            // HttpUrl.get throws IllegalArgumentException if the resource string is not a valid
            // http or https URL, which fails the first create().
            baseUrl = HttpUrl.get(AppManager.getsApplication().getString(R.string.api_base_url));
            // 15 seconds each for connect, read and write. A slower server ends in a timeout
            // error, which handle() passes through ApiException.from.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Example: with a base URL on host h and port 443, a call to h:443 gets
                        // the token. UserApi.get's absolute WeChat URL has another host and gets
                        // none. Host and port must both match, so the same host on another port is
                        // excluded too.
                        Request request = chain.request();
                        // When this is null or empty, the request goes out with no token header.
                        String current = UserManager.getInstance().getToken();
                        // the token goes to the app server only, never to WeChat
                        if (!TextUtils.isEmpty(current) && request.url().host().equals(baseUrl.host())
                                && request.url().port() == baseUrl.port()) {
                            // header() replaces any token header already on the request, so there
                            // is never a second one.
                            request = request.newBuilder().header(HEADER_TOKEN, current).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            // Retrofit asks converters in the order they are added. Scalars comes first, so a
            // String body type, as in UserApi.get, is read raw instead of being parsed as JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Code 0 → data; any other code → ApiException(msg); network failure → ApiException
     * "网络异常，请稍后重试". A 401 (code or HTTP status) logs the user out.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handle() {
        return upstream -> upstream
                .flatMap(response -> {
                    // Code 0 with null data also fails, so downstream never receives null, which
                    // RxJava 2 forbids as an item. An empty list, however, passes through.
                    if (response.getCode() == 0) {
                        T data = response.getData();
                        return data == null
                                ? Observable.<T>error(new ApiException("数据异常，请稍后重试"))
                                : Observable.just(data);
                    }
                    // Logout runs before the error is emitted, so subscribers see the session
                    // already cleared.
                    if (response.getCode() == 401) {
                        loggedOut();
                    }
                    // Falls back to a fixed text when msg is null or empty, so the ApiException
                    // always carries a message.
                    String msg = TextUtils.isEmpty(response.getMsg()) ? "请求失败，请稍后重试" : response.getMsg();
                    return Observable.<T>error(new ApiException(response.getCode(), msg));
                })
                .onErrorResumeNext((Throwable e) -> {
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        loggedOut();
                        return Observable.error(new ApiException(401, "请先登录"));
                    }
                    return Observable.error(ApiException.from(e));
                });
    }

    /**
     * The single place both 401 paths go through.
     */
    private static void loggedOut() {
        UserManager.getInstance().logout();
    }
}
