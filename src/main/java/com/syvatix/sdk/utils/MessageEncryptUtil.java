/*
 * Encrypts and decrypts strings, byte arrays and files with AES in CBC mode with PKCS7 padding,
 * using three ways of turning a secret into a key and IV. The first scheme wraps the text in a
 * one-field JSON object, uses the secret's first 16 bytes as the key and a fixed IV of 16 zero
 * bytes. The "II" scheme and the file ("Pix") methods build key and IV from the decimal digits of
 * the secret's UTF-8 bytes. The V3 scheme hashes a salt plus the secret with SHA-512, takes key
 * and IV from the hex digest, and puts a tag and the salt in front of the Base64 ciphertext.
 * Failures are printed and returned as "", null or false instead of being thrown.
 */
package com.syvatix.sdk.utils;

import android.util.Base64;

import com.syvatix.sdk.setting.LTSetting;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.itri.x300.jnisetting.JNISetting;
import org.json.JSONException;
import org.json.JSONObject;


public class MessageEncryptUtil {
    /**
     * Default secret, read once from JNISetting when the class loads; only the one-argument
     * messageEncode and messageDecode use it.
     */
    public static final String KEY;
    /**
     * Name of the JSON field that holds the plaintext in the first scheme.
     */
    private static String megTag = "orgMessage";

