/*
 * Serializable read-only holder, so a picked bank, with its id, name and icon, can be passed back
 * as one Intent or Bundle extra.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

/**
 * A bank offered when adding a card.
 */
public class ChooseBankBean implements Serializable {

    private String id;
    private String name;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
