package com.norvenor.kny.shimeji.cipher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Protector {

    public static String aesKey;
    public static String aesIv;
    public static String hostName;
    public static String tokenPrefix;

    public static String decrypt(String cipher) {

        String text = null;
        String key = aesKey;
        String iv = aesIv;

        try {
            if (key.length() < 16) {
                int len = 16 - key.length();
                for (int i = 0; i < len; i++)
                    key += "0";
            } else if (key.length() > 16) {
                key = key.substring(0, 16);
            }
            String crypted = cipher.split(":")[0];
            //get the bytes for the key, iv and the string value that I want to decrypt
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("ISO-8859-1"));
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            //get the decoding cipher with the same algorithm, padding and mode
            javax.crypto.Cipher decipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5PADDING");
            decipher.init(javax.crypto.Cipher.DECRYPT_MODE, keyspec, ivspec);

            //decode the base64 string to bytes, which are then decrypted
            byte[] encrypted1 = Base64.decode(crypted, Base64.NO_WRAP);

            //decrypt the encrypted bytes
            byte[] original = decipher.doFinal(encrypted1);
            //convert the decrypted bytes to a string
            String originalString = new String(original);
            text = originalString;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String encrypt(String text) {
        return Cipher.encryptAes(aesKey, aesIv, text);
    }

    public static String buildToken() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String text = tokenPrefix + time;
        return Cipher.encryptAes(aesKey, aesIv, text);
    }

    public static void initKeys() {
        aesKey = a();
        aesIv = b();
        hostName = c();
        tokenPrefix = d();
    }

    public static int getSignature(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    static {
        System.loadLibrary("native-lib");
    }

    // Values provided by native-lib: AES key, AES IV, host name and token prefix
    public native static String a();

    public native static String b();

    public native static String c();

    public native static String d();
}
