// Stand-in for the app server's page of a list, the app's Page<T>: current, pages, records (+ size, total).
package com.pridatra.app.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoinPage<T> {

    public int current, pages, size, total;
    public List<T> records;

    /** Page `page` (1-based; below 1 = 1) of `size` items (below 1 = 40) of the whole list. */
    public static <T> CoinPage<T> of(List<T> all, int page, int size) {
        CoinPage<T> p = new CoinPage<>();
        p.current = Math.max(page, 1);
        p.size = size < 1 ? 40 : size;
        p.total = all.size();
        p.pages = Math.max(1, (all.size() + p.size - 1) / p.size);
        int from = Math.min((p.current - 1) * p.size, all.size());
        p.records = new ArrayList<>(all.subList(from, Math.min(from + p.size, all.size())));
        return p;
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
