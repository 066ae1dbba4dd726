package com.gartatia.pianpian.bean.dataBean;

/**
 * 主题，selected 只在本地标记选中
 */
public class ThemeBean {
    private String id;
    private String image;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
