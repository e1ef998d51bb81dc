package com.lanrenia.sdk.ui.observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps observers and notifies them. Notifications come from worker threads while observers are
 * added and removed on the UI thread, so the list is copy-on-write.
 */
public class Subject {
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public void addObserver(Observer observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Notifies with type 0, which no observer acts on.
     */
    public void notifyObserver() {
        notifyObserver(0);
    }

    public void notifyObserver(int type) {
        for (Observer observer : observers) {
            observer.update(type);
        }
    }
}
