/*
 * Shows the photos of one device album in a three-column grid, lets the user pick up to a limit,
 * and imports the chosen ones into a per-album cache folder before returning them as an AlbumEntry
 * result. initData starts an album load whose result arrives later as a sticky AlbumLoadMessage;
 * its handler shows the first album, and the title popup switches albums through onPicked. The
 * selection is kept as positions into photoEntries, shared with PhotoAdapter and with
 * BigImageActivity, whose result replaces it. Importing runs in an RxJava chain off the main
 * thread and reports progress and completion on the main thread through a cancelable dialog.
 */
package com.gartatia.pianpian.ui.editor.photopicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.image.FileUtils;
import com.gartatia.pianpian.image.ImageCompressor;
import com.gartatia.pianpian.eventbus.AlbumLoadMessage;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.photopicker.adapter.PhotoAdapter;
import com.gartatia.pianpian.ui.editor.photopicker.album.AlbumLoader;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumListEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.PhotoEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.SelectRecord;
import com.gartatia.pianpian.ui.editor.photopicker.popwindow.SelectAlbumPopWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhotoRecyclerActivity extends BaseActivity implements PhotoAdapter.OnPhotoActionListener, SelectAlbumPopWindow.OnAlbumPickedListener {
    Logger logger = Logger.getLogger(getClass().getSimpleName());
    @Bind(R.id.main_recyclerview)
    RecyclerView main_recyclerView;

    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.placeholder)
    TextView placeholder;
    /**
     * Set by the dialog's cancel button and read only when an imported entry is delivered, so a
     * photo already being processed still finishes before the subscription stops.
     */
    private boolean importCancelled = false;
    private PhotoAdapter adapter;
    private List<PhotoEntry> photoEntries;
    /**
     * Positions into photoEntries, in the order they were chosen; that order becomes the order of
     * the imported photos.
     */
    private List<Integer> selectedIndexes;
    /**
     * Read from the "aid" extra and used as the subfolder name under the picture cache directory
     * for imported files.
     */
    private long albumId;
    private boolean mustSelectPhoto;
    private View rootView;
    private AlbumListEntry albumListEntry;
    private SelectAlbumPopWindow popWindow;
    NormalDialog dialog;
    private int limitNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_photorecyclerview_photorecycler, null, false);
        setContentView(rootView);
        photoEntries = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        ButterKnife.bind(this);
        // Without extras the three fields keep their defaults (0, false, 0), so limitNumber falls
        // back to 100 only when extras exist but lack that key.
        if (getIntent().getExtras() != null){
            albumId = getIntent().getLongExtra("aid", 0L);
            mustSelectPhoto = getIntent().getBooleanExtra("mustSelectPhoto",false);
            limitNumber = getIntent().getIntExtra("limitNumber", 100);
        }

        initViews();
        initData();
    }

    protected void initViews() {
        previous_nav_text.setText("返回");
        previous_nav_text.setVisibility(View.VISIBLE);
        toolBar_title.setText("全部照片");
        toolBar_title.setVisibility(View.VISIBLE);
        next_nav_text.setText("添加");
        next_nav_text.setVisibility(View.VISIBLE);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        main_recyclerView.setLayoutManager(manager);
        adapter = new PhotoAdapter(this, photoEntries, selectedIndexes);
        adapter.setListener(this);
        main_recyclerView.setAdapter(adapter);
        // Called once here so that, in the required-photo mode, the add button starts disabled
        // while nothing is selected.
        updateNextButton();

    }

    @OnClick(R.id.toolBar_title)
    public void onToolBarTitle(){
        // The popup is built once, with the album list present at the first click, and is reused
        // afterwards.
        if (popWindow == null) {
            popWindow = new SelectAlbumPopWindow(this, albumListEntry);
            popWindow.setListener(this);
            popWindow.setAnimationStyle(R.style.popwindow_anim_style);
        }

        popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNav(){
        // onBackPressed sets the same 10013 result in this mode, so both ways out report it.
        if (mustSelectPhoto)
            setResult(10013);
        finish();
    }

    @OnClick(R.id.next_nav_text)
    public void onNextNavText(){
        importSelectedPhotos();
    }

    protected void initData() {
      // Returns at once; the albums come back later through onMessageEvent.
      AlbumLoader.loadAlbums();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(AlbumLoadMessage message) {
        Log.v("album", "success");
        // Removing the sticky event keeps it from being delivered again when onStart re-registers,
        // which would reset the shown album and clear the selection.
        EventBus.getDefault().removeStickyEvent(message);
        albumListEntry = message.getAlbumListEntry();
        // With at least one album the first one is shown; otherwise only the placeholder appears.
        if (albumListEntry.getAlbumEntryList().size() > 0)
            onPicked(0);
        else
            placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Album messages are handled only between onStart and onStop; because the subscription is
        // sticky, a message posted before registration is still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectToggle(int index) {
        // selectedIndexes.remove with an int would remove by position, so the value's position is
        // looked up first. Example with limitNumber 2 and selection [4, 7]: toggling 7 removes it,
        // and toggling 9 after that adds it, while toggling 9 on [4, 7] shows the limit toast and
        // changes nothing.
        if (selectedIndexes.contains(index))
                selectedIndexes.remove(selectedIndexes.indexOf(index));
        else if (selectedIndexes.size()<limitNumber)
            selectedIndexes.add(index);
        else {
            Toast.makeText(this,"最多只能选择"+limitNumber+"张图片",Toast.LENGTH_LONG).show();
        }
        adapter.notifyDataSetChanged();
            updateNextButton();
    }

    public void updateNextButton() {
        // Only in the required-photo mode does the button follow the selection; otherwise it stays
        // enabled, and an empty import just finishes the activity.
        if (mustSelectPhoto) {
            if (selectedIndexes.size() == 0) {
                next_nav_text.setTextColor(ContextCompat.getColor(this,R.color.gray));
                next_nav_text.setEnabled(false);
            }

            else {
                next_nav_text.setTextColor(ContextCompat.getColor(this, R.color.colorDefaultClassic));
                next_nav_text.setEnabled(true);
            }
        }
    }

    @Override
    public void onPhotoClick(int index) {
        Intent intent = new Intent(this, BigImageActivity.class);
        intent.putExtra("mustSelectPhoto", mustSelectPhoto);
        // The viewer gets the current album's entries and selection and returns an updated
        // SelectRecord under the same key, which onActivityResult reads.
        intent.putExtra("selectRecord", new SelectRecord(photoEntries, selectedIndexes));
        intent.putExtra("position", index);
        intent.putExtra("limitNumber", limitNumber);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            SelectRecord selectRecord = (SelectRecord) data.getExtras().get("selectRecord");
            // The selection is replaced from the returned record before the result code is
            // checked, so it also takes effect for result codes other than the two handled below.
            selectedIndexes.clear();
            selectedIndexes.addAll(selectRecord.getIndexList());
            // 10011 starts the import right away; 10012 only redraws the grid and the add button.
            if (resultCode == 10011) {
                importSelectedPhotos();
            } else if (resultCode == 10012) {
                adapter.notifyDataSetChanged();
                updateNextButton();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the album popup if it is open; otherwise it follows the same exit as
        // the back text.
        if (popWindow != null && popWindow.isShowing())
            popWindow.dismiss();
        else if (mustSelectPhoto) {
            setResult(10013);
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    public void onPicked(int position) {
        // The list is cleared and refilled rather than reassigned, so the instance given to the
        // adapter in initViews stays the one that changes; the selection is cleared because its
        // positions belong to the previous album.
        photoEntries.clear();
        photoEntries.addAll(albumListEntry.getAlbumEntryList().get(position).getPhotos());
        selectedIndexes.clear();
        adapter.notifyDataSetChanged();
        toolBar_title.setText(albumListEntry.getAlbumEntryList().get(position).getBucketName());
        if (photoEntries.size() == 0) {
            main_recyclerView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        } else {
            main_recyclerView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
        }
    }

    public void importSelectedPhotos() {
        // With nothing selected the activity finishes without setting a result.
        if (selectedIndexes.size() == 0) finish();
        else {

            final List<PhotoEntry> selectedPhotos = new ArrayList<>();
            // Positions are turned into entries here on the main thread, so the chain works on its
            // own list rather than on photoEntries.
            for (int i = 0; i < selectedIndexes.size(); i++) {
                selectedPhotos.add(photoEntries.get(selectedIndexes.get(i)));
            }
            final List<PhotoEntry> photoEntryList = new ArrayList<>();
            // Reset here because an earlier cancelled import leaves the flag true.
            importCancelled = false;
            dialog = new NormalDialog(this);
            dialog.title("提示").style(0).btnNum(1).btnText(new String[]{"取消"}).content("正在导入第" + (1) + "张图片");
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    importCancelled = true;
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Compress (or copy gifs) into the album folder, then name each file by its hash
            Observable.from(selectedPhotos)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1() {
                        @Override
                        public Object call(Object entry) {
                            PhotoEntry photoEntry = (PhotoEntry) entry;
                            String path = photoEntry.getPath();
                            // The extension keeps its dot, e.g. "/sdcard/DCIM/a.jpg" gives ".jpg";
                            // the gif check compares the last letters and is case-sensitive.
                            String extent = path.substring(path.lastIndexOf('.'));
                            String importedPicFolder = AppUtils.getPicCacheDir(PhotoRecyclerActivity.this) + "/" + albumId + "/";
                            // A random name keeps the new file apart from existing ones until its
                            // hash is known.
                            String tmpFilePath = importedPicFolder + UUID.randomUUID().toString() + extent;
                            if (!extent.endsWith("gif")) {
                                // Non-gif images are recompressed and saved, and the hash is taken
                                // of the saved output, so the final name matches the stored bytes
                                // rather than the source file.
                                Bitmap bitmap = ImageCompressor.compressFile(path,750.0F);
                                FileUtils.createDirectory(importedPicFolder);
                                FileUtils.saveBitmap(tmpFilePath, bitmap);
                                logger.debug("compute file hash:"+(new File(tmpFilePath).length()/1024));
                                String hash = "";
                                try {
                                    logger.debug("compute file hash:"+( tmpFilePath));
                                    hash = FileUtils.getFileMd5(tmpFilePath);
                                    logger.debug("file hash:"+( hash));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                photoEntry.setFileSig(hash);
                                FileUtils.renameFile(tmpFilePath, hash + extent);
                                // The entry's path becomes the folder plus hash plus extension,
                                // the name the temporary file was renamed to.
                                photoEntry.setPath(importedPicFolder + hash + extent);
                            } else {
                                String hash = "";
                                try {
                                    // Gifs are copied unchanged, so hashing the source gives the
                                    // same value as hashing the copy.
                                    hash = FileUtils.getFileMd5(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                FileUtils.copyFile(path,tmpFilePath);
                                photoEntry.setFileSig(hash);
                                FileUtils.renameFile(tmpFilePath, hash + extent);
                                photoEntry.setPath(importedPicFolder + hash + extent);
                            }
                            return photoEntry;

                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure in the chain dismisses the dialog and ends the import
                            // with a toast; entries already delivered are not returned as a
                            // result.
                            dialog.dismiss();
                            Toast.makeText(PhotoRecyclerActivity.this,R.string.photo_import_error,Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(Object entry) {
                            onEntryImported((PhotoEntry) entry);
                        }


                        public void onEntryImported(PhotoEntry entry) {
                            // Once cancelled, the next delivered entry ends the subscription
                            // instead of being kept.
                            if (importCancelled)
                                unsubscribe();
                            else {
                                photoEntryList.add(entry);
                                // The text names the next photo: after the first of three arrives
                                // it reads 2.
                                dialog.content("正在导入第" + (photoEntryList.size() + 1) + "张图片");
                                dialog.setUiBeforShow();
                                // Completion is detected by count, not by onCompleted: with three
                                // photos selected, the third delivered entry builds the
                                // AlbumEntry, sets result 10011 and finishes.
                                if (photoEntryList.size() == selectedPhotos.size()) {
                                    AlbumEntry albumEntry = new AlbumEntry(photoEntryList);
                                    Intent data = new Intent();
                                    data.putExtra("albumEntry", albumEntry);
                                    setResult(10011, data);
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        }
                    });
        }
    }
}
