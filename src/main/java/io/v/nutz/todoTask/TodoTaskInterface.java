/*
 * Declares the one operation for saving changes to a to-do task.
 */
package io.v.nutz.todoTask;

public interface TodoTaskInterface {

    void updateTask(TodoTask todoTask);
}
