package net.minecraft;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's thread executor: a queue of tasks run when its owner asks.
 */
public abstract class class_4093<R extends Runnable> implements Executor {
	private final String name;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	protected class_4093(String name) {
		this.name = name;
	}

	@Override
	public void execute(Runnable runnable) {
		// Always queues, even from the owning thread, where Minecraft runs the task at once;
		// method_5385 below likewise never runs inline.
		method_18858(method_16211(runnable));
	}

	public void method_18858(Runnable task) {
		tasks.add(task);
	}

	public void method_16901(Object task) {
		method_18858((Runnable) task);
	}

	/**
	 * Wraps a task the way this executor queues it.
	 */
	protected Runnable method_16211(Runnable task) {
		return task;
	}

	protected boolean method_18856(Runnable task) {
		return true;
	}

	protected void method_18859(Runnable task) {
		task.run();
	}

	public void method_18855() {
		tasks.clear();
	}

	public boolean method_16075() {
		Runnable task = tasks.peek();
		if (task == null || !method_18856(task)) return false;
		tasks.remove();
		method_18859(task);
		return true;
	}

	public int method_21684() {
		return tasks.size();
	}

	public <V> CompletableFuture<V> method_5385(Supplier<V> task) {
		return CompletableFuture.supplyAsync(task, this);
	}
}
