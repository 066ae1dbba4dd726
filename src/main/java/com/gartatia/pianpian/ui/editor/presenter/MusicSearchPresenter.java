/*
 * Drives a music search screen. It shows past search keys kept in a local database, runs a search
 * through MusicApi for a key that is typed or tapped, and returns the chosen MusicBean to the
 * calling activity. The adapter is given the presenter's own musicList and searchRecords
 * instances, so each change to either list is followed by notifyDataSetChanged. The constructor
 * binds the views before setupRecyclerView and setupSearchInput run, because both use the bound
 * fields. release unbinds them.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.music.MusicApi;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.bean.jsonBean.MusicJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.SreachMusicRecord;
import com.gartatia.pianpian.db.SreachMusicRecordDao;
import com.gartatia.pianpian.ui.editor.adapter.MusicSearchAdapter;
import com.gartatia.pianpian.ui.editor.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MusicSearchPresenter implements SimpleContract.SimplePresenter {

    private SimpleContract.SimpleView view;
    private Activity activity;
    @Bind(R.id.reset_edittext)
    ImageView resetEditText;
    @Bind(R.id.search_edittext)
    EditText searchEditText;
    @Bind(R.id.main_recyclerview)
    RecyclerView mainRecyclerView;
    @Bind(R.id.cancelBtn)
    TextView cancelBtn;

    private MusicSearchAdapter adapter;
    /**
     * Results of the latest search. Each successful response replaces them, and the reset button
     * clears them.
     */
    private List<MusicBean> musicList;
    /**
     * Mirror of every row in recordDao. The same instance is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the current contents.
     */
    private List<SreachMusicRecord> searchRecords;

    private MusicApi musicApi;

    private SreachMusicRecordDao recordDao;

    public MusicSearchPresenter(Activity activity, SimpleContract.SimpleView view) {
        this.activity = activity;
        this.view = view;
        musicList = new ArrayList<>();
        searchRecords = new ArrayList<>();
        // Must run before the setup calls below, which dereference the bound views.
        ButterKnife.bind(this, this.activity);
        DbUserCache.getInstance().getCurrentUser();

        musicApi = new MusicApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(),
                activity);

        recordDao = PianpianApplication.getInstance().getDaoSession(true).getSreachMusicRecordDao();

        setupRecyclerView();
        setupSearchInput();
        loadSearchRecords();
        // Shows the history just loaded into searchRecords, since the adapter was built before the
        // list was filled.
        adapter.notifyDataSetChanged();
    }

    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mainRecyclerView.setLayoutManager(layoutManager);
        adapter = new MusicSearchAdapter(activity, searchRecords, musicList);
        adapter.setOnSearchActionListener(new MusicSearchAdapter.OnSearchActionListener() {
            @Override
            public void onResultClick(int position) {
                // The position is used as an index into musicList. The chosen item goes back under
                // "musicBean" with result code 200, and the screen closes.
                Intent i = new Intent();
                i.putExtra("musicBean", musicList.get(position));
                activity.setResult(200, i);
                activity.finish();

            }

            @Override
            public void onKeyDelete(int position) {
                // Deletes the row first and then drops the same index from the list, so the table
                // and the list stay in step without a reload.
                recordDao.delete(searchRecords.get(position));
                searchRecords.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onKeyClick(int position) {
                // Re-running a stored key also moves its record, because search deletes and
                // reinserts it.
                String  sreachKey =  searchRecords.get(position).getSreachKey();
                search(sreachKey);
            }
        });
        mainRecyclerView.setAdapter(adapter);
    }

    public void setupSearchInput() {
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only the key-down of Enter searches, so the matching key-up does not start a
                // second search. Every other key event returns false and reaches the field
                // normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER  && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Surrounding spaces are trimmed, so "  jazz " is searched and stored as
                    // "jazz".
                    String  sreachKey = searchEditText.getText().toString().trim();
                    search(sreachKey);
                    consumed = true;
                }
                return consumed;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text.
                if (s.length() != 0) {
                    resetEditText.setVisibility(View.VISIBLE);
                } else {
                    resetEditText.setVisibility(View.GONE);
                }
            }
        });

    }

    public void loadSearchRecords() {
        // 从数据库中加载 搜索历史记录
        searchRecords.clear();
        List<SreachMusicRecord> records = recordDao.queryBuilder().list();
        searchRecords.addAll(records);

    }

    @OnClick(R.id.cancelBtn)
    public void onCancelBtn() {
        activity.finish();
    }

    @OnClick(R.id.reset_edittext)
    public void onResetEditText() {
        // Emptying the field also fires afterTextChanged, which hides the clear icon. The results
        // are dropped and the history is reloaded so the list shows past keys again.
        searchEditText.setText("");
        musicList.clear();
        loadSearchRecords();
        adapter.notifyDataSetChanged();
    }


    public void search(String sreachKey) {
        // Closes the keyboard so the results are not hidden behind it.
        KeyboardUtils.hideKeyboard(searchEditText, activity);
        List<SreachMusicRecord> records = recordDao.queryBuilder().list();
        // Removes the first stored record whose key equals the new one and then inserts a fresh
        // record. Searching "jazz" twice therefore leaves one "jazz" row, not two. Only the first
        // match is removed because of the break.
        if (records != null && records.size() > 0) {
            for(SreachMusicRecord record :  records) {
                if (sreachKey.equals(record.getSreachKey())) {
                    recordDao.delete(record);
                    break;
                }
            }
        }
        recordDao.insertOrReplace(new SreachMusicRecord(sreachKey));
        // Every search asks for the first page, page 0.
        loadSearchResults(sreachKey, 0);
    }

    public void loadSearchResults(String  sreachKey, int page) {
        // Requests 30 items per page. Results are observed on the main thread because the callback
        // changes the adapter's data.
        musicApi.searchMusic(sreachKey,  page, 30)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MusicJson>() {
                    @Override
                    public void call(MusicJson musicJson) {
                        // Replaces the previous results instead of appending to them.
                        musicList.clear();
                        List<MusicBean> music_list = musicJson.getResult().getMusic_list();
                        musicList.addAll(music_list);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 忽略搜索错误
                    }
                });
    }

    /**
     * Does nothing. The view is fixed once in the constructor.
     */
    @Override
    public void attachView(SimpleContract.SimpleView view) {

    }

    @Override
    public void release() {
        // release() unbinds the views. After this the bound fields are null.
        ButterKnife.unbind(this);
    }

    @Override
    public void detach() {

    }
}
