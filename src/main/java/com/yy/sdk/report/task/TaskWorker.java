package com.yy.sdk.report.task;

import com.yy.report.util.Logger;

import java.util.concurrent.PriorityBlockingQueue;

public class TaskWorker implements Runnable{
	private PriorityBlockingQueue<Task> queue;
	private boolean quitting;

	public TaskWorker(PriorityBlockingQueue<Task> queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		// Loops until interrupted while quitting is set; any other interrupt, or a task that
		// throws, is logged, and waiting resumes.
		while (true) {
			try {
				Task task = queue.take();
				Logger.debug("Task Name:%s  Task Order:%d",task.getName(),task.getOrder());
				task.execute();
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (quitting) {
					Logger.debug("app exit,quit thread pooll.");
					return;
				}
			} catch (RuntimeException e) {
				// One failing task must not stop the worker that runs every later one.
				e.printStackTrace();
			}

		}
	}

}
