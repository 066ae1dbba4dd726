package com.gartatia.pianpian.bean.dataBean;

import java.util.List;

/**
 * 消息。msg_highlight 与 content_highlight 为 [起点, 长度]，timestamp 为秒
 */
public class MessageBean {
    private AuthorBean author;
    private String msg;
    private List<Integer> msg_highlight;
    private String type;
    private String content;
    private List<Integer> content_highlight;
    private long aid;
    private long cid;
    private String timestamp;
    private boolean reply;

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Integer> getMsg_highlight() {
        return msg_highlight;
    }

    public void setMsg_highlight(List<Integer> msg_highlight) {
        this.msg_highlight = msg_highlight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Integer> getContent_highlight() {
        return content_highlight;
    }

    public void setContent_highlight(List<Integer> content_highlight) {
        this.content_highlight = content_highlight;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }
}
