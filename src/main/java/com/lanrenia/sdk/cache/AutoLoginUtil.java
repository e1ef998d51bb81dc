/*
 * Keeps a history of login names and their passwords in shared preferences under a single key, as
 * one JSON object that maps each name to its password in Base64 text. saveAccountInfo reads the
 * whole map through SPUtil, replaces one entry and writes the whole map back. Every getter
 * re-reads and re-parses the stored JSON on each call, so nothing is held in memory between calls.
 */
package com.lanrenia.sdk.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoLoginUtil {
    private static String AUTO_LOGIN = "AUTO_LOGIN";

    /**
     * getHistoryList is called twice here, and each call re-reads preferences. The result is an
     * empty string when no account was ever saved.
     */
    public static String getLastLoginUserName(Context context) {
        if (getHistoryList(context).size() > 0) {
            return getHistoryList(context).get(0);
        }
        return "";
    }
    /**
     * A non-empty name looks up its stored Base64 value and decodes it back to the password's
     * bytes.
     */
    public static String getLastLoginPwd(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        } else {
            return new String(Base64.decode(getLoginMap(context).get(userName), Base64.NO_WRAP));
        }
    }


    /**
     * The saved names come back in the reverse of the map's iteration order.
     */
    public static List<String> getHistoryList(Context context) {
        List<String> stringList = new ArrayList<>(getLoginMap(context).keySet());
        Collections.reverse(stringList);
        return stringList;
    }

    public static void saveAccountInfo(Context context, String userName, String password) {
        Gson gson = new Gson();
        String result = SPUtil.get(context, AUTO_LOGIN);
        Map<String, String> loginMap;
        if (TextUtils.isEmpty(result)) {
            loginMap = new HashMap<>();
        } else {
            loginMap = gson.fromJson(result, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // Removing before putting moves an existing name to the end of an insertion-ordered map,
        // so getHistoryList lists it first.
        loginMap.remove(userName);
        loginMap.put(userName, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        SPUtil.save(context, AUTO_LOGIN, gson.toJson(loginMap));
    }
    /**
     * A missing or empty stored value gives an empty map rather than null.
     */
    private static Map<String, String> getLoginMap(Context context) {
        Gson gson = new Gson();
        String result = SPUtil.get(context, AUTO_LOGIN);
        Map<String, String> loginMap;
        if (TextUtils.isEmpty(result)) {
            loginMap = new HashMap<>();
        } else {
            loginMap = gson.fromJson(result, new TypeToken<Map<String, String>>() {
            }.getType());
        }

        return loginMap;
    }

}
