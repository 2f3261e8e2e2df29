// Stand-in for a class of the notifications plugin, in the roles KeyStoreCipher gives it: the RSA
// key wrapper of the secure storage (g = key-store alias), the stream handler of the actions event
// channel (g = events waiting for a listener, eventSink = the active sink), and the keyboard's
// second responder, which asks the framework through a KeyEventChannel.
package com.dexterous.flutterlocalnotifications;

import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

import android.view.KeyEvent;

import keyboard.KeyResponder;
import keyboard.ResponseCallback;
import plugin.KeyEventChannel;

public class a_2 implements KeyResponder {

    public Object g;
    public Object eventSink;
    private final KeyEventChannel channel;

    public a_2(Object g) {
        this.g = g;
        this.channel = null;
    }

    public a_2(KeyEventChannel channel) {
        this.channel = channel;
    }

    /** Unwraps an AES key with the RSA private key under alias g of the device key store. */
    public Key unwrap(byte[] wrapped) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key privateKey = keyStore.getKey((String) g, null);
        if (privateKey == null) {
            throw new Exception("No key found under alias: " + g);
        }
        Cipher cipher = getRSACipher();
        cipher.init(Cipher.UNWRAP_MODE, privateKey, getAlgorithmParameterSpec());
        return cipher.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
    }

    public Cipher getRSACipher() throws Exception {
        return Cipher.getInstance("RSA/ECB/PKCS1Padding");
    }

    /** PKCS#1 padding takes no parameters. */
    public AlgorithmParameterSpec getAlgorithmParameterSpec() {
        return null;
    }

    @Override
    public void handleEvent(KeyEvent event, ResponseCallback callback) {
        channel.sendKeyEvent(event, callback);
    }
}
