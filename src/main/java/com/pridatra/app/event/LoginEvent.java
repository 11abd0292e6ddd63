package com.pridatra.app.event;

/**
 * The user logged in.
 */
public class LoginEvent {
}
