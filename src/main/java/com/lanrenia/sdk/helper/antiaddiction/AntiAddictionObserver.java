package com.lanrenia.sdk.helper.antiaddiction;

/**
 * Told when a limit is reached; called on the subject's timer thread.
 */
public interface AntiAddictionObserver {
    void updateLimit(AntiAddictionStatus status);
}
