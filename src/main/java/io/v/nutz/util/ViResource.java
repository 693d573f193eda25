/*
 * Builds the process-wide IoC container from the ioc/ JSON files plus the annotated beans under
 * io.v.nutz, and takes its dao. It then creates any entity tables missing from the database.
 */
package io.v.nutz.util;

import org.nutz.dao.Dao;
import org.nutz.dao.util.Daos;
import org.nutz.ioc.Ioc;
import org.nutz.ioc.impl.NutIoc;
import org.nutz.ioc.loader.annotation.AnnotationIocLoader;
import org.nutz.ioc.loader.combo.ComboIocLoader;
import org.nutz.ioc.loader.json.JsonLoader;

/**
 * @description 全局资源：ioc 容器与 dao，首次使用时创建，并建好缺少的表
 */
public class ViResource {

    public static Ioc ioc = new NutIoc(new ComboIocLoader(new JsonLoader("ioc/"), new AnnotationIocLoader("io.v.nutz")));

    public static Dao dao = ioc.get(Dao.class, "dao");

    static {
        // Static initializers run in textual order, so this runs after dao is set; false keeps
        // existing tables and their rows.
        Daos.createTablesInPackage(dao, "io.v.nutz", false);
    }
}
