/*
 * Starts a Node process for the server script, learns its port from the first line it prints, then
 * drives it over plain HTTP: emit and control post JSON to its /test/ paths, received reads back
 * what clients sent, and login and await let tests wait on the client. Tests create it before the
 * client and close it through try-with-resources, which ends the process.
 */
package com.pelbebex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.socket.SocketInstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the ranked server stand-in (stubs/ranked-server) on a free port for a test class and points
 * the mod at it.
 */
public class RankedServer implements AutoCloseable {
	private static final HttpClient HTTP = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
	private final Process process;
	private final String base;

	public RankedServer() throws IOException {
		// Port 0 is passed to the script, and stderr is merged so an early error line is what the
		// check below reports.
		process = new ProcessBuilder("node", System.getProperty("ranked.server"), "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (line == null || !line.startsWith("listening ")) throw new IOException("ranked server did not start: " + line);
		// A first line of listening 41234 gives localhost:41234.
		String address = "localhost:" + line.substring("listening ".length());
		System.setProperty("pelbebex.server", address);
		base = "http://" + address;
	}

	private void post(String path, JsonObject body) {
		try {
			// The response is ignored; only transport failures and interrupts surface, as
			// IllegalStateException.
			HTTP.send(HttpRequest.newBuilder(URI.create(base + path)).POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Pushes an event to every connected client, as the server would.
	 */
	public void emit(String event, Object... args) {
		JsonObject body = new JsonObject();
		body.addProperty("event", event);
		// The args array becomes a JSON array, so emit("match", 3, "x") sends
		// {"event":"match","args":[3,"x"]}.
		body.add("args", PelbeBexClient.GSON.toJsonTree(args));
		post("/test/emit", body);
	}

	/**
	 * Sends a test control request; pairs are its keys and values in turn.
	 */
	public void control(String path, Object... pairs) {
		JsonObject body = new JsonObject();
		// An odd number of pairs throws ArrayIndexOutOfBoundsException and a non-String key
		// ClassCastException; control("queue", "size", 2) posts {"size":2} to /test/queue.
		for (int i = 0; i < pairs.length; i += 2) body.add((String) pairs[i], PelbeBexClient.GSON.toJsonTree(pairs[i + 1]));
		post("/test/" + path, body);
	}

	/**
	 * The arguments of every received event of that name, oldest first.
	 */
	public List<JsonArray> received(String event) {
		try {
			String body = HTTP.send(HttpRequest.newBuilder(URI.create(base + "/test/received")).build(), HttpResponse.BodyHandlers.ofString()).body();
			List<JsonArray> result = new ArrayList<>();
			for (JsonElement element : JsonParser.parseString(body).getAsJsonArray()) {
				// The whole log is fetched on each call, and every entry must carry event and
				// args.
				if (element.getAsJsonObject().get("event").getAsString().equals(event)) result.add(element.getAsJsonObject().getAsJsonArray("args"));
			}
			return result;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Connects the client and waits until the server's hello has been handled to its end, which
	 * drops the queue in play.
	 */
	public static void login() throws InterruptedException {
		// A queue is set first so that the finished hello has one to drop.
		PelbeBexClient.setCurrentQueue(new OnlineQueue(MatchType.CASUAL));
		SocketInstance.getInstance().connect();
		await(() -> PelbeBexClient.getCurrentQueue().isEmpty());
	}

	/**
	 * Waits up to 20 s for the condition, running the client's queued tasks meanwhile.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 400 tries of 50 ms make the 20 s; a condition already true returns at once.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			net.minecraft.class_310.method_1551().method_1523(false);
		}
		// Checked once more so a condition met during the last frame still passes.
		if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
	}

	@Override
	public void close() {
		process.destroy();
	}
}
