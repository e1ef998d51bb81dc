package com.lanrenia.sdk.ui.observer;

/**
 * Told by a Subject that data of a type changed. May be called on any thread.
 */
public interface Observer {
    void update(int type);
}
