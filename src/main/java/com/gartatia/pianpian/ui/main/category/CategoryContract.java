/*
 * Holds ViewCallback, a method-less interface the category screen implements.
 */
package com.gartatia.pianpian.ui.main.category;

public interface CategoryContract {

    public interface ViewCallback {

    }
}
