package com.pridatra.app.event;

/**
 * Asks the live page to enter its room's chat.
 */
public class JoinChatEvent {
}
