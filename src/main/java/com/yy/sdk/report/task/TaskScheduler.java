/*
 * Runs submitted tasks one at a time on a background worker, in submission order. getInstance
 * lazily builds one shared scheduler, whose constructor starts WORKER_COUNT TaskWorker runnables
 * on a fixed pool, all taking from one priority queue. submit stamps each task with a rising
 * sequence number, so Task.compareTo makes the queue first-in, first-out. If a
 * NoClassDefFoundError is raised while queueing, submit instead hands the task to a
 * ReportMessageHandler on its own handler thread.
 */
package com.yy.sdk.report.task;

import android.os.HandlerThread;

import com.yy.report.util.Logger;
import com.yy.sdk.report.handler.ReportMessageHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler{
	
	private static TaskScheduler instance ;
	
	public TaskScheduler(){
		try {
			queue = new PriorityBlockingQueue<Task>();
			executor = Executors.newFixedThreadPool(WORKER_COUNT);
			for (int i = 0; i < WORKER_COUNT; i++) {
				workers[i] = new TaskWorker(queue);
				executor.execute(workers[i]);
			}
		} catch (NoClassDefFoundError error) {
			error.printStackTrace();
		}
	}
	
	public static synchronized TaskScheduler getInstance(){
		if(instance==null){
			instance = new TaskScheduler();
		}
		return instance;

	}
	
	private PriorityBlockingQueue<Task> queue;
	private ExecutorService executor ;
	private static final int WORKER_COUNT = 1;
	private TaskWorker[] workers = new TaskWorker[WORKER_COUNT];
	private AtomicInteger sequence = new AtomicInteger();
	private ReportMessageHandler handler;
	
	public boolean submit(Task task){
		try {
			// The sequence starts at 1 and rises with each submit, so any order the caller set
			// beforehand is overwritten.
			task.setOrder(sequence.incrementAndGet());
			return queue.add(task);
		} catch (NoClassDefFoundError error) {
			error.printStackTrace();
			Logger.error("report error:%s", error.getMessage());
			
			// 替代方案
			if(handler==null){
				// 创建子线程
				HandlerThread handlerThread = new HandlerThread("AlternateHandler");
				handlerThread.start();		
				handler = new ReportMessageHandler(handlerThread.getLooper());
			}
			handler.addTask(task);
			handler.sendEmptyMessageDelayed(0, 50);
			return false;
		}
	}
}
