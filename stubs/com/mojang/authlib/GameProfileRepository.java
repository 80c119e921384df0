package com.mojang.authlib;

/**
 * Stand-in for authlib's profile repository.
 */
public interface GameProfileRepository {
}
