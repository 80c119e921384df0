package net.fabricmc.loader.api;

import java.util.Arrays;

/**
 * Stand-in for Fabric Loader's API: a dotted numeric version ("1.4.2"; a "-suffix" or "+build" is
 * ignored), ordered part by part.
 */
public interface Version extends Comparable<Version> {
	String getFriendlyString();

	static Version parse(String string) throws VersionParsingException {
		String core = string.split("[-+]", 2)[0];
		int[] parts;
		try {
			parts = Arrays.stream(core.split("\\.")).mapToInt(Integer::parseInt).toArray();
		} catch (NumberFormatException e) {
			// Fabric Loader falls back to a plain string version here instead of throwing.
			throw new VersionParsingException("Not a version: " + string);
		}
		return new Version() {
			@Override
			public String getFriendlyString() {
				return string;
			}

			@Override
			public int compareTo(Version other) {
				int[] otherParts = Arrays.stream(other.getFriendlyString().split("[-+]", 2)[0].split("\\.")).mapToInt(Integer::parseInt).toArray();
				return Arrays.compare(parts, otherParts);
			}

			@Override
			public String toString() {
				return string;
			}
		};
	}
}
