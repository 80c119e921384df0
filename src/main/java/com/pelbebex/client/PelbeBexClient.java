package com.pelbebex.client;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PelbeBexClient implements ClientModInitializer {
	public static final String MOD_ID = "pelbebex";
	public static final Logger LOGGER = LogManager.getLogger("PelbeBex");
	public static final Gson GSON = new Gson();
	public static final ModContainer MOD_CONTAINER = FabricLoader.getInstance().getModContainer(MOD_ID).orElseThrow();
	public static final Path GLOBAL_PATH = FabricLoader.getInstance().getGameDir().resolve(MOD_ID);
	public static final ExecutorService THREAD_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("PelbeBex-%d").setDaemon(true).build());

	@Override
	public void onInitializeClient() {
		try {
			Files.createDirectories(GLOBAL_PATH);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		LOGGER.info("Initialized PelbeBex " + MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
	}
}
