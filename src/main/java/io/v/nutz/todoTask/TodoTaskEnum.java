/*
 * Holds the states a to-do task can be in: pending or complete.
 */
package io.v.nutz.todoTask;

public interface TodoTaskEnum {

    enum TaskStatus {
        PENDING, COMPLETE
    }
}
