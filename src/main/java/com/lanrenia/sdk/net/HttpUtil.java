package com.lanrenia.sdk.net;

import java.util.Map;

public class HttpUtil {

    /**
     * Appends the params to the url as a query, after "?" or, if the url has a query, "&".
     */
    public static String spliceUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLUtil.urlEncode(e.getKey()))
                    .append('=').append(URLUtil.urlEncode(e.getValue()));
        }
        return sb.toString();
    }
}
