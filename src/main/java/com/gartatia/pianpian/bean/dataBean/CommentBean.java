/*
 * A comment with its publisher, text, time and, for a reply, the comment it answers. Fields are
 * public and the getters only read them, so values are written to the fields directly.
 */
package com.gartatia.pianpian.bean.dataBean;

import java.io.Serializable;

public class CommentBean implements Serializable{
    public String cid;
    /**
     * Starts as an empty AuthorBean, so getPublisher is non-null unless the field is reassigned.
     */
    public AuthorBean publisher = new AuthorBean();
    public String content;
    public String pubtime;
    /**
     * Null means the comment answers no other comment; read it through getReplyTo and check for
     * null before use.
     */
    public ReopleTo reply_to = null;
    public boolean opable;

    public String getCid() {
        return cid;
    }

    public AuthorBean getPublisher() {
        return publisher;
    }

    public String getContent() {
        return content;
    }

    public String getPubtime() {
        return pubtime;
    }

    public ReopleTo getReplyTo() {
        return reply_to;
    }

    public boolean getOpable() {
        return opable;
    }

    /**
     * The nested publisher and reply_to print through their own toString, and a missing reply
     * prints as null.
     */
    @Override
    public String toString() {
        return "CommentBean{" +
                "cid='" + cid + '\'' +
                ", publisher=" + publisher +
                ", content='" + content + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", reply_to=" + reply_to +
                ", opable='" + opable + '\'' +
                '}';
    }

    /**
     * Static nested class, Serializable like CommentBean, so a comment with its reply can be
     * serialized as a whole.
     */
    public static class ReopleTo implements Serializable{
        public String cid;
        /**
         * Also starts as an empty AuthorBean rather than null.
         */
        public AuthorBean publisher = new AuthorBean();
        public String content;
        public String pubtime;
        public String getCid() {
            return cid;
        }

        public AuthorBean getPublisher() {
            return publisher;
        }

        public String getContent() {
            return content;
        }

        public String getPubtime() {
            return pubtime;
        }

        @Override
        public String toString() {
            return "ReopleTo{" +
                    "cid='" + cid + '\'' +
                    ", publisher=" + publisher +
                    ", content='" + content + '\'' +
                    ", pubtime='" + pubtime + '\'' +
                    '}';
        }
    }
}
