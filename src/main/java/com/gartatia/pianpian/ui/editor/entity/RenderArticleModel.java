/*
 * Builds a serializable snapshot of an EditArticleModel for rendering. The constructor copies the
 * id, title, theme, cover, draft flag and view count, and fills an AuthorBean from the cached
 * current user. It turns background music on only when a URL is present, and converts each edit
 * block into a ChapterBean. Text blocks become a space-separated style string, image blocks carry
 * their URL and signature, and any other block yields a chapter with every has_ flag false.
 * Afterwards the object is a plain holder whose setters overwrite fields without re-deriving
 * anything.
 */
package com.gartatia.pianpian.ui.editor.entity;

import com.gartatia.pianpian.bean.dataBean.AuthorBean;
import com.gartatia.pianpian.bean.dataBean.ChapterBean;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses default Java serialization, so the AuthorBean and ChapterBean objects it holds must be
 * serializable too or writing the object fails.
 */
public class RenderArticleModel implements Serializable {

    private long articleId;
    private String cover;
    private String cover_sig;

    /**
     * The only constructor always replaces this value with model.getThemeId().
     */
    private long theme = 10000;

    private String title;
    private boolean isDraft;
    private AuthorBean author;
    private int view_cnt;

    /**
     * Becomes true only when the edit model has background music with a non-empty URL; otherwise
     * bg_music_name and bg_music_url stay null.
     */
    private boolean bg_music_on = false;
    private String bg_music_name;
    private String bg_music_url;

    private List<ChapterBean> chapter_list;

    public RenderArticleModel(EditArticleModel model) {
        articleId = model.getId();

        // A null or empty title falls back to a fixed default title string.
        if(model.getTitle() != null && model.getTitle().length() != 0){
            title = model.getTitle();
        }else{
            title = "我的翩翩";
        }

        theme = model.getThemeId();

        // getCoverEditModel() is dereferenced directly, so the edit model must carry a cover model
        // before this constructor runs.
        cover = model.getCoverEditModel().getUriStr();
        cover_sig = model.getCoverEditModel().getImageSig();

        isDraft = model.isDraft();

        // The author is always a fresh AuthorBean; when no user is cached it is kept with its
        // fields unset rather than left null.
        author = new AuthorBean();
        User currentUser = DbUserCache.getInstance().getCurrentUser();
        if (currentUser != null) {
            author.setNickname(currentUser.getName());
            author.setUid(currentUser.getUid());
            author.setAvatar(currentUser.getAvatar());
            author.setTitle(currentUser.getTitle());
            author.setGender(currentUser.getGender());
        }

        view_cnt = model.getView_cnt();

        // getUrl() is called on a present music model without a null check, so that URL must be
        // non-null; an empty URL leaves music off.
        if(model.getBgMusicModel() != null && model.getBgMusicModel().getUrl().length() != 0){
            bg_music_on = true;
            bg_music_name = model.getBgMusicModel().getName();
            bg_music_url = model.getBgMusicModel().getUrl();
        }

        // Chapters are rebuilt from scratch in the same order as the edit model's data list.
        chapter_list = new ArrayList<>();

        for(int i =0; i< model.getDataList().size();i++){
            EditModel editModel = model.getDataList().get(i);
            ChapterBean chapterBean = new ChapterBean();

            // Example: bold, left aligned, big size and colorType "color3" give "text bold
            // align-left big color3". Any alignment other than left, including right, yields
            // align-cen, and a size code outside the three known ones adds no size token.
            if(editModel.getType() == EditModel.EDITTYPE_TEXT){
                chapterBean.setHas_text(true);
                chapterBean.setHas_image(false);
                chapterBean.setHas_video(false);
                chapterBean.setHas_audio(false);

                //text [bold] align-left|align-cen [small|middle|big] color
                TextEditModel textEditModel = editModel.getTextEditModel();
                String textStyle = "text";
                if(textEditModel.getStyleType() == TextEditModel.TEXTEDITTYPE_STYLE_BOLD){
                    textStyle = textStyle + " bold";
                }
                if(textEditModel.getAignType() == TextEditModel.TEXTEDITTYPE_AIGN_LEFT){
                    textStyle = textStyle + " align-left";
                }else{
                    textStyle = textStyle + " align-cen";
                }

                if(textEditModel.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_LITTLE){
                    textStyle = textStyle + " small";
                }else if(textEditModel.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_MIDDLE){
                    textStyle = textStyle + " middle";
                }else if(textEditModel.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_BIG){
                    textStyle = textStyle + " big";
                }
                // The color is appended as the stored key, such as "color0", not as a hex value.
                textStyle = textStyle + " " + textEditModel.getColorType();

                chapterBean.setText_style(textStyle);
                chapterBean.setText_content(textEditModel.getContent());

            }else if(editModel.getType() == EditModel.EDITTYPE_IMAGE){
                chapterBean.setHas_text(false);
                chapterBean.setHas_image(true);
                chapterBean.setHas_video(false);
                chapterBean.setHas_audio(false);

                ImageEditModel imageEditModel = editModel.getImageEditModel();
                chapterBean.setImage_sig(imageEditModel.getImageSig());
                chapterBean.setImage_url(imageEditModel.getUriStr());

            }else{
                chapterBean.setHas_text(false);
                chapterBean.setHas_image(false);
                chapterBean.setHas_video(false);
                chapterBean.setHas_audio(false);
            }

            // Each block adds exactly one chapter, so indexes run 0 to n-1 with no gaps and match
            // the list positions.
            chapterBean.setIndex(chapter_list.size());
            chapter_list.add(chapterBean);
        }
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_sig() {
        return cover_sig;
    }

    public void setCover_sig(String cover_sig) {
        this.cover_sig = cover_sig;
    }

    public long getTheme() {
        return theme;
    }

    public void setTheme(long theme) {
        this.theme = theme;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public String getBg_music_name() {
        return bg_music_name;
    }

    public void setBg_music_name(String bg_music_name) {
        this.bg_music_name = bg_music_name;
    }

    public boolean isBg_music_on() {
        return bg_music_on;
    }

    public void setBg_music_on(boolean bg_music_on) {
        this.bg_music_on = bg_music_on;
    }

    public String getBg_music_url() {
        return bg_music_url;
    }

    public void setBg_music_url(String bg_music_url) {
        this.bg_music_url = bg_music_url;
    }

    public List<ChapterBean> getChapter_list() {
        return chapter_list;
    }

    /**
     * Replaces the list as given; chapter indexes are not recomputed.
     */
    public void setChapter_list(List<ChapterBean> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    /**
     * Includes only the title, author, music fields and chapters; id, cover, theme, draft flag and
     * view count are not printed.
     */
    @Override
    public String toString() {
        return "RenderArticleBean{" +
                "article_share_mode=" +
                ", title='" + title + '\'' +
                ", pubdate='" +
                ", author=" + author +
                ", bg_music_on=" + bg_music_on +
                ", bg_music_name='" + bg_music_name + '\'' +
                ", bg_music_url='" + bg_music_url + '\'' +
                ", chapter_list=" + chapter_list +
                '}';
    }
}
