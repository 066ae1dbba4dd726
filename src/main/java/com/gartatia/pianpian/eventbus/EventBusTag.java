package com.gartatia.pianpian.eventbus;

/**
 * My Zone finished loading its articles.
 */
public class EventBusTag {
}
