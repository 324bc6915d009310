package com.kakao.talk.chatroom;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.AesCipher;

import java.io.UnsupportedEncodingException;

final class Encryptor {
        private final AesCipher cipher;

        public Encryptor(long userId) {
            // key material: the user id's digits, zero-padded to 16 bytes
            byte[] key = new byte[16];
            try {
                byte[] userKey = String.valueOf(userId).getBytes("UTF-8");
                for (int j = 0; j < key.length && userKey.length > j; j++) {
                    key[j] = userKey[j];
                }
            } catch (UnsupportedEncodingException e) {
                AppLogger.error(e);
            }
            this.cipher = new AesCipher("PBEWITHSHAAND128BITAES-CBC-BC", "AES/CBC/PKCS5Padding", key);
        }

        public final String decrypt(String encrypted) {
            return this.cipher.decrypt(encrypted);
        }
    }
