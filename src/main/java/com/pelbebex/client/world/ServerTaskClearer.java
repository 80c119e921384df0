/*
 * Implemented by the integrated server; WorldCreator calls ranked$stopAllTasks only while
 * ranked$hasStop is false.
 */
package com.pelbebex.client.world;

public interface ServerTaskClearer {
	void ranked$stopAllTasks();

	boolean ranked$hasStop();
}
