package com.brivovan.live.love.pay.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed (SHA1withRSA) by the key whose base64 public part is the
 * google_play_public_key setting. Without that key, data or a signature nothing passes.
 */
public class SignatureVerifier {

    public static boolean verify(String signedData, String signature) {
        String key = AppContextHolder.getContext().getString(R.string.google_play_public_key);
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
