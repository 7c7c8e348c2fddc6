package com.norvenor.kny.shimeji.cipher;

import android.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cipher {

    public static String encryptAes(String key, String IV, String text){
        try {
            String plaintext = text;

            if (key.length() < 16){
                int len = 16 - key.length();
                for (int i = 0; i < len; i++)
                    key += "0";
            } else if (key.length() > 16){
                key = key.substring(0, 16);
            }

            //get the bytes of the key value, the IV and the text that I want to encrypt
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes("ISO-8859-1"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(plaintext.getBytes());

            //convert to base64 string to be readable
            String base64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            return base64;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
