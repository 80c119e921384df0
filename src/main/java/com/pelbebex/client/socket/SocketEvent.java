/*
 * Splits an event's arguments into payloads and a trailing code, and hands the payloads out in
 * order through a forward-only cursor that every typed getter advances by one.
 */
package com.pelbebex.client.socket;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * One event from the server: its payloads, read in order, and the code that acknowledges it.
 */
public class SocketEvent {
    private final String event;
    private final Object[] payloads;
    @Nullable
    private final String code;
    /**
     * Cursor into payloads; it is never reset, so each payload can be read only once.
     */
    private int index = 0;

    /**
     * The last argument is the event's code; the ones before it are its payloads.
     */
    public SocketEvent(String event, Object[] args) {
        // For args ["a", 3, "x7"] the payloads become ["a", 3] and the code "x7"; with no args the
        // payloads stay empty and the code is null, and a null last argument becomes the text
        // "null".
        this(event, args.length == 0 ? args : Arrays.copyOf(args, args.length - 1), args.length == 0 ? null : String.valueOf(args[args.length - 1]));
    }

    public SocketEvent(String event, Object[] payloads, @Nullable String code) {
        this.event = event;
        this.payloads = payloads;
        this.code = code;
    }

    public String getEvent() {
        return event;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public Object[] getPayloads() {
        return payloads;
    }

    public boolean hasNext() {
        return index < payloads.length;
    }

    public Object next() {
        // Reading past the last payload throws ArrayIndexOutOfBoundsException, so check hasNext
        // first.
        return payloads[index++];
    }

    public String getNextString() {
        return String.valueOf(next());
    }

    public boolean getNextBoolean() {
        Object value = next();
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public int getNextInteger() {
        Object value = next();
        // A Number is truncated, so 3.9 gives 3; text must be a whole number or parseInt throws
        // NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    /**
     * Reads a JSON array sent as an array or as its text.
     */
    public JsonArray getNextJsonArray() {
        return JsonParser.parseString(String.valueOf(next())).getAsJsonArray();
    }

    @Override
    public String toString() {
        return event + Arrays.toString(payloads) + (code == null ? "" : " #" + code);
    }
}
