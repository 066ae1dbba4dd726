/*
 * Builds the on-disk state the editor tests start from: small solid-colour PNGs, photos moved into
 * the article's picture folder under their md5 name, a stored three-section draft whose photo
 * sections and cover point at those files, and the intent My Zone would use to open that draft. It
 * also gives blocking helpers over the app's ArticleClient and RecoArticleApi, so tests can read
 * what the test server holds. red and blue are static and are overwritten by every openDraft call.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.db.DBUtils;
import com.gartatia.pianpian.db.DaoSession;
import com.gartatia.pianpian.db.DocSection;
import com.gartatia.pianpian.db.Document;
import com.gartatia.pianpian.image.FileUtils;
import com.gartatia.pianpian.reco.RecoArticleApi;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** A local draft and small real photos, as the editor and the photo picker leave them. */
final class EditorFixtures {
    /**
     * Used both as the folder name for the draft's photos and in the Document and DocSection rows,
     * so the stored draft and its files stay together.
     */
    static final long DRAFT_ID = 1500000000L;
    /** The draft's two photos. */
    static File red, blue;

    /** A w x h PNG of one colour at the path. */
    static File image(File file, int w, int h, int color) throws Exception {
        // Creates the parent directories first so that opening the output stream does not fail on
        // a missing folder.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the decoded pixels equal the
            // colour given.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A photo imported into the article's folder under its md5, as the picker does. */
    static File photo(int color) throws Exception {
        // Every call writes the same temporary path and then renames it away, so calls must not
        // overlap; the name is the content's md5, so two colours give two files while the same
        // colour twice lands on the same file.
        File tmp = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "tmp.png"), 40, 30, color);
        File dir = new File(AppUtils.getPicCacheDir(RuntimeEnvironment.getApplication()), "" + DRAFT_ID);
        File file = new File(dir, FileUtils.getFileMd5(tmp.getPath()) + ".png");
        dir.mkdirs();
        tmp.renameTo(file);
        return file;
    }

    /** Saves a draft (text, photo, photo; the first photo is the cover) and returns the intent of the editor opened on it from My Zone. */
    static Intent openDraft(String title) throws Exception {
        red = photo(Color.RED);
        blue = photo(Color.BLUE);
        DaoSession session = PianpianApplication.getInstance().getDaoSession(true);
        // The cover is the red photo's file uri with that file's md5 as its signature, the same
        // pair the first photo section holds.
        Document document = new Document(null, title, 10000, "file://" + red, sig(red), DRAFT_ID, 0, DRAFT_ID, false, null, null);
        session.getDocumentDao().save(document);
        document.__setDaoSession(session);
        document.setDocSections(Arrays.asList(
                new DocSection(null, (byte) 0, 0, DRAFT_ID, 0, null, null, "湖边的早晨", "text align-left middle color0"),
                new DocSection(null, (byte) 1, 1, DRAFT_ID, 0, "file://" + red, sig(red), null, null),
                new DocSection(null, (byte) 1, 2, DRAFT_ID, 0, "file://" + blue, sig(blue), null, null)));
        document.saveDocSections();
        // Clearing the session makes getDraftList read the draft back from the database, as My
        // Zone would.
        session.clear();
        // startWithArticle only records the intent on the application; callers build
        // EditorActivity from the returned intent.
        EditorActivity.startWithArticle(RuntimeEnvironment.getApplication(), new ArticleBean(DBUtils.getDraftList().get(0)));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The app's article client, for what the server holds. */
    static ArticleClient articles() {
        return new ArticleClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), RuntimeEnvironment.getApplication());
    }

    static ArticleBean article(long aid) {
        return articles().getArticle(aid).toBlocking().single().getResult();
    }

    /** The signed-in user's published article as My Zone lists it. */
    static ArticleBean myZoneArticle(long aid) {
        RecoArticleApi feeds = new RecoArticleApi(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), RuntimeEnvironment.getApplication());
        // Searches only the first page of 20 self articles and returns null when the id is not
        // among them.
        for (ArticleBean article : feeds.getSelfArticles(0, 20).toBlocking().single().getResult().article_list) {
            if (article.getAid() == aid) return article;
        }
        return null;
    }

    static String sig(File file) throws Exception {
        return FileUtils.getFileMd5(file.getPath());
    }
}
