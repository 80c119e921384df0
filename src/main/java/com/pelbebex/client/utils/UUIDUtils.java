/*
 * Reads bare or dashed UUID text and writes the bare form.
 */
package com.pelbebex.client.utils;

import java.util.UUID;

/**
 * UUIDs as the server writes them: 32 hex digits without dashes (dashed text is read too).
 */
public class UUIDUtils {
    public static UUID fromString(String string) {
        if (string.contains("-")) return UUID.fromString(string);
        // The first 16 hex digits form the high half; text shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        return new UUID(Long.parseUnsignedLong(string.substring(0, 16), 16), Long.parseUnsignedLong(string.substring(16), 16));
    }

    public static String toString(UUID uuid) {
        return uuid.toString().replace("-", "");
    }
}
