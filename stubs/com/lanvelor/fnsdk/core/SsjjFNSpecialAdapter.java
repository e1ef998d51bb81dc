// Stand-in for the FN host framework's base class of channel-specific extra APIs.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public abstract class SsjjFNSpecialAdapter {

    public abstract boolean isSurportApi(String api);

    public abstract void init(Activity activity, SsjjFNAdapter adapter);

    public abstract void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener);
}
