package com.pribetra.plugin.util;

/**
 * Runs each task on a thread of its own, off the main thread; the tasks report back through a
 * Handler.
 */
public class TaskRunner {

	private TaskRunner() {
	}

	public static void execute(Runnable task) {
		new Thread(task).start();
	}
}
