/*
 * One public field, invite_code, read and written directly.
 */
package com.lanrenia.sdk.net.bean;

public class InviteCodeBean {
    public String invite_code;
}
