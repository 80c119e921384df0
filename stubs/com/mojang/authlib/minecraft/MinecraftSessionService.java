package com.mojang.authlib.minecraft;

/**
 * Stand-in for authlib's session service.
 */
public interface MinecraftSessionService {
}
