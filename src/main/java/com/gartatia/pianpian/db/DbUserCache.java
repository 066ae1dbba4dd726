/*
 * Keeps the signed-in User in memory alongside its row in the User table, and announces each
 * change as a UserEvent on the default EventBus. init loads all users and picks the one whose open
 * id matches the one from AppUtils. saveUserCache updates the in-memory copy at once, writes it
 * with insertOrReplace, and then refreshes the cache from the result. The cache holds a clone, and
 * each event carries a further clone rather than the cached object.
 */
package com.gartatia.pianpian.db;

import android.text.TextUtils;

import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.eventbus.UserEvent;

import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DbUserCache {

    private static DbUserCache instance;
    /**
     * Set by init, by saveUserCache and by the write callbacks; getCurrentUser hides it until it
     * has a database id.
     */
    private User currentUser;

    private UserDao userDao;

    Logger logger = Logger.getLogger(getClass().getSimpleName());

    private DbUserCache() {
        // The DAO is fetched when the first getInstance call builds the singleton, so
        // PianpianApplication must already be set up by then.
        userDao = PianpianApplication.getInstance().getDaoSession(true).getUserDao();
    }

    public static DbUserCache getInstance() {
        if (instance == null) {
            synchronized (DbUserCache.class) {
                if (instance == null) {
                    instance = new DbUserCache();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Results arrive on an IO thread, so currentUser is assigned and events are posted off the
        // main thread.
        userDao.rx().loadAll().observeOn(Schedulers.io()).subscribe(new Subscriber<List<User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<User> users) {
                String openId = AppUtils.getOpenId(PianpianApplication.getInstance().getApplicationContext());
                if (!TextUtils.isEmpty(openId)) {
                    // If no stored user has a matching open id, currentUser keeps its previous
                    // value and no event is posted.
                    for (User user : users) {
                        if (user.getOpenId().equals(openId)) {
                            currentUser = user.clone();
                            notifyUserLoaded();
                            break;
                        }
                    }
                } else { //均为登录过，应置空
                    currentUser = null;
                    notifyUserLoaded();
                }
            }
        });
    }

    public User getCurrentUser() {
        // Returns null both when nothing is cached and when the cached user has no id yet, for
        // example right after saveUserCache for a new user, until onNext delivers the stored row.
        return (currentUser != null && currentUser.getId() != null) ? currentUser : null;
    }

    public void saveUserCache(User user) {

        //沿用已有用户的id，使保存时覆盖原有记录
        if (user.getId() == null) {
            if (currentUser != null && currentUser.getId() != null) {
                user.setId(currentUser.getId());
            } else {
                User tmpUser = DBUtils.getUserByOpenId(userDao, user.getOpenId());
                if (tmpUser != null) {
                    user.setId(tmpUser.getId());
                }
            }
        }

        // The cache is updated before the write completes, so the event posted at the end of this
        // method carries the unsaved data.
        currentUser = user.clone();
        logger.debug("copied user:" + currentUser.toString());
        userDao.rx().insertOrReplace(user).observeOn(Schedulers.io()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // After a failed write, the cache is reloaded synchronously from the stored row
                // with the same open id; with no match it keeps the unsaved copy.
                List<User> users = userDao.loadAll();
                for (User user : users) {
                    if (currentUser.getOpenId().equals(user.getOpenId())) {
                        currentUser = user.clone();
                        notifyUserLoaded();
                        return;
                    }
                }
            }

            @Override
            public void onNext(User user) {
                // The stored entity now carries its database id, which makes getCurrentUser return
                // it.
                currentUser = user.clone();
                notifyUserLoaded();
            }
        });
        // Fires immediately, before the asynchronous write completes, so listeners get one event
        // now and another from onNext or onError.
        notifyUserLoaded();
    }

    private void notifyUserLoaded() {
        UserEvent event = new UserEvent();
        // An event with no user means that nobody is logged in.
        if (currentUser != null)
            event.setUser(currentUser.clone());
        EventBus.getDefault().post(event);
    }
}
