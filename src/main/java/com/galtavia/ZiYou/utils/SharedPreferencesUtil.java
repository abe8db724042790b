/*
 * Wraps one private SharedPreferences file in two private helpers, and every public setter and
 * getter goes through them with a fixed key string. Setters write with apply(), so later reads in
 * the same process see the change at once, while the disk write happens in the background. Nothing
 * is cached here: each call looks the file up again through the given Context. cleanData empties
 * the whole file, after which every getter returns "".
 */
package com.galtavia.ZiYou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data, kept in the app's SharedPreferences. A value never set reads as "".
 */
public class SharedPreferencesUtil {

    /**
     * File name passed to getSharedPreferences. Every key below lives in this one file, so
     * renaming it would make the app start with all values empty.
     */
    private static final String NAME = "ZiYou";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Android returns the same
        // SharedPreferences instance for the same name within a process.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void setString(Context context, String key, String value) {
        // apply() returns without waiting for the disk write. Passing a null value removes the
        // key, so the matching getter then returns "".
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        // "" is the default for a missing key, so callers cannot tell an unset value from one
        // stored as "".
        return getPreferences(context).getString(key, "");
    }

    public static void cleanData(Context context) {
        // Removes every key in the file, including city and "pass", not only the login values.
        getPreferences(context).edit().clear().apply();
    }

    public static void setState(Context context, String value) {
        setString(context, "state", value);
    }

    public static void setToken(Context context, String value) {
        setString(context, "token", value);
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static void setHeardUril(Context context, String value) {
        setString(context, "heard_url", value);
    }

    public static void setUserId(Context context, String value) {
        setString(context, "user_id", value);
    }

    public static void setNiCheng(Context context, String value) {
        setString(context, "nicheng", value);
    }

    public static String getNiCheng(Context context) {
        return getString(context, "nicheng");
    }

    public static void setPhone(Context context, String value) {
        setString(context, "phone", value);
    }

    public static void setCardNumber(Context context, String value) {
        setString(context, "card_number", value);
    }

    public static String getCardNumber(Context context) {
        return getString(context, "card_number");
    }

    public static void setCardHolder(Context context, String value) {
        setString(context, "card_holder", value);
    }

    public static String getCardHolder(Context context) {
        return getString(context, "card_holder");
    }

    public static void setOpeningBank(Context context, String value) {
        setString(context, "opening_bank", value);
    }

    public static String getOpeningBank(Context context) {
        return getString(context, "opening_bank");
    }

    public static void setMobile(Context context, String value) {
        setString(context, "mobile", value);
    }

    public static void setCityId(Context context, String value) {
        setString(context, "city_id", value);
    }

    public static String getCityId(Context context) {
        return getString(context, "city_id");
    }

    public static void setCity(Context context, String value) {
        setString(context, "city", value);
    }

    public static String getCity(Context context) {
        return getString(context, "city");
    }

    public static void setUserXx(Context context, String value) {
        setString(context, "user_xx", value);
    }

    public static String getUserXx(Context context) {
        return getString(context, "user_xx");
    }

    public static void setUserXz(Context context, String value) {
        setString(context, "user_xz", value);
    }

    public static String getUserXz(Context context) {
        return getString(context, "user_xz");
    }

    public static void setUserAiHao(Context context, String value) {
        setString(context, "user_aihao", value);
    }

    public static String getUserAiHao(Context context) {
        return getString(context, "user_aihao");
    }

    public static void setUserJieShao(Context context, String value) {
        setString(context, "user_jieshao", value);
    }

    public static String getUserJieShao(Context context) {
        return getString(context, "user_jieshao");
    }

    public static void setUserJingyan(Context context, String value) {
        setString(context, "user_jingyan", value);
    }

    public static String getUserJingyan(Context context) {
        return getString(context, "user_jingyan");
    }

    /**
     * The list Home's "more" links open in Find: "1" road books, "2" navigators.
     */
    public static void setPass(Context context, String value) {
        // Stored as a plain string, and getPass returns it unchecked. Any value other than "1" or
        // "2", or "" when it was never set, reaches the caller as it is.
        setString(context, "pass", value);
    }

    public static String getPass(Context context) {
        return getString(context, "pass");
    }
}
