// Stand-in for the FN framework's anti-addiction online-time reply:
// {"online_time":"<ms online today>","limit_time":"<ms allowed today, 0 = no limit>"}.
package com.lanvelor.fn.common.realname.core.chenmi.a;

import org.json.JSONObject;

public class a_2 {
    private String onlineTime;
    private String limitTime;

    /** Parses the reply; null when it does not parse or holds no numeric online time. */
    public a_2 a(String json) {
        try {
            JSONObject o = new JSONObject(json);
            onlineTime = String.valueOf(Long.parseLong(o.getString("online_time")));
            limitTime = o.optString("limit_time", "0");
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    /** Today's online time in ms, as digits. */
    public String a() {
        return onlineTime;
    }

    /** Today's allowed online time in ms ("0" = no limit). */
    public String b() {
        return limitTime;
    }
}
