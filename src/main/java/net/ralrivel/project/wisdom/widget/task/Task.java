/*
 * Runs a subclass's obtainData on a new thread named after the task ID, passing the task itself
 * and a null condition. The result is dropped and any exception is only printed. setTaskID returns
 * this, so it can be chained before start.
 */
package net.ralrivel.project.wisdom.widget.task;

/**
 * 后台任务：start()在新线程中执行obtainData(this, null)
 */
public abstract class Task {

    private int mTaskID;

    public Task setTaskID(int taskID) {
        this.mTaskID = taskID;
        return this;
    }

    public int getTaskID() {
        return mTaskID;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    obtainData(Task.this, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Task-" + mTaskID).start();
    }

    public abstract Object obtainData(Task task, Object taskCondition) throws Exception;
}
