/*
 * Marker for the comment screen's view, implemented by CommentActivity and handed to the
 * presenter.
 */
package com.gartatia.pianpian.ui.comment;

public interface CommentContract {
    interface CommentView{

    }
}
