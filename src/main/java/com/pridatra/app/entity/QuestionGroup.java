/*
 * Parsed from UserApi.getQuestions. Only expand has a setter, so the UI can open and close a topic
 * while title and questions stay as the server sent them.
 */
package com.pridatra.app.entity;

import java.util.List;

/**
 * A help topic and its questions. expand is set on the client while the topic is open.
 */
public class QuestionGroup {

    private String title;
    /**
     * The server is not expected to send it. As a boolean field it starts false until setExpand
     * runs.
     */
    private boolean expand;
    private List<Question> questions;

    public String getTitle() {
        return title;
    }

    public boolean isExpand() {
        return expand;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
