package com.lanrenia.sdk.helper.antiaddiction;

/**
 * Limits raised for a minor: 90 minutes online, and the night hours 22:00-08:00.
 */
public enum AntiAddictionStatus {
    ONLINE_NINETY_MIN,
    NIGHT
}
