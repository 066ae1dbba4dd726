/*
 * Blocks until the app has gone 300 ms without posting a UserEvent. settle() registers a new probe
 * on the default EventBus; the probe notes the time of each event on the posting thread. settle()
 * then waits until that time is more than 300 ms old and unregisters the probe in finally, even if
 * the wait throws.
 */
package com.gartatia.pianpian.ui;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.eventbus.UserEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen that saves the signed-in user (the profile saves the bind state it loads) is ready for
 * the next tap once those saves are written, as it is for a user who looks before tapping: no
 * UserEvent for 300 ms.
 */
public final class UserSaves {
    /**
     * Starts at construction time, so settle waits at least 300 ms even when no event comes. It is
     * volatile because it is written on the posting thread and read by the waiting one.
     */
    private volatile long last = System.currentTimeMillis();

    private UserSaves() {
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUser(UserEvent event) {
        last = System.currentTimeMillis();
    }

    public static void settle() throws Exception {
        final UserSaves probe = new UserSaves();
        EventBus.getDefault().register(probe);
        try {
            AppTestCase.waitFor(new AppTestCase.Condition() {
                public boolean met() {
                    return System.currentTimeMillis() - probe.last > 300;
                }
            });
        } finally {
            EventBus.getDefault().unregister(probe);
        }
    }
}
