/*
 * A card entry with id, name, content and code, all strings with getters and no setters.
 */
package com.lanrenia.sdk.net.bean;

public class CardBean {
    private String id;
    private String name;
    private String content;
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }
}
