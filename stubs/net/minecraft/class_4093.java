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
		method_18858(runnable);
	}

	public void method_18858(Runnable task) {
		tasks.add(task);
	}

	public void method_18855() {
		tasks.clear();
	}

	public boolean method_16075() {
		Runnable task = tasks.poll();
		if (task == null) return false;
		task.run();
		return true;
	}

	public int method_21684() {
		return tasks.size();
	}

	public <V> CompletableFuture<V> method_5385(Supplier<V> task) {
		return CompletableFuture.supplyAsync(task, this);
	}
}
