package com.pridatra.app.event;

/**
 * The user's profile changed.
 */
public class UserEvent {
}
