/*
 * One page of a paged list reply, read-only once filled.
 */
package com.pridatra.app.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: current is 1-based, pages is the page count.
 */
public class Page<T> {

    private int current;
    private int pages;
    private List<T> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<T> getRecords() {
        // A reply without records gets an empty list, created once and kept, so callers can
        // iterate without a null check.
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
