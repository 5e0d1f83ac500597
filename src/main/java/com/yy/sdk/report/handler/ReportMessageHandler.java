/*
 * Keeps a list of pending tasks and runs at most one, the oldest, each time a message reaches this
 * handler on its looper's thread, so each sent message consumes one queued task.
 */
package com.yy.sdk.report.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.sdk.report.task.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportMessageHandler extends Handler {

    List<Task> pendingTasks = new ArrayList<>();

    public ReportMessageHandler(Looper looper) {
        super(looper);
    }

    public void addTask(Task task){
        pendingTasks.add( task );
    }

    /**
     * Removes and returns the first task, or null when the list is empty.
     */
    public Task pollTask(){
        Iterator<Task> iterator = pendingTasks.iterator();
        if(iterator.hasNext()){
            Task task = iterator.next();
            iterator.remove();
            return task;
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage( msg );
        Task task = pollTask();
        if(task != null){
            task.execute();
        }
    }
}
