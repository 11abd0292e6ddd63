/*
 * Loads the live-room banner list once from LiveRepository and keeps it for the process. getData
 * returns the current list immediately and starts the request while nothing is loaded or loading.
 * Results arrive on the main thread, replace the cached list and are pushed to the single
 * registered listener.
 */
package com.pridatra.app.tools;

import com.pridatra.app.entity.BannerItem;
import com.pridatra.app.service.live.LiveRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/** The live-room banners: loaded once, cached, and reported to the current listener. */
public class LiveRoomBannerManger {

    private static final LiveRoomBannerManger instance = new LiveRoomBannerManger();
    private List<BannerItem> data = new ArrayList<>();
    /**
     * Prevents a second request from starting while one is in flight.
     */
    private boolean loading;
    /**
     * Once true, getData never requests again for the life of the process.
     */
    private boolean loaded;
    /**
     * Only one listener is kept, and setting another replaces it. A listener set after the load
     * has finished is never called; its owner gets the list from getData.
     */
    private BannerChangeListener listener;

    private LiveRoomBannerManger() {
    }

    public static LiveRoomBannerManger getInstance() {
        return instance;
    }

    /** The cached banners (empty until loaded); the first call starts the load. */
    public List<BannerItem> getData() {
        if (!loaded && !loading) {
            load();
        }
        return data;
    }

    public void setListener(BannerChangeListener listener) {
        this.listener = listener;
    }

    private void load() {
        loading = true;
        LiveRepository.getInstance().getBanners()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BannerItem>>() {
                    @Override
                    public void accept(List<BannerItem> items) {
                        loading = false;
                        loaded = true;
                        // A new list, so an adapter holding the old one is not changed under it.
                        data = items == null ? new ArrayList<BannerItem>() : new ArrayList<>(items);
                        if (listener != null) {
                            listener.onBannerChanged(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The next getData() tries again.
                        loading = false;
                    }
                });
    }

    public interface BannerChangeListener {
        void onBannerChanged(List<BannerItem> data);
    }
}
