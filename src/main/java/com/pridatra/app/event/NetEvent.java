package com.pridatra.app.event;

/**
 * The network connection came back.
 */
public class NetEvent {
}
