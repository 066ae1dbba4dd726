/*
 * Drives the comment list for one article: it loads pages of comments from the comment API into a
 * CommentAdapter, sends new comments and replies typed in the input box, and deletes the user's
 * own comments. The owning activity must call start on resume and stop on pause. start reads the
 * logged-in user, builds the API client and loads the first page, and the listeners set up in the
 * constructor rely on the client it creates. Paging state lives in pageIndex, which loadComments
 * resets or advances. The reply target lives in replyTarget, which the tap handler and the submit
 * handler share, and a UserEvent reruns start so that a login takes effect.
 */
package com.gartatia.pianpian.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.comment.CommentClient;
import com.gartatia.pianpian.bean.dataBean.AuthorBean;
import com.gartatia.pianpian.bean.dataBean.CommentBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetCommentJson;
import com.gartatia.pianpian.bean.jsonBean.SimpleCommentJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.eventbus.UserEvent;
import com.gartatia.pianpian.ui.editor.util.KeyboardUtils;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

public class CommentActivityPresenter implements SwipeRefreshLayout.OnRefreshListener {
    private Activity activity;
    private CommentContract.CommentView view;
    private LinearLayoutManager layoutManager;

    /**
     * Views looked up from the activity in the constructor.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    EditText commentInput;
    /**
     * The logged-in user, or null when nobody is logged in; it is read again on each start, and a
     * null value sends submissions and deletions to the login screen.
     */
    User currentUser;
    private CommentAdapter adapter;
    /**
     * The comment being replied to. Null means the next submission is a top-level comment. It is
     * set by a tap on another user's comment and cleared by a tap on one's own.
     */
    private CommentBean replyTarget;
    /**
     * Created in start, not in the constructor, so every API call made from the listeners depends
     * on start having run first.
     */
    private CommentClient commentApi;
    private InputMethodManager inputMethodManager;
    private long articleId;
    Logger logger = Logger.getLogger(getClass().getSimpleName());
    /**
     * Number of comments asked for per page.
     */
    int pageSize = 20;
    /**
     * Index of the next page to request: 0 before any load, 1 after a non-empty first page, then
     * one more after each non-empty next page.
     */
    int pageIndex = 0;

    /**
     * Looks its views up in the activity, so the activity's content view must already be set;
     * nothing is loaded here, which is left to start.
     */
    public CommentActivityPresenter(CommentContract.CommentView view, Activity activity, long articleId) {
        this.activity = activity;
        this.view = view;
        this.articleId = articleId;
        recyclerView = (RecyclerView) activity.findViewById(R.id.content);
        swipeRefresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        commentInput = (EditText) activity.findViewById(R.id.txt_comment);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        initViews();
    }

