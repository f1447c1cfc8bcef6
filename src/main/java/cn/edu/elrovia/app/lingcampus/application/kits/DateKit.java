/*
 * Formats the current date for the app_token and for cache keys, using the device's default time
 * zone.
 */
package cn.edu.elrovia.app.lingcampus.application.kits;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateKit {
    /**
     * 当前日期，如 20171121（用于 app_token）
     */
    public String currentDate() {
        return format("yyyyMMdd");
    }

    /**
     * 当前日期，如 2017-11-21（课表缓存的键）
     */
    public String currentDate2() {
        return format("yyyy-MM-dd");
    }

    private String format(String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
