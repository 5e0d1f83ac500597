/*
 * Base unit of work for the scheduler's priority queue: subclasses supply execute, and tasks sort
 * by ascending order, so lower numbers run first.
 */
package com.yy.sdk.report.task;

public abstract class Task implements Comparable<Task>{

	private int order ;
	protected String name ="";

	@Override
	public int compareTo(Task another) {
		return this.order - another.order;
	}
	
	public String getName(){
		return name;
	}
	
	public int getOrder(){
		return order;
	}
	
	public void setOrder(int order){
		this.order = order;
	}

	public Task() {
	}

	public Task(String name) {
		this.name = name;
	}

	public abstract void execute();
}