    private void initViews() {
        //init comment list
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this);
        // Puts the refresh spinner's resting position 24dp from the top, converted to pixels for
        // this screen; at a density of 2 that is 48 pixels.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CommentAdapter(activity);
        recyclerView.setAdapter(adapter);
        //set listeners
        adapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, final int position) {
                // position is the data index the adapter reports at the moment of the tap.
                final CommentBean tapped = adapter.getComments().get(position);
                // On one's own comment the only action offered is deletion, and any pending reply
                // is dropped. Anyone else's comment, or any comment while nobody is logged in,
                // becomes the reply target instead.
                if (currentUser != null && currentUser.getUid() == tapped.getPublisher().getUid()) {
                    replyTarget = null;
                    commentInput.setHint("写评论");
                    final String[] stringItems = {"删除评论"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(activity, stringItems, null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int which, long id) {
                            // which is the index in stringItems, so 0 is the single delete entry;
                            // the dialog closes whatever was picked.
                            if (which == 0) {
                                // The position captured at the tap is the row removed once the
                                // server confirms.
                                deleteComment(position, tapped);
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    replyTarget = tapped;
                    // The hint names the publisher of the comment being answered.
                    commentInput.setHint("回复" + replyTarget.getPublisher().getNickname() + ":");
                    commentInput.requestFocus();
                // The keyboard is forced open so the reply can be typed at once.
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.SHOW_FORCED);
            }
        }
            @Override
            public void onUserClick(View view, int position) {
                AuthorBean authorBean = adapter.getComment(position).getPublisher();
                // Rows with no publisher open nothing.
                if (authorBean != null) {
                    OtherProfileActivity.start(activity, authorBean.getUserInfoBean());
                }
            }
            @Override
            public void onAvatarClick(View view, int position) {
                CommentBean comment = adapter.getComments().get(position);
                OtherProfileActivity.start(activity,comment.getPublisher().getUserInfoBean());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll step and read when the scroll settles.
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, hides the keyboard.
                KeyboardUtils.hideKeyboard(CommentActivityPresenter.this.recyclerView, activity);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stopping on the last loaded row asks for the next page; with 20 rows loaded
                    // that is row 19, and the request uses the current pageIndex.
                    if (this.lastVisiblePosition == adapter.getComments().size() - 1) {
                        loadComments(1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for the keyboard's action key on the input box; the text is read here
                // because the box is cleared further down.
                final String comment = v.getText().toString();
                if (!TextUtils.isEmpty(comment)) {
                    // A guest is sent to the login screen and false is returned before anything is
                    // cleared, so the typed text, the hint and the reply target all stay for after
                    // login.
                    if (currentUser == null) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).openLoginScreen();
                        }
                        return false;
                    }
                    if (replyTarget == null) {
                        // A top-level comment; on success the list is reloaded from the first page
                        // so the new comment shows.
                        commentApi.addComment(articleId, comment).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<SimpleCommentJson>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The text comes back to the box, to be sent again.
                                        commentInput.setText(comment);
                                        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(SimpleCommentJson simpleCommentJson) {
                                        onCommentSaved(simpleCommentJson);
                                    }

                                    public void onCommentSaved(SimpleCommentJson simpleCommentJson) {
                                        loadComments(2);
                                    }
                                });
                    } else {
                        // Kept in a final local because replyTarget is reset below before the
                        // server answers, and onError needs the original target.
                        final CommentBean target = replyTarget;
                        commentApi.replyComment(String.valueOf(articleId), replyTarget.getCid(), comment).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<SimpleCommentJson>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The reply and its target come back, to be sent again.
                                        replyTarget = target;
                                        commentInput.setHint("回复" + target.getPublisher().getNickname() + ":");
                                        commentInput.setText(comment);
                                        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(SimpleCommentJson simpleCommentJson) {
                                        onCommentSaved(simpleCommentJson);
                                    }

                                    // After a reply is saved, the list reloads from page 0 and
                                    // jumps to the top.
                                    public void onCommentSaved(SimpleCommentJson simpleCommentJson) {
                                        loadComments(2);
                                        recyclerView.scrollToPosition(0);
                                    }
                                });
                        // The target is cleared as soon as the reply is sent, before any response,
                        // so the next submission is top-level unless the reply fails.
                        replyTarget = null;
                    }
                }
                // These lines run at once, before either request finishes, so an onError that puts
                // the text back does so after this clear. Empty text also reaches here: the box is
                // cleared, the keyboard hidden and true returned.
                commentInput.setText("");
                commentInput.setHint("写评论");
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // true marks the action as handled.
                return true;
            }
        });
    }

    /**
     * Asks the server to delete the comment and removes its row at position when the answer's
     * error code is 0. Any other code shows the server's message, and a failed request is dropped
     * without notice. A guest is sent to the login screen and no request is made.
     */
    private void deleteComment(final int position, CommentBean comment) {
        if (currentUser == null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).openLoginScreen();
            }
        } else {
            commentApi.deleteComment(comment.getCid(), articleId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseJson>() {
                        @Override
                        public void onNext(BaseJson baseJson) {
                            handleDeleteResult(baseJson);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        public void handleDeleteResult(BaseJson baseJson) {
                            // An error code of 0 means the deletion was accepted.
                            if (baseJson.error == 0) {
                                adapter.removeComment(position);
                            } else {
                                Toast.makeText(activity, baseJson.errmsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    // type 0: load the first page, 1: load the next page, 2: reload after a refresh or a new comment
    private void loadComments(int type) {
        // Each case requests page pageIndex of pageSize comments and handles the answer on the
        // main thread. A failed request only stops the refresh spinner and prints the stack trace,
        // and a null answer only stops the spinner.
        switch (type) {
            case 0:
                // Resetting first makes the request ask for page 0; a non-empty answer replaces
                // the list and moves pageIndex to 1.
                pageIndex = 0;
                commentApi.getComment(articleId+"",pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<GetCommentJson>() {
                            @Override
                            public void call(GetCommentJson getCommentJson) {
                                handleComments(getCommentJson);
                            }

                            public void handleComments(GetCommentJson getCommentJson) {
                                swipeRefresh.setRefreshing(false);
                                logger.debug("GetCommentJson:" + getCommentJson);
                                if (getCommentJson != null) {
                                    if (getCommentJson.error == 0) {
                                        if (getCommentJson.getResult().getCommentList().size() > 0) {
                                            adapter.setComments(getCommentJson.getResult().getCommentList());
                                            activity.findViewById(R.id.comment_empty).setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            pageIndex++;
                                        } else {
                                            // An empty first page shows the empty-list view and
                                            // hides the list, and pageIndex stays 0.
                                            if (pageIndex == 0) {
                                                activity.findViewById(R.id.comment_empty).setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        // A non-zero error code shows the server's message and
                                        // leaves the list and pageIndex as they were.
                                        Toast.makeText(activity,getCommentJson.errmsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }
                            public void handleError(Throwable throwable) {
                                swipeRefresh.setRefreshing(false);
                                throwable.printStackTrace();
                            }
                        }
                );

                break;
            case 1:
                // Asks for page pageIndex without resetting it, e.g. page 1 after a first page of
                // 20.
                commentApi.getComment(articleId+"",pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<GetCommentJson>() {
                            @Override
                            public void call(GetCommentJson getCommentJson) {
                                handleComments(getCommentJson);
                            }

                            public void handleComments(GetCommentJson getCommentJson) {
                                swipeRefresh.setRefreshing(false);
                                logger.debug("GetCommentJson:" + getCommentJson);
                                if (getCommentJson != null) {
                                    if (getCommentJson.error == 0) {
                                        if (getCommentJson.getResult().getCommentList().size() > 0) {
                                            // Appends rather than replaces, then moves on to the
                                            // following page.
                                            adapter.addComments(getCommentJson.getResult().getCommentList());
                                            activity.findViewById(R.id.comment_empty).setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            pageIndex++;
                                        } else {
                                            // An empty next page with pageIndex above 0 changes
                                            // nothing, so the next scroll to the end asks for the
                                            // same page again.
                                            if (pageIndex == 0) {
                                                activity.findViewById(R.id.comment_empty).setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(activity,getCommentJson.errmsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }
                            public void handleError(Throwable throwable) {
                                swipeRefresh.setRefreshing(false);
                                throwable.printStackTrace();
                            }
                        }
                );
                break;
            case 2:
                // Same request as case 0, used by pull-to-refresh and after a comment or reply is
                // saved.
                pageIndex=0;
                commentApi.getComment(articleId+"",pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<GetCommentJson>() {
                            @Override
                            public void call(GetCommentJson getCommentJson) {
                                handleComments(getCommentJson);
                            }

                            public void handleComments(GetCommentJson getCommentJson) {
                                swipeRefresh.setRefreshing(false);
                                logger.debug("GetCommentJson:" + getCommentJson);
                                if (getCommentJson != null) {
                                    if (getCommentJson.error == 0) {
                                        if (getCommentJson.getResult().getCommentList().size() > 0) {
                                            adapter.setComments(getCommentJson.getResult().getCommentList());
                                            activity.findViewById(R.id.comment_empty).setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            if (pageIndex == 0) {
                                                activity.findViewById(R.id.comment_empty).setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);

                                            }
                                        }
                                        // In this case pageIndex advances on any answer with error
                                        // code 0, even an empty one, so after an empty reload it
                                        // is 1.
                                        pageIndex++;
                                    } else {
                                        Toast.makeText(activity,getCommentJson.errmsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }
                            public void handleError(Throwable throwable) {
                                swipeRefresh.setRefreshing(false);
                                throwable.printStackTrace();
                            }
                        }
                );

                break;
        }
    }

    /**
     * Called from the activity's onResume and again on each UserEvent, so it runs more than once.
     * The registration check keeps it from registering twice, and each call re-reads the user,
     * builds a fresh CommentClient and reloads page 0, which replaces the list.
     */
    public void start() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        currentUser = DbUserCache.getInstance().getCurrentUser();
        commentApi = new CommentClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        loadComments(0);

    }

    /**
     * Unregisters on pause, so UserEvents posted while the screen is paused do not reach this
     * presenter; start registers again on resume.
     */
    public void stop() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        loadComments(2);
    }
    /**
     * Delivered on the main thread; rerunning start picks up the newly loaded user and reloads the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoaded(UserEvent event){
        logger.debug("receive userloaded event:"+event.getUser());
        this.start();
    }
}
