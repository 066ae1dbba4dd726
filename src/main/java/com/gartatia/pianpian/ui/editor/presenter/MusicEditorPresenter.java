/*
 * Drives a background-music picker: a header for the selected track, a list of recently chosen
 * tracks loaded from the local database, and a list of recommended tracks fetched over the
 * network, with an ExoPlayer to preview the chosen one. The constructor binds views, builds the
 * lists, adapter and player, then starts the recommendation request. Adapter callbacks and the
 * search result write into the shared selectedMusic model, and updatePlayState copies the player's
 * play flag into it. Confirming stores the choice in the recent-use table, capped at five entries,
 * and returns it to the calling activity.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.music.MusicApi;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.bean.jsonBean.MusicJson;
import com.gartatia.pianpian.bean.jsonBean.MusicUrlJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.SelectMusicRecord;
import com.gartatia.pianpian.db.SelectMusicRecordDao;
import com.gartatia.pianpian.ui.editor.MusicSearchActivity;
import com.gartatia.pianpian.ui.editor.adapter.MusicEditorAdapter;
import com.gartatia.pianpian.ui.editor.entity.BgMusicModel;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MusicEditorPresenter implements MusicEditContract.MusicEditPresenter {

    private MusicEditContract.MusicEditView view;
    private SelectMusicRecordDao selectMusicRecordDao;
    private Activity activity;
    private MusicEditorAdapter musicAdapter;
    private MusicApi musicApi;
    private List<BgMusicModel> recentMusic;
    private List<BgMusicModel> onlineMusic;
    /**
     * The single header entry shared with the adapter. Its MusicBean is replaced on each list
     * click, and an empty url marks the no-music choice, which the play and save paths check.
     */
    private BgMusicModel selectedMusic;

    /**
     * Created on the constructor's thread and handed to the track selector and to each media
     * source.
     */
    protected Handler handler;
    protected DataSource.Factory dataSourceFactory;
    protected SimpleExoPlayer player;
    protected MappingTrackSelector trackSelector;

    @Bind(R.id.main_recyclerview)
    RecyclerView main_recyclerView;
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;
    @Bind(R.id.searchMusic)
    LinearLayout searchMusic;

    public MusicEditorPresenter(Activity activity,MusicEditContract.MusicEditView view) {
        this.activity = activity;
        this.view = view;
        handler = new Handler();
        selectMusicRecordDao = PianpianApplication.getInstance().getDaoSession(true).getSelectMusicRecordDao();
        // Views must be bound before initViews touches them. initData must run before the check
        // below, because it creates selectedMusic, which that check writes into.
        ButterKnife.bind(this,this.activity);
        initData();
        // When the caller passed in a track, it becomes the selection and is flagged as playing,
        // but playback is not started here.
        if(view.getMusic() != null){
            selectedMusic.setPlaying(true);
            selectedMusic.setMusic(view.getMusic());
        }
        initViews();
        initPlayer();
        musicApi = new MusicApi(AppComponents.getInstance(),PianpianApplication.getInstance().getOkHttpClient(),activity);
        // The recommendation result arrives on the main thread and is appended to onlineMusic, the
        // same list the adapter holds, so notifying the adapter is enough to show it. A nonzero
        // error code shows errmsg in a toast instead.
        musicApi.getRecoMusic()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleMusicJson((MusicJson) o);
                    }


                    public void handleMusicJson(MusicJson musicJson){
                        if(musicJson.error == 0){
                            for(MusicBean musicBean : musicJson.getResult().getMusic_list()){
                                onlineMusic.add(new BgMusicModel(musicBean));
                            }
                            musicAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(MusicEditorPresenter.this.activity,musicJson.errmsg,Toast.LENGTH_LONG).show();
                        }
                    }
                },

                        new Action1() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable throwable){

                            }


                        });

    }

    /**
     * Sets the selection to the placeholder named as the no-music choice and fills recentMusic
     * from every stored record.
     */
    public void initData(){
        MusicBean music = new MusicBean();
        music.setName("无背景音乐");
        selectedMusic = new BgMusicModel(music);
        selectedMusic.setPlaying(false);
        onlineMusic = new ArrayList<>();
        recentMusic = new ArrayList<>();
        List<SelectMusicRecord> recentMusicList = selectMusicRecordDao.queryBuilder().list();
        if(recentMusicList != null && recentMusicList.size() > 0){
            for(SelectMusicRecord selectMusicRecord : recentMusicList){
                // Inserting at index 0 reverses the query order: records R1, R2, R3 become the
                // list R3, R2, R1.
                recentMusic.add(0,new BgMusicModel(selectMusicRecord.returnMusicBean()));
            }
        }
    }

    public void initViews(){
        previous_nav_text.setVisibility(View.VISIBLE);
        previous_nav_text.setText("返回");
        toolBar_title.setVisibility(View.VISIBLE);
        toolBar_title.setText("背景音乐");
        next_nav_text.setVisibility(View.VISIBLE);
        next_nav_text.setText("确定");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        main_recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list and model objects that the callbacks below mutate, so
        // those callbacks only need notifyDataSetChanged to refresh the rows.
        musicAdapter = new MusicEditorAdapter(activity,selectedMusic,recentMusic,onlineMusic);
        musicAdapter.setListener(new MusicEditorAdapter.MusicListener() {
            @Override
            public void onPlay() {
                // An empty url means no track is chosen, so play is ignored. Otherwise a fresh
                // media source is prepared on each call, which plays the track from its start
                // rather than resuming it.
                if(selectedMusic.getMusic().getUrl().length() != 0){
                    String url = selectedMusic.getMusic().getUrl();
                    player.prepare(createMediaSource(Uri.parse(url)));
                    player.setPlayWhenReady(true);
                    updatePlayState();
                }

            }

            @Override
            public void onStop() {
                if(selectedMusic.getMusic().getUrl().length() != 0){
                    // Only pauses; the prepared source stays in the player.
                    player.setPlayWhenReady(false);
                    updatePlayState();
                }

            }

            @Override
            public void onRemove() {
                // The no-music state is the placeholder name plus an empty url, with every playing
                // flag in both lists cleared.
                selectedMusic.getMusic().setName("无背景音乐");
                selectedMusic.getMusic().setUrl("");
                selectedMusic.setPlaying(false);
                for(BgMusicModel musicModel : onlineMusic){
                    musicModel.setPlaying(false);
                }

                for(BgMusicModel musicModel : recentMusic){
                    musicModel.setPlaying(false);
                }

                musicAdapter.notifyDataSetChanged();

            }

            @Override
            public void onRecentClick(int position) {
                selectedMusic.setPlaying(true);
                // 歌手信息为空时只显示歌名
                String musicName = recentMusic.get(position).getMusic().getName();
                String title;
                // Title example: name "Song" with artist "Singer" gives "Song-Singer"; an empty
                // artist gives just "Song".
                if (recentMusic.get(position).getMusic().getArtist().length() != 0){
                    title = musicName +"-"+recentMusic.get(position).getMusic().getArtist();
                } else {
                    title = musicName;
                }
                // A new MusicBean is built so that renaming the selection never edits the bean
                // held in recentMusic. Only the title and url are copied into it.
                selectedMusic.setMusic(new MusicBean());
                selectedMusic.getMusic().setName(title);
                selectedMusic.getMusic().setUrl(recentMusic.get(position).getMusic().getUrl());

                // Exactly one recent entry is flagged playing, and every recommended entry is
                // cleared below, so at most one row across both lists shows as playing.
                for (int i = 0;i < recentMusic.size();i++){
                    if(i == position){
                        recentMusic.get(i).setPlaying(true);
                    }else {
                        recentMusic.get(i).setPlaying(false);
                    }
                }

                for(BgMusicModel musicModel : onlineMusic){
                    musicModel.setPlaying(false);
                }
                musicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRecommendClick(int position) {
                selectedMusic.setPlaying(true);
                // 歌手信息为空时只显示歌名
                String musicName = onlineMusic.get(position).getMusic().getName();
                String title;
                if (onlineMusic.get(position).getMusic().getArtist().length() != 0){
                    title = musicName +"-"+onlineMusic.get(position).getMusic().getArtist();
                } else {
                    title = musicName;
                }
                // Same steps as onRecentClick, with the roles of the two lists swapped.
                selectedMusic.setMusic(new MusicBean());
                selectedMusic.getMusic().setName(title);
                selectedMusic.getMusic().setUrl(onlineMusic.get(position).getMusic().getUrl());

                for (int i = 0;i < onlineMusic.size();i++){
                    if(i == position){
                        onlineMusic.get(i).setPlaying(true);
                    }else {
                        onlineMusic.get(i).setPlaying(false);
                    }
                }

                for(BgMusicModel musicModel : recentMusic){
                    musicModel.setPlaying(false);
                }
                musicAdapter.notifyDataSetChanged();
            }
        });
        main_recyclerView.setAdapter(musicAdapter);

    }

    public void initPlayer(){
        AdaptiveVideoTrackSelection.Factory factory = new AdaptiveVideoTrackSelection.Factory(new DefaultBandwidthMeter());
        // dataSourceFactory must be set here, before any createMediaSource call from the list
        // callbacks or the search result. The player starts paused.
        trackSelector = new DefaultTrackSelector(handler, factory);
        player = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, new DefaultLoadControl());
        dataSourceFactory = createDataSourceFactory(true);
        player.setPlayWhenReady(false);
    }

    @OnClick({R.id.previous_nav_text})
    public void onPreviousNavText(){
        // Leaves the screen without saving the selection or setting a result.
        activity.finish();
    }

    @OnClick({R.id.next_nav_text})
    public void onNextNavText(){
        confirmSelection();
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    public void confirmSelection(){
        List<SelectMusicRecord> recentMusicList = selectMusicRecordDao.queryBuilder().list();
        // compareNumber is the record count at which the first-listed record is deleted. Each
        // stored record with the selected url is deleted and raises it by one, since that deletion
        // already frees a slot. Example: five records with no match gives 5 >= 5, so record 0 is
        // deleted and the insert brings the count back to five. Five records with one match gives
        // 5 >= 6, which is false, so four remain plus the new one.
        int compareNumber = 5;
        // 最近使用列表已存在当前选中项时
        for(SelectMusicRecord selectMusicRecord : recentMusicList){
            if(selectMusicRecord.getUrl().equals(selectedMusic.getMusic().getUrl())){
                selectMusicRecordDao.delete(selectMusicRecord);
                compareNumber++;
            }
        }
        // 最近使用的背景音乐只保留五条
        // The no-music choice adds no record, so it evicts none.
        if(selectedMusic.getMusic().getUrl().length() != 0 && recentMusicList.size() >= compareNumber){
            selectMusicRecordDao.delete(recentMusicList.get(0));
        }

        if(selectedMusic.getMusic().getUrl().length() != 0){
            // insertOrReplace writes a record built from the current selection, so the no-music
            // choice is never stored.
            selectMusicRecordDao.insertOrReplace(new SelectMusicRecord(selectedMusic.getMusic()));
        }
        Intent data = new Intent();
        // The caller gets result code 10011 with the selected MusicBean under "musicBean", even
        // when no music is chosen.
        data.putExtra("musicBean",selectedMusic.getMusic());
        activity.setResult(10011,data);
        activity.finish();
    }

    /**
     * Uses request code 0; the chosen track comes back through onActivityResult.
     */
    @OnClick({R.id.searchMusic})
    public void onSearchMusic(){
        // 从搜索页获取选中music
        activity.startActivityForResult(new Intent(activity,MusicSearchActivity.class),0);
    }

    @Override
    public void attachView(MusicEditContract.MusicEditView musicEditView) {
        // Resyncs the header's checked flag with the player whenever a view attaches.
        updatePlayState();
    }

    @Override
    public void detach() {
        // Only pauses; the player stays prepared until release.
        player.setPlayWhenReady(false);
    }

    protected DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        // With the meter, both the default source and the HTTP source report transfer statistics
        // to it. The HTTP user agent is built from the app context and the given name.
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? new DefaultBandwidthMeter() : null;
        return new DefaultDataSourceFactory(activity,
                bandwidthMeter,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(activity, "PianPianAplication"), bandwidthMeter));
    }

    protected MediaSource createMediaSource(Uri uri) {
        // DefaultExtractorsFactory lets the source detect the container format from the stream.
        // The null listener means load errors are not reported here.
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), handler, null);
    }

    /*
     * 接收搜索页返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 200) {// 返回为200时执行该操作
            // data must carry a MusicBean under "musicBean". Its url is set from the lookup by id
            // below, and the track plays only after that lookup returns.
            MusicBean musicBean = (MusicBean) data.getExtras().get("musicBean");
            selectedMusic.setPlaying(true);
            selectedMusic.setMusic(musicBean);
            musicApi.getMusicUrl(musicBean.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
                @Override
                public void onNext(Object musicUrlJsonObj) {
                    handleUrlJson((MusicUrlJson) musicUrlJsonObj);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                public void handleUrlJson(MusicUrlJson musicUrlJson){
                    if(musicUrlJson.error == 0){
                        // 保存已选url
                        selectedMusic.getMusic().setUrl(musicUrlJson.getResult().getMusic_url());
                        String url = selectedMusic.getMusic().getUrl();
                        // Prepares and starts the looked-up track, then updatePlayState marks the
                        // header as checked.
                        player.prepare(createMediaSource(Uri.parse(url)));
                        player.setPlayWhenReady(true);
                        updatePlayState();
                    }else {
                        Toast.makeText(activity,musicUrlJson.errmsg,Toast.LENGTH_LONG).show();
                    }
                }

            });
        }
    }

    @Override
    public void release() {
        // Stops and frees the player, then unbinds the views; after this the presenter can neither
        // play nor touch its views.
        player.stop();
        player.release();
        ButterKnife.unbind(this);
    }

    /**
     * Copies the player's play-when-ready flag into selectedMusic's checked state and refreshes
     * the list. It does nothing while the player is null.
     */
    public void updatePlayState(){
        if(player != null){
            if (player.getPlayWhenReady()){
                selectedMusic.setChecked(true);
                musicAdapter.notifyDataSetChanged();
            }else {
                selectedMusic.setChecked(false);
                musicAdapter.notifyDataSetChanged();
            }
        }

    }
}
