package com.pelbebex.client.anticheat.replay.file;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replay data is sealed with the match's secret key: AES-GCM under the SHA-256 of the key, a
 * 12-byte nonce first. A frame sealed under another key does not open.
 */
public class ReplayManager {
    private static final int NONCE_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Cipher cipher(String secretKey, int mode, byte[] nonce) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    /**
     * With sealed false the bytes are taken as they are.
     */
    public static ByteBuffer encodeByteBuffer(String secretKey, byte[] data, boolean sealed) throws GeneralSecurityException {
        if (!sealed) return ByteBuffer.wrap(data);
        byte[] nonce = new byte[NONCE_LENGTH];
        RANDOM.nextBytes(nonce);
        byte[] encrypted = cipher(secretKey, Cipher.ENCRYPT_MODE, nonce).doFinal(data);
        return ByteBuffer.allocate(NONCE_LENGTH + encrypted.length).put(nonce).put(encrypted).flip();
    }

    public static ByteBuffer decodeByteBuffer(String secretKey, byte[] data, boolean sealed) throws GeneralSecurityException {
        if (!sealed) return ByteBuffer.wrap(data);
        byte[] nonce = Arrays.copyOf(data, NONCE_LENGTH);
        return ByteBuffer.wrap(cipher(secretKey, Cipher.DECRYPT_MODE, nonce).doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH));
    }
}
