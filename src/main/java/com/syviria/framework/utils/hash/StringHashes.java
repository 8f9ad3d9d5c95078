package com.syviria.framework.utils.hash;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 digests of strings.
 */
public final class StringHashes {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringHashes() {
    }

    /**
     * @return the 32 hex digits of the MD5 of the UTF-8 text
     */
    public static String hash(final String text) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            final char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the hash of the file's absolute path: stable for one file, cheap, and the file need
     *         not exist
     */
    public static String hash(final File file) {
        return hash(file.getAbsolutePath());
    }
}
