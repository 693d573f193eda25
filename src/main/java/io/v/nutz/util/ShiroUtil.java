/*
 * Reads a property of the current Shiro principal by reflection. getUserId expects that principal
 * to hold a String id, as the Sys_user bound by the tests does.
 */
package io.v.nutz.util;

import org.apache.shiro.SecurityUtils;
import org.nutz.lang.Mirror;

/**
 * @description 当前登录用户（Shiro 主体的 principal，一个 Sys_user）
 */
public class ShiroUtil {

    public static Object getPrincipalProperty(String property) {
        Object principal = SecurityUtils.getSubject().getPrincipal();
        return Mirror.me(principal).getValue(principal, property);
    }

    public static String getUserId() {
        return (String) getPrincipalProperty("id");
    }
}
