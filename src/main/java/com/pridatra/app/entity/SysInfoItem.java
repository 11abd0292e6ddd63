/*
 * One name-value pair from the list UserApi.getParam returns. Both values are strings, so the
 * reader has to parse any numeric parameter.
 */
package com.pridatra.app.entity;

/**
 * One server parameter.
 */
public class SysInfoItem {

    private String paramName;
    private String paramValue;
    private String comment;

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getComment() {
        return comment;
    }
}
