/*
 * Converts between epoch milliseconds and date strings with SimpleDateFormat, using the device's
 * default time zone and locale. The parsing methods return 0 when the text doesn't match their
 * pattern, so 0 also serves as the failure value.
 */
package com.galtavia.ZiYou.okhttp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳与 毫秒数互相转换 时间格式转换工具
 */
public class TimeUtils {

    public static long getShuZi(String time) {
        long shuzi = 0;
        // A new formatter is created on each call, so no instance is shared between threads;
        // SimpleDateFormat isn't thread-safe.
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try
        {
            // The pattern needs both the date and hour:minute. Text with no time part throws
            // ParseException here, and the method returns 0.
            date = format.parse(time);
            shuzi=date.getTime();

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return shuzi;
    }





    /**
     * Current time in epoch milliseconds, the same value System.currentTimeMillis() gives.
     */
    public static long getShuZi() {
        long shuzi = 0;
        Date date =new Date();
       try {
           shuzi=date.getTime();
       }catch (Exception e){
           e.printStackTrace();
       }

        return shuzi;
    }
    public static String getTimeString(long shuzi) {
        String retime = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(shuzi);
            retime = simpleDateFormat.format(date);
        return retime;
    }
    public static String getTimeStringMiao(long shuzi) {
        String retime = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(shuzi);
        retime = simpleDateFormat.format(date);
        return retime;
    }
    public static String getTimeString2(long shuzi) {
        String retime = null;
        // Single-letter H and m are unpadded, so 9 hours 5 minutes prints as "9:5".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd H:m");
        Date date = new Date(shuzi);
        retime = simpleDateFormat.format(date);
        return retime;
    }
    public static long getShuZi2(String time) {
        long shuzi = 0;
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = format.parse(time);
            shuzi=date.getTime();

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return shuzi;
    }

}