    /**
     * Returns lowercase hex with two characters per byte. For the byte 0x3A the value is 58, so 58
     * >>> 4 = 3 gives '3' and 58 & 15 = 10 gives 'a', making "3a".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a negative signed byte into 0..255, so -1 becomes 255 ("ff") rather
            // than a negative array index.
            int value = bytes[i] & 255;
            int index = i * 2;
            hexChars[index] = "0123456789abcdef".toCharArray()[value >>> 4];
            hexChars[index + 1] = "0123456789abcdef".toCharArray()[value & 15];
        }
        return new String(hexChars);
    }

    static {
        KEY = JNISetting.getInstance().getLTPassword();
    }

    /**
     * Reverses encrypt with the same fixed zero IV; mode 2 is Cipher.DECRYPT_MODE. The key must be
     * a valid AES length, which handleEncryptKey meets with 16 bytes.
     */
    private static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        instance.init(2, secretKeySpec, ivParameterSpec);
        return instance.doFinal(data);
    }

    /**
     * Same as decrypt, except the caller supplies the IV, which must be 16 bytes.
     */
    private static byte[] decryptII(byte[] key, byte[] data, byte[] iv) throws Exception {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        instance.init(2, secretKeySpec, ivParameterSpec);
        return instance.doFinal(data);
    }

    /**
     * Streams inputFile through the cipher into outputFile in 4096-byte chunks, after reading past
     * the plain prefix.
     */
    private static void decryptPix(byte[] key, File inputFile, File outputFile, byte[] iv) throws Exception {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        instance.init(2, secretKeySpec, ivParameterSpec);
        byte[] buffer = new byte[4096];
        byte[] header = new byte[7];
        FileInputStream fileInputStream = new FileInputStream(inputFile);
        CipherOutputStream cipherOutputStream = null;
        try {
            // skip the plain 7-byte prefix written by encryptPix
            fileInputStream.read(header, 0, 7);
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            cipherOutputStream = new CipherOutputStream(fileOutputStream, instance);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    cipherOutputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            try {
                if (cipherOutputStream != null) {
                    // Closing the CipherOutputStream writes the final block and removes the
                    // padding, then closes the file stream; without it the output would lack its
                    // last bytes.
                    cipherOutputStream.close();
                }
            } finally {
                fileInputStream.close();
            }
        }
    }

    private static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        instance.init(1, secretKeySpec, ivParameterSpec);
        return instance.doFinal(data);
    }

    private static byte[] encryptII(byte[] key, byte[] data, byte[] iv) throws Exception {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        instance.init(1, secretKeySpec, ivParameterSpec);
        return instance.doFinal(data);
    }

    /**
     * The secret needs at least 7 characters, or subSequence throws; messageEncodePix catches that
     * and returns false.
     */
    private static void encryptPix(byte[] key, File inputFile, File outputFile, byte[] iv, String secret) throws Exception {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        instance.init(1, secretKeySpec, ivParameterSpec);
        byte[] bytes = secret.subSequence(0, 7).toString().getBytes("UTF-8");
        byte[] buffer = new byte[4096];
        FileInputStream fileInputStream = new FileInputStream(inputFile);
        CipherOutputStream cipherOutputStream = null;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            cipherOutputStream = new CipherOutputStream(fileOutputStream, instance);
            // the first 7 characters of the secret are written unencrypted as a prefix
            fileOutputStream.write(bytes, 0, bytes.length);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    cipherOutputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            try {
                if (cipherOutputStream != null) {
                    cipherOutputStream.close();
                }
            } finally {
                fileInputStream.close();
            }
        }
    }

    /**
     * Returns "md5hex;time;transId". The time is the current epoch seconds plus LTSetting's
     * offset, so a clock reading of 1000 with an offset of 5 gives 1005. The hash covers
     * "transId;account;password;time".
     */
    public static String getOtpBasicPwd(String account, String password) {
        String createTransId = Utils.createTransId();
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        long diffTime = LTSetting.getInstance().getDiffTime() + currentTimeMillis;
        return new String(Hex.encodeHex(DigestUtils.md5(createTransId + ";" + account + ";" + password + ";" + diffTime))) + ";" + diffTime + ";" + createTransId;
    }

    // IV: characters 32..48 of the decimal byte values of the secret
    private static byte[] handleEncryptIVII(String secret) throws UnsupportedEncodingException {
        // Each signed byte is written as signed decimal, so "A" (65) adds "65". The secret must
        // give at least 48 digits, or substring throws StringIndexOutOfBoundsException, which the
        // callers' UnsupportedEncodingException handlers do not catch.
        byte[] bytes = secret.getBytes("UTF-8");
        String numbers = "";
        for (byte b : bytes) {
            StringBuilder from = new StringBuilder(numbers);
            from.append(String.format("%1d", new Object[]{Integer.valueOf(b)}));
            numbers = from.toString();
        }
        // Digits 32..47 become a 16-byte IV of ASCII digit characters, matching the 32-byte key
        // that handleEncryptKeyII takes from digits 0..31.
        return numbers.substring(32, 48).getBytes();
    }

    private static byte[] handleEncryptKey(String secret) {
        // Takes the first 16 bytes in the platform charset and pads a shorter secret with zeros,
        // so "abc" becomes 3 bytes followed by 13 zero bytes.
        return Arrays.copyOf(secret.getBytes(), 16);
    }

    // key: first 32 characters of the decimal byte values of the secret
    private static byte[] handleEncryptKeyII(String secret) throws UnsupportedEncodingException {
        // Uses the same digit string as handleEncryptIVII and needs at least 32 digits.
        byte[] bytes = secret.getBytes("UTF-8");
        String numbers = "";
        for (byte b : bytes) {
            StringBuilder from = new StringBuilder(numbers);
            from.append(String.format("%1d", new Object[]{Integer.valueOf(b)}));
            numbers = from.toString();
        }
        return numbers.substring(0, 32).getBytes();
    }

    public static String messageDecode(String message) {
        return messageDecode(message, KEY);
    }

    /**
     * Returns "" when the message is null or empty, when key derivation fails, or when decryption
     * fails. Otherwise returns the plaintext in the platform charset.
     */
    public static String messageDecodeII(String message, String secret) {
        byte[] key = null;
        byte[] iv = null;
        try {
            byte[] ivBytes = handleEncryptIVII(secret);
            key = handleEncryptKeyII(secret);
            iv = ivBytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = "";
        if (key == null || message == null || message.equals("")) {
            return result;
        }
        try {
            // Base64 flag 2 is NO_WRAP, matching the way messageEncodeII encodes.
            result = new String(decryptII(key, Base64.decode(message, 2), iv));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * The SHA-512 hex digest has 128 characters. Its first 32 become a 32-byte key and the next 16
     * become the IV, the same split that messageEncodeIII uses.
     */
    private static String messageDecodeIII(String message, String seed) {
        String hash = messageHash(seed);
        byte[] ivBytes = hash.substring(32, 48).getBytes();
        byte[] keyBytes = hash.substring(0, 32).getBytes();
        String result = "";
        if (keyBytes == null || message == null || message.equals("")) {
            return result;
        }
        try {
            result = new String(decryptII(keyBytes, Base64.decode(message, 2), ivBytes));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Opens the file once to read the 7-byte plain prefix, then decryptPix opens it again and
     * skips the prefix. The key and IV come from prefix + secret, so the secret passed here is the
     * encoding secret without its first 7 characters.
     */
    public static boolean messageDecodePix(File inputFile, File outputFile, String secret) {
        byte[] key = null;
        byte[] iv = null;
        FileInputStream fileInputStream = null;
        byte[] header = new byte[7];
        try {
            fileInputStream = new FileInputStream(inputFile);
            // the plain 7-byte prefix of the file is combined with the secret
            fileInputStream.read(header, 0, 7);
            String prefix = new String(header);
            iv = handleEncryptIVII(prefix + secret);
            key = handleEncryptKeyII(prefix + secret);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The key stays null when the file can't be read or key derivation fails.
        if (key == null) {
            return false;
        }
        try {
            decryptPix(key, inputFile, outputFile, iv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Splits the message: characters 0..3 name the KDF, 4..7 the cipher tag (not read here), 8..17
     * the salt and the rest the Base64 ciphertext. For "07e2e207AbCdEfGhIjXYZ..." the salt is
     * "AbCdEfGhIj" and the seed is salt + secret. A message shorter than 18 characters makes
     * substring throw.
     */
    public static String messageDecodeV3(String message, String secret) {
        String salt = message.substring(8, 18);
        KDF create = KDF.create(message.substring(0, 4));
        String derived = "";
        switch (create) {
            case KDF_07e2:
                derived = salt + secret;
                break;
            case KDF_dfe3:
                derived = secret + salt;
                break;
            case KDF_lct9:
                break;
        }
        String encrypted = message.substring(18);
        return messageDecodeIII(encrypted, derived);
    }

    public static String messageEncode(String message) {
        return messageEncode(message, KEY);
    }

    /**
     * Mirrors messageDecodeII: returns "" on empty input or failure, otherwise NO_WRAP Base64 of
     * the ciphertext.
     */
    public static String messageEncodeII(String message, String secret) {
        if (message == null || message.equals("")) {
            return "";
        }
        byte[] key = null;
        byte[] data = null;
        byte[] iv = null;
        try {
            byte[] ivBytes = handleEncryptIVII(secret);
            key = handleEncryptKeyII(secret);
            data = message.getBytes("UTF-8");
            iv = ivBytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = "";
        if (key == null || data == null || data.equals(result)) {
            return result;
        }
        try {
            byte[] encode = Base64.encode(encryptII(key, data, iv), 2);
            return new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Derives key and IV from the seed's SHA-512 hex exactly as messageDecodeIII does, so the two
     * round-trip for the same seed.
     */
    private static String messageEncodeIII(String message, String seed) {
        if (message == null || message.equals("")) {
            return "";
        }
        byte[] key = null;
        byte[] data = null;
        byte[] iv = null;
        try {
            String hash = messageHash(seed);
            byte[] ivBytes = hash.substring(32, 48).getBytes();
            byte[] keyBytes = hash.substring(0, 32).getBytes();
            byte[] messageBytes = message.getBytes("UTF-8");
            iv = ivBytes;
            key = keyBytes;
            data = messageBytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = "";
        if (key == null || data == null || data.equals(result)) {
            return result;
        }
        try {
            byte[] encode = Base64.encode(encryptII(key, data, iv), 2);
            return new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Returns false if the input file is missing, key derivation fails or streaming fails. A
     * failure after the output is opened can leave a partly written file.
     */
    public static boolean messageEncodePix(File inputFile, File outputFile, String secret) {
        if (inputFile == null || !inputFile.exists() || outputFile == null) {
            return false;
        }
        byte[] iv = null;
        byte[] key = null;
        try {
            iv = handleEncryptIVII(secret);
            key = handleEncryptKeyII(secret);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (key == null) {
            return false;
        }
        try {
            encryptPix(key, inputFile, outputFile, iv, secret);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds "07e2" + "e207" + a 10-character salt + Base64 ciphertext, the layout messageDecodeV3
     * parses. The salt is alphanumeric and comes from SecureRandom, and the seed is salt followed
     * by secret, as in the 07e2 branch of messageDecodeV3.
     */
    public static String messageEncodeV3(String message, String secret) {
        RandomStringHelper randomStringHelper = new RandomStringHelper(10);
        String salt = randomStringHelper.nextString();
        String encrypted = messageEncodeIII(message, salt + secret);
        StringBuilder sb = new StringBuilder();
        sb.append(KDF.KDF_07e2.value);
        sb.append(Encrypt.Encrypt_e207.value);
        return sb.toString() + salt + encrypted;
    }

    /**
     * Hashes the input in the platform default charset and returns 128 lowercase hex characters,
     * or null if SHA-512 is unavailable.
     */
    public static String messageHash(String input) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-512");
            instance.update(input.getBytes());
            return bytesToHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String turnJSONDecodeFormat(String json) throws JSONException {
        // Throws JSONException if the text is not a JSON object or lacks the orgMessage field.
        return (json == null || json.equals("")) ? "" : new JSONObject(json).getString(megTag);
    }

    public static String turnJSONEncodeFormat(String message) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(megTag, message);
        return jsonObject.toString();
    }

    /**
     * An empty secret falls back to JNISetting's password. A failed decryption leaves result "",
     * which unwraps to "". Plaintext that is not the expected JSON is returned as is.
     */
    public static String messageDecode(String message, String secret) {
        if (StringsKt.isNullOrEmpty(message)) {
            return "";
        }
        if (StringsKt.isNullOrEmpty(secret)) {
            secret = JNISetting.getInstance().getLTPassword();
        }
        byte[] handleEncryptKey = handleEncryptKey(secret);
        if (handleEncryptKey == null) {
            return "";
        }
        String result = "";
        try {
            result = new String(decrypt(handleEncryptKey, Base64.decode(message, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return turnJSONDecodeFormat(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Wraps the message as {"orgMessage": message}, encrypts it with the 16-byte key and zero IV,
     * and returns NO_WRAP Base64, or "" on failure.
     */
    public static String messageEncode(String message, String secret) {
        if (StringsKt.isNullOrEmpty(message)) {
            return "";
        }
        byte[] payload = null;
        if (StringsKt.isNullOrEmpty(secret)) {
            secret = JNISetting.getInstance().getLTPassword();
        }
        byte[] handleEncryptKey = handleEncryptKey(secret);
        try {
            payload = turnJSONEncodeFormat(message).getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = "";
        if (handleEncryptKey == null || payload == null || payload.equals(result)) {
            return result;
        }
        try {
            byte[] encode = Base64.encode(encrypt(handleEncryptKey, payload), 2);
            return new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Byte-array form of messageEncodeII: returns the Base64 bytes, or null on empty input or any
     * failure.
     */
    public static byte[] messageEncodeII(byte[] data, String secret) {
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] iv = null;
        byte[] key;
        try {
            iv = handleEncryptIVII(secret);
            key = handleEncryptKeyII(secret);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            key = null;
        }
        if (key == null || data.equals("")) {
            return null;
        }
        try {
            return Base64.encode(encryptII(key, data, iv), 2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tags naming how the V3 seed is built from salt and secret.
     */
    public enum KDF {
        KDF_dfe3("dfe3"),
        KDF_07e2("07e2"),
        KDF_lct9("lcT9");
        
        String value;

        private KDF(String value) {
            this.value = value;
        }

        /**
         * Matching is case-sensitive ("lcT9" only). A null or unknown tag falls back to KDF_07e2.
         */
        public static KDF create(String value) {
            if (value == null) {
                return KDF_07e2;
            }
            for (KDF kdf : values()) {
                if (value.equals(kdf.getValue())) {
                    return kdf;
                }
            }
            return KDF_07e2;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * messageEncodeV3 writes this cipher tag; messageDecodeV3 skips over it without reading it.
     */
    public enum Encrypt {
        Encrypt_e207("e207");
        
        String value;

        private Encrypt(String value) {
            this.value = value;
        }
    }
}
