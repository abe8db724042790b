/*
 * isMobile wants 11 digits, "1" then 3–9; isEmail needs a dotted domain, so "abc@mail" fails.
 */
package com.galtavia.ZiYou.utils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class Validator {

    public static boolean isMobile(String mobile) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
