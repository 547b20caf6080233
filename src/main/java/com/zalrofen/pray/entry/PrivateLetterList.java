/*
 * Holds a conversation's letters as a plain list, together with its page count and the other
 * party's details.
 */
package com.zalrofen.pray.entry;

import java.util.List;

/**
 * Answer to sending a letter: list is the first page of the conversation.
 */
public class PrivateLetterList extends BaseEntry {
    private List<PrivateLetter> list;
    private int totalpage;
    private PrivateUser userinfo;

    public List<PrivateLetter> getList() {
        return list;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public PrivateUser getUserinfo() {
        return userinfo;
    }
}
