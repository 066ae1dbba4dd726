/*
 * Writes a draft Document with two DocSections through the greenDAO session and clears the
 * session's cache. It then reads the drafts back through DBUtils.getDraftList and turns the first
 * one into an ArticleBean. The checks cover its title, access status, music name and the order of
 * its chapters.
 */
package com.gartatia.pianpian.db;

import static org.junit.Assert.assertEquals;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DraftsTest extends AppTestCase {

    @Test
    public void aDraftComesBackWithItsSectionsInOrder() {
        DaoSession session = PianpianApplication.getInstance().getDaoSession(true);
        Document document = new Document(null, "草稿", 2, "file:///c.jpg", "sig", 0, 1, 100, true, "晚风", "http://m/1.wav");
        session.getDocumentDao().save(document);
        // The entity needs its session attached before setDocSections and saveDocSections can
        // write its related rows.
        document.__setDaoSession(session);
        document.setDocSections(Arrays.asList(
                new DocSection(null, (byte) 1, 1, 100, 0, "file:///a.jpg", "h", null, null),
                new DocSection(null, (byte) 0, 0, 100, 0, null, null, "第一段", "text align-left")));
        document.saveDocSections();
        // Clearing the session's identity scope makes getDraftList read fresh entities from the
        // database instead of the objects created above.
        session.clear();

        List<Document> drafts = DBUtils.getDraftList();
        assertEquals(1, drafts.size());
        ArticleBean article = new ArticleBean(drafts.get(0));
        assertEquals("草稿", article.getTitle());
        // A draft turns into an ArticleBean with access status -1.
        assertEquals(-1, article.getAccess_status());
        assertEquals("晚风", article.getBg_music_name());
        // The chapter list is not in insertion order: the text section, saved second with 0 where
        // the image has 1 in the second and third constructor arguments, comes back first.
        assertEquals("第一段", article.getChapter_list().get(0).getText_content());
        assertEquals("file:///a.jpg", article.getChapter_list().get(1).getImage_url());
    }
}
