/*
 * Static string helpers for URLs. They extract the last path segment, turn key/value pairs into a
 * query string and back again, and UTF-8 encode or decode a value. None of the builders escape
 * keys or values, so callers that need escaping must pass each piece through urlEncode first.
 */
package com.lanrenia.sdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class URLUtil {

    /**
     * 获取路径后缀
     * @param url
     * @return
     */
    public static String urlPathParse(String url) {
        String urls[] = url.split("/");
        String parse = urls[urls.length - 1];
        String[] suffix = parse.split("\\?");
        return suffix[0];
    }

    /**
     * URL 参数解析成Get请求参数
     * @param map
     * @return
     */
    public static String map2get(Map<String,String> map){
        // Builds "?k1=v1&k2=v2" in the map's key iteration order, with only the first pair
        // prefixed by '?'. A null or empty map returns null, not "".
        StringBuffer buffer = new StringBuffer();
        if (null != map && map.size() > 0){
            Set<String> mapSet = map.keySet();
            int count = 0;
            for (String key : mapSet){
                if (count == 0){
                    buffer.append("?" + key);
                    buffer.append("=" + map.get(key));
                }else{
                    buffer.append("&" + key);
                    buffer.append("=" + map.get(key));
                }
                count++;
            }
        }else{
            return null;
        }
        return buffer.toString();
    }

    /**
     * 字符串转 Get 参数 必须是偶数
     * @param strs
     * @return
     */
    public static String string2get(String ...strs){
        // Expects alternating key, value arguments and throws ClassCastException for an empty or
        // odd-length array. Trace for ("a","1","b","2"): append "a", then "=1&", then "b", then
        // "=2" at the last index, giving "a=1&b=2" with no leading '?'.
        if (null == strs || strs.length <= 0 || strs.length % 2 != 0) throw new ClassCastException("strs not complete");
        int count = 1;
        StringBuffer buffer = new StringBuffer();
        buffer.append(strs[0]);
        for (int i = count; i < strs.length;){
            i++;
            if (i % 2 == 0 && i - 1 != strs.length - 1 ){
                buffer.append("=" + strs[i -1] + "&");
            }else if (i - 1 == (strs.length - 1) ){
                //这里是最后一个位置
                buffer.append("=" + strs[i -1]);
            }else{
                buffer.append(strs[i -1]);
            }
        }
        return buffer.toString();
    }

    /**
     * url 的 Get参数 解析成 map
     * @param url
     * @return
     */
    public static Map<String,String> url2map(String url){
        // Everything after the first '?' is parsed; with no '?', indexOf returns -1, so the whole
        // string is parsed. Example: "x?a=1&b=2" gives {a=1, b=2}. A pair without '=' throws
        // ArrayIndexOutOfBoundsException, text after a second '=' is dropped, and a repeated key
        // keeps its last value.
        if (null == url || url.length() <= 0) throw new ClassCastException("url not complete");
        Map<String,String> map = new HashMap<String,String>();
        String url_index = url.substring(url.indexOf("?") + 1,url.length());
        String configs[] = url_index.split("&");
        for (int i = 0; i < configs.length; i++){
            String config[] = configs[i].split("=");
            map.put(config[0],config[1]);
        }
        return map;
    }

    /**
     * URL 编码
     * @param content
     * @return
     */
    public static String urlEncode(String content){
        try {
           // Form encoding, so a space becomes '+'. If the exception occurs, the literal text
           // "URLEncoder Fail" is returned instead of throwing.
           return URLEncoder.encode(content,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
           return "URLEncoder Fail";
        }
    }

    /**
     * URL 解码
     * @param content
     * @return
     */
    public static String urlDecode(String content){
        try {
            // Reverses form encoding, so '+' becomes a space. If the exception occurs, the literal
            // text "URLDecoder Fail" is returned.
            return URLDecoder.decode(content,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "URLDecoder Fail";
        }
    }
}
