package com.lanrenia.sdk.util;

/**
 * Masks for showing a real name and an ID number.
 */
public class RegexUtil {

    /**
     * Keeps the first character: "张三丰" gives "张**".
     */
    public static String idRealname(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        return name.substring(0, 1) + name.substring(1).replaceAll(".", "*");
    }

    /**
     * Keeps the first 4 and last 4 characters: "110101199001011234" gives "1101**********1234".
     */
    public static String idCard(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard == null ? "" : idCard;
        }
        return idCard.substring(0, 4) + idCard.substring(4, idCard.length() - 4).replaceAll(".", "*")
                + idCard.substring(idCard.length() - 4);
    }
}
