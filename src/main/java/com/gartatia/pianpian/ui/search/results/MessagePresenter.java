/*
 * Loads messages page by page into a RecyclerView. The constructor builds the MessageApi client
 * and requests the first page with cursor "0", and setupRecyclerView creates the adapter over the
 * same list the callback fills. Each successful page is appended, its last timestamp becomes the
 * cursor and hasMore is updated. A scroll listener then asks for the next page once the list
 * settles on its last item.
 */
package com.gartatia.pianpian.ui.search.results;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Toast;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.MessageBean;
import com.gartatia.pianpian.bean.jsonBean.GetMessageJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.message.MessageApi;
import com.gartatia.pianpian.ui.search.a.CommentEditPopup;
import com.gartatia.pianpian.ui.search.adpater.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MessagePresenter implements MessageContract.Presenter {
    private List<MessageBean> messages;

    private Activity activity;
    private MessageContract.View view;

    private MessageAdapter adapter;
    LinearLayoutManager layoutManager;

    private MessageApi dataSource;
    /**
     * Paging cursor: "0" asks for the first page; otherwise it holds the timestamp of the last
     * message already loaded.
     */
    private String lastTimestamp;
    /**
     * Copied from the server's has_more flag after each page; the scroll listener loads more only
     * while it is true.
     */
    private boolean hasMore;

    private int lastVisiblePosition = RecyclerView.NO_POSITION;

    //Constructor
    public MessagePresenter(Activity activity, MessageContract.View view) {
        this.activity = activity;
        this.view = view;
        this.messages = new ArrayList<>();
        dataSource = new MessageApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
        lastTimestamp = "0";
        // The request starts before any adapter exists, so setupRecyclerView needs to run before
        // the response arrives on the main thread.
        reload();
    }

    //Methods
    public void reload(){
        loadMessages(lastTimestamp);
    }

    @Override
    public void loadMessages(final String timestamp) {
        dataSource.getMessages(timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Object o) {
                        handleResult((GetMessageJson)o);
                    }

                    public void handleResult(GetMessageJson result){
                        if(result.error == 0){
                            // A "0" cursor marks a fresh load, so earlier messages are dropped
                            // instead of being appended to.
                            if(timestamp.equals("0")) {
                                messages.clear();
                                hasMore = true;
                            }
                            messages.addAll(result.getResult().getMessages());
                            hasMore = result.getResult().isHas_more();
                            adapter.notifyDataSetChanged();
                            if (!messages.isEmpty()) {
                                // The last element's timestamp becomes the next cursor; an empty
                                // list keeps the old cursor.
                                lastTimestamp = messages.get(messages.size() - 1).getTimestamp();
                            }
                        }else{
                            // A nonzero error code leaves the list and the cursor unchanged and
                            // shows the server's message.
                            Toast.makeText(activity, result.errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter shares the messages list, so calling notifyDataSetChanged after addAll is
        // enough to show new pages.
        adapter = new MessageAdapter(activity, messages);
        adapter.setOnReplyClickListener(new MessageAdapter.OnReplyClickListener() {
            @Override
            public void onReply(long aid, long cid) {
                // Opens a centered comment editor for the message's aid and cid, anchored to the
                // view's RecyclerView.
                CommentEditPopup editPopup = new CommentEditPopup(activity, aid, cid);
                editPopup.setAnimationStyle(R.style.popwindow_anim_style);
                editPopup.showAtLocation(view.getRecyclerView(), Gravity.CENTER, 0, 0);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the last item
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition == messages.size() - 1
                        && hasMore){
                    // For example, with 20 messages held, settling with position 19 visible while
                    // hasMore is true requests the page after the 20th message's timestamp.
                    loadMessages(lastTimestamp);
                }
            }
        });
    }

    @Override
    public void attachView(MessageContract.View view) {}

    @Override
    public void detach() {}
}
