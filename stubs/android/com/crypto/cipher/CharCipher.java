/*
 * Stand-in for the string cipher that CardTransferService.decodeString calls. It decodes nothing:
 * the hidden strings stay hidden, and the mpl_service_url setting stands in for them.
 */
package com.crypto.cipher;

public final class CharCipher {
    private CharCipher() {
    }

    public static void decrypt(char[] block, char key1, char key2, char key3, char key4) {
        throw new UnsupportedOperationException("CharCipher is a stand-in and decodes nothing");
    }
}
