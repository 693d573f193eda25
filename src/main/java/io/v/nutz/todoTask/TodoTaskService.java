/*
 * Saves to-do task changes through a Nutz Dao that the IoC container injects into this bean.
 */
package io.v.nutz.todoTask;

import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean
public class TodoTaskService implements TodoTaskInterface {

    @Inject
    private Dao dao;

    public void updateTask(TodoTask todoTask) {
        dao.update(todoTask);
    }
}
