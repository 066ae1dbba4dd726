/*
 * Tests DbUserCache against the app's database and EventBus. The test class subscribes to EventBus
 * and records every UserEvent, so assertions can read what the cache announced. Saving and init
 * finish later than the call returns, so each step waits on the cache's current user or the event
 * count before asserting.
 */
package com.gartatia.pianpian.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.eventbus.UserEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DbUserCacheTest extends AppTestCase {
    /**
     * Filled by onUserEvent, but only after register(this), which each test calls at the point
     * from which it wants events counted.
     */
    private final List<UserEvent> events = new ArrayList<>();

    @Subscribe
    public void onUserEvent(UserEvent event) {
        events.add(event);
    }

    @Test
    public void aSavedUserIsCurrentAndAnnounced() throws Exception {
        EventBus.getDefault().register(this);
        User user = new User();
        user.setUid(7);
        user.setName("阿七");
        user.setOpenId("wx-7");
        DbUserCache.getInstance().saveUserCache(user);
        waitFor(new Condition() {
            public boolean met() {
                return DbUserCache.getInstance().getCurrentUser() != null;
            }
        });

        // The cache returns the saved user's fields once the save has finished.
        assertEquals("阿七", DbUserCache.getInstance().getCurrentUser().getName());
        // The latest event must carry the saved user; earlier events are not checked.
        assertEquals(7, events.get(events.size() - 1).getUser().getUid());
        // One row in the user table shows the save reached the database.
        assertEquals(1, PianpianApplication.getInstance().getDaoSession(false).getUserDao().loadAll().size());
    }

    @Test
    public void initRestoresTheUserOfTheStoredOpenIdOrNoOne() throws Exception {
        User user = new User();
        user.setUid(7);
        user.setOpenId("wx-7");
        PianpianApplication.getInstance().getDaoSession(true).getUserDao().save(user);
        // init looks up the user whose open id is stored in the app's settings; with wx-7 both
        // stored and saved, uid 7 becomes current.
        AppUtils.setOpenId(PianpianApplication.getInstance(), "wx-7");
        DbUserCache.getInstance().init();
        waitFor(new Condition() {
            public boolean met() {
                return DbUserCache.getInstance().getCurrentUser() != null;
            }
        });
        assertEquals(7, DbUserCache.getInstance().getCurrentUser().getUid());

        // Registering only now keeps the first init's events out of the list, so a size of 1 means
        // only the second init's announcement was counted.
        EventBus.getDefault().register(this);
        AppUtils.clearOpenId(PianpianApplication.getInstance());
        DbUserCache.getInstance().init();
        waitFor(new Condition() {
            public boolean met() {
                return events.size() == 1;
            }
        });
        // With no stored open id, init announces a UserEvent without a user and leaves no current
        // user.
        assertNull(events.get(0).getUser());
        assertNull(DbUserCache.getInstance().getCurrentUser());
    }
}
