/*
 * Editor-side article model that is serializable so it can be passed around whole. The no-argument
 * constructor starts a blank article authored by the cached current user. The ArticleBean
 * constructor rebuilds an existing article: header fields are copied, and each chapter becomes an
 * EditModel holding either a TextEditModel, whose style flags are parsed from a space-separated
 * style string, or an ImageEditModel. dataList keeps chapter order.
 */
package com.gartatia.pianpian.ui.editor.entity;

import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.AuthorBean;
import com.gartatia.pianpian.bean.dataBean.ChapterBean;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditArticleModel implements Serializable {


    private long id;
    private long documentId;//草稿id
    private String title;//标题

    private ImageEditModel coverEditModel;//封面
    private boolean hasBgMusic;//是否有背景音乐
    private MusicBean bgMusicModel;//背景音乐
    private AuthorBean authorBean;//作者

    /**
     * Ordered article body; each entry is one text or image block, in the order of the source
     * chapter list.
     */
    private List<EditModel> dataList;

    private boolean isDraft;//是否是草稿

    private long themeId;//主题id
    private List<ImageEditModel> coverImageList;//封面图片列表
    private int view_cnt;
    private int comment_cnt;

    /**
     * Every collection starts empty and the title is "", so callers can append without null
     * checks. themeId starts at the fixed default 10000.
     */
    public EditArticleModel() {
        this.themeId = 10000;
        this.title = "";
        this.hasBgMusic = false;
        this.view_cnt = 0;
        this.comment_cnt = 0;
        this.dataList = new ArrayList<>();
        this.coverImageList = new ArrayList<>();
        // When no user is cached, authorBean stays null on a new article.
        User user = DbUserCache.getInstance().getCurrentUser();
        if (user != null) {
            authorBean = new AuthorBean();
            authorBean.setUid(user.getUid());
            authorBean.setAvatar(user.getAvatar());
            authorBean.setNickname(user.getName());
            authorBean.setHomepage("");
        }

    }

    /**
     * 重组模型
     * @param model
     */
    public EditArticleModel(ArticleBean model) {
        this.id = model.getAid();
        this.documentId = model.getDocumentId();
        this.title = model.getTitle();
        this.themeId = model.getTheme();
        this.hasBgMusic = model.isBg_music_on();
        // bgMusicModel is always created, even with music off; its name and url are only filled
        // when the article has background music.
        bgMusicModel = new MusicBean();
        if (hasBgMusic) {
            bgMusicModel.setName(model.getBg_music_name());
            bgMusicModel.setUrl(model.getBg_music_url());
        }

        coverEditModel = new ImageEditModel(model.getCover(), model.getCover_sig());
        // Cover images are not carried over from the bean; the list starts empty and only the
        // single cover is rebuilt.
        coverImageList = new ArrayList<>();
        authorBean = model.getAuthor();
        this.view_cnt = model.getView_cnt();
        this.comment_cnt = model.getComment_cnt();

        this.dataList = new ArrayList<>();

        if (model.getChapter_list() != null) {
            for (ChapterBean chapterBean : model.getChapter_list()) {
                EditModel editModel = new EditModel();
                // Text takes precedence, so a chapter flagged with both text and image becomes a
                // text block. A chapter with neither is still added, with no sub-model and its
                // type left at the default 0.
                if (chapterBean.isHas_text()) {
                    editModel.setType(EditModel.EDITTYPE_TEXT);
                    TextEditModel textEditModel = new TextEditModel();
                    textEditModel.setContent(chapterBean.getText_content());
                    String textStyle = chapterBean.getText_style();
                    // Flags are found by substring search anywhere in the style string, and the
                    // style must be non-null here. For example, "bold align-left small" yields
                    // bold, left aligned and little size.
                    if (textStyle.indexOf("bold") != -1) {
                        //加粗
                        textEditModel.setStyleType(TextEditModel.TEXTEDITTYPE_STYLE_BOLD);
                    } else {
                        //不加粗
                        textEditModel.setStyleType(TextEditModel.TEXTEDITTYPE_STYLE_UNBOLD);
                    }


                    // Any style without "align-left" is centered, so no separate center token is
                    // needed.
                    if (textStyle.indexOf("align-left") != -1) {
                        //居左
                        textEditModel.setAignType(TextEditModel.TEXTEDITTYPE_AIGN_LEFT);
                    } else {
                        //居中
                        textEditModel.setAignType(TextEditModel.TEXTEDITTYPE_AIGN_MIDDLE);
                    }

                    // "small" is tested before "middle", and a style naming neither gets the big
                    // size.
                    if (textStyle.indexOf("small") != -1) {
                        textEditModel.setTextSizeType(TextEditModel.TEXTEDITTYPE_TEXTSIZE_LITTLE);
                    } else if (textStyle.indexOf("middle") != -1) {
                        textEditModel.setTextSizeType(TextEditModel.TEXTEDITTYPE_TEXTSIZE_MIDDLE);
                    } else {
                        textEditModel.setTextSizeType(TextEditModel.TEXTEDITTYPE_TEXTSIZE_BIG);
                    }

                    //颜色类型
                    int start = textStyle.indexOf("color");
                    // The color token runs from "color" to the next space or the end of the
                    // string. For example, "bold colorRed small" gives "colorRed", with the
                    // "color" prefix kept. A style without one keeps the default color.
                    int end = textStyle.indexOf(" ", start);
                    String colorStr = start == -1 ? textEditModel.getColorType() : end != -1 ? textStyle.substring(start, end) : textStyle.substring(start, textStyle.length());
                    textEditModel.setColorType(colorStr);
                    editModel.setTextEditModel(textEditModel);

                } else if (chapterBean.isHas_image()) {
                    editModel.setType(EditModel.EDITTYPE_IMAGE);
                    ImageEditModel imageEditModel = new ImageEditModel(chapterBean.getImage_url(), chapterBean.getImage_sig());
                    editModel.setImageEditModel(imageEditModel);
                }
                dataList.add(editModel);
            }

        } else {
            // A bean with no chapter list gives an empty body rather than null.
            dataList = new ArrayList<>();
        }
    }


    public List<ImageEditModel> getCoverImageList() {
        return coverImageList;
    }

    public void setCoverImageList(List<ImageEditModel> coverImageList) {
        this.coverImageList = coverImageList;
    }

    public ImageEditModel getCoverEditModel() {
        return coverEditModel;
    }

    public void setCoverEditModel(ImageEditModel coverEditModel) {
        this.coverEditModel = coverEditModel;
    }

    public List<EditModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<EditModel> dataList) {
        this.dataList = dataList;
    }


    public boolean isHasBgMusic() {
        return hasBgMusic;
    }

    public void setHasBgMusic(boolean hasBgMusic) {
        this.hasBgMusic = hasBgMusic;
    }

    public MusicBean getBgMusicModel() {
        return bgMusicModel;
    }

    public void setBgMusicModel(MusicBean bgMusicModel) {
        this.bgMusicModel = bgMusicModel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    public int getComment_cnt() {
        return comment_cnt;
    }

    public void setComment_cnt(int comment_cnt) {
        this.comment_cnt = comment_cnt;
    }
}
