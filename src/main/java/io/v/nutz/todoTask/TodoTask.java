package io.v.nutz.todoTask;

import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

/**
 * @description 待办任务
 */
@Table("todo_task")
public class TodoTask {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;
    private String bizId;
    private String bizType;
    /**
     * Holds a login name, such as h001, rather than a user id.
     */
    private String processorId;
    //见 TodoTaskEnum.TaskStatus
    private String status;

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
