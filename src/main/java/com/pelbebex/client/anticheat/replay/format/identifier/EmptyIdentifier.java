/*
 * Every instance equals every other and hashes to 0, so used as map keys they all collapse into
 * one entry.
 */
package com.pelbebex.client.anticheat.replay.format.identifier;

/**
 * The identifier of a timeline about the recorded player itself: it carries no data.
 */
public class EmptyIdentifier {
	@Override
	public boolean equals(Object o) {
		return o instanceof EmptyIdentifier;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
