/*
 * The lesson files are resources that the code hides from readers, and their cipher is not part
 * of this build: encrypt and decrypt refuse, so Globals answers its own "Please try again!".
 */
package co.meldaza.utils;

public class AES {
    private static String key;

    public static void setKey(String myKey) {
        key = myKey;
    }

    public static void decrypt(String strToDecrypt) {
        throw new UnsupportedOperationException("The lesson cipher is not part of this build");
    }

    public static String getDecryptedString() {
        return null;
    }

    public static void encrypt(String strToEncrypt) {
        throw new UnsupportedOperationException("The lesson cipher is not part of this build");
    }

    public static String getEncryptedString() {
        return null;
    }
}
