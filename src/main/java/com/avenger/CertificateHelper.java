package com.avenger;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * Certificate conversions used by AfwAppPolicyManager.
 */
public class CertificateHelper {

    /**
     * Writes each certificate as a PEM block (BEGIN line, Base64 of its DER encoding, END line).
     */
    public static byte[] convertToPem(Certificate[] certs) throws CertificateException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Certificate cert : certs) {
            String pem = "-----BEGIN CERTIFICATE-----\n"
                    + Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT)
                    + "-----END CERTIFICATE-----\n";
            out.write(pem.getBytes(StandardCharsets.US_ASCII));
        }
        return out.toByteArray();
    }
}
