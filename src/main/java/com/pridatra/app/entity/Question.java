/*
 * Serializable, so a question can go into an Intent or Bundle extra as it is. Unlike most entities
 * here it has setters, so it can be built on the client as well as parsed from JSON.
 */
package com.pridatra.app.entity;

import java.io.Serializable;

/**
 * One help question: its two title levels and its text.
 */
public class Question implements Serializable {

    private String titleLevel1;
    private String titleLevel2;
    private String content;

    public String getTitleLevel1() {
        return titleLevel1;
    }

    public String getTitleLevel2() {
        return titleLevel2;
    }

    public String getContent() {
        return content;
    }

    public void setTitleLevel1(String titleLevel1) {
        this.titleLevel1 = titleLevel1;
    }

    public void setTitleLevel2(String titleLevel2) {
        this.titleLevel2 = titleLevel2;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
