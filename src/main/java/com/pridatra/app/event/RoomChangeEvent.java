package com.pridatra.app.event;

/**
 * The live page on screen changed to another room.
 */
public class RoomChangeEvent {
}
