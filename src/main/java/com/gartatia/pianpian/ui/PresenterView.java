package com.gartatia.pianpian.ui;

/**
 * The presenter side of a contract: attached to its view when the view comes to the front and
 * detached when it leaves.
 */
public interface PresenterView<V> {
    void attachView(V view);

    void detach();
}
