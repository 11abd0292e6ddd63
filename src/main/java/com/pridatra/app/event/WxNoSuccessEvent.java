package com.pridatra.app.event;

/**
 * The WeChat login was cancelled or refused.
 */
public class WxNoSuccessEvent {
}
