package com.syviria.framework.utils.crypto;

/**
 * XORs data with a repeating key. The same call encrypts and decrypts.
 */
public final class XorCipher {

    private XorCipher() {
    }

    /**
     * @return a new array: data[i] ^ key[i % key.length]; data itself when the key is empty
     */
    public static byte[] encrypt(final byte[] key, final byte[] data) {
        if (data == null || key == null || key.length == 0) {
            return data;
        }
        final byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /**
     * The inverse of {@link #encrypt(byte[], byte[])}, which is the same operation.
     */
    public static byte[] decrypt(final byte[] key, final byte[] data) {
        return encrypt(key, data);
    }
}
