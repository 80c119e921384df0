package net.minecraft;

/**
 * Stand-in for Minecraft's server task: a task the server queues.
 */
public class class_3738 implements Runnable {
	private final Runnable runnable;

	/**
	 * Records no creation tick, unlike Minecraft's server task.
	 */
	public class_3738(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}
}
