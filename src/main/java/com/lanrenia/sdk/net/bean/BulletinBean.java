/*
 * A notice entry with id, type, title, content, link, images and a read flag.
 */
package com.lanrenia.sdk.net.bean;

public class BulletinBean {
    private String msg_id;
    private String type;
    private String title;
    private String content;
    private String url;
    private String imageLinks;
    private String has_read;

    public String getMsg_id() {
        return msg_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageLinks() {
        return imageLinks;
    }

    public void setHas_read(String has_read) {
        this.has_read = has_read;
    }

    /**
     * True only when has_read is exactly "1". A null or any other value counts as unread.
     * PublicFunHelper sets "1" for ids saved locally as read.
     */
    public boolean hasRead() {
        return "1".equals(has_read);
    }
}
