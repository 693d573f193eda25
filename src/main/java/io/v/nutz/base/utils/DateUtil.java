/*
 * Returns the current time as text by calling Hutool's DateUtil.now.
 */
package io.v.nutz.base.utils;

public class DateUtil {

    //当前时间，格式 yyyy-MM-dd HH:mm:ss
    public static String getDateTime() {
        return cn.hutool.core.date.DateUtil.now();
    }
}
