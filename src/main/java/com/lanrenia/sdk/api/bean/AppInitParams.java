/*
 * Carries the two GDT settings a game passes to SDKYX.onApplicationCreate; both start null and are
 * stored exactly as set, without checks.
 */
package com.lanrenia.sdk.api.bean;

public class AppInitParams {
    private String GDTUserActionSetID;
    private String GDTAppKey;

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }
}
