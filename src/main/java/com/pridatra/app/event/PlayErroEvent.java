package com.pridatra.app.event;

/**
 * The room's stream failed to play.
 */
public class PlayErroEvent {
}
