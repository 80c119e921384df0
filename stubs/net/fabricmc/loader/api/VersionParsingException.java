package net.fabricmc.loader.api;

/**
 * Stand-in for Fabric Loader's API: a version string that is not a version.
 */
public class VersionParsingException extends Exception {
	public VersionParsingException(String message) {
		super(message);
	}
}
