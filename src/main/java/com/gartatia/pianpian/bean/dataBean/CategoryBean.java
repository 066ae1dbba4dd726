package com.gartatia.pianpian.bean.dataBean;

import java.io.Serializable;

/**
 * 文章分类，selected 只在本地标记选中
 */
public class CategoryBean implements Serializable {
    private String channel_id;
    private String name;
    private String image;
    private boolean selected;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
