/*
 * Maps rows of the sys_user table for Nutz Dao, with id as the name key and getters for the id,
 * login name, user name and unit id.
 */
package io.v.nutz.sys.models;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 用户
 */
@Table("sys_user")
public class Sys_user {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private String loginname;
    private String username;
    private String unitid;
    //是否本单位代表团团长
    private Boolean isHead;

    public String getId() {
        return id;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getUsername() {
        return username;
    }

    public String getUnitid() {
        return unitid;
    }
}
