package com.ta.tfg.thread;

/**
 * A worker thread that runs runThis and then onTaskComplete, both on the worker thread.
 */
public abstract class CallbackThread extends Thread {

	public abstract void runThis();

	public abstract void onTaskComplete();

	@Override
	public void run() {
		runThis();
		onTaskComplete();
	}
}
