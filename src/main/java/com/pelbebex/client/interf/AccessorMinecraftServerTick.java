/*
 * Declares a single accessor that returns a last tick time as a long.
 */
package com.pelbebex.client.interf;

public interface AccessorMinecraftServerTick {
	long ranked$getLastTickTime();
}
