/*
 * Carries a User as an event payload; a new event holds null until setUser is called.
 */
package com.gartatia.pianpian.eventbus;

import com.gartatia.pianpian.db.User;

/**
 * The signed-in user changed; an event without a user means no one is signed in.
 */
public class UserEvent {
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
