package com.gartatia.pianpian.ui;

/**
 * The view side of a contract: an Activity or Fragment that a presenter drives.
 */
public interface BaseView {
}
