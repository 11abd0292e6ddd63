/*
 * Drawer entry holding a game name, an icon and a mutable selection flag; identity depends only on
 * the name.
 */
package com.pridatra.app.entity;

import android.text.TextUtils;

/**
 * A game type of the room drawer. Two GameInfo are equal when their names are.
 */
public class GameInfo {

    private String name;
    private String icon;
    /**
     * Left out of equals and hashCode, so toggling it never changes where an entry hashes in a
     * HashSet.
     */
    private boolean select;

    public GameInfo() {
    }

    public GameInfo(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Compares only the names, with TextUtils.equals, which treats two null names as equal. A
     * selected entry and an unselected entry with the same name therefore match in contains and
     * indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return TextUtils.equals(name, ((GameInfo) o).name);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal names give equal hashes, and a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
