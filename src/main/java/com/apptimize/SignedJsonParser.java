/*
 * Reads a signed, gzip-compressed JSON payload from a stream, checks its signature with a public
 * key, and returns the parsed object. The stream starts with a two-byte big-endian signature
 * length, followed by that many signature bytes; all remaining bytes are the signed payload. The
 * key comes from CryptoUtil's bundled bytes, a caller's PublicKey, or a base64 X.509 string. Each
 * failure is logged at debug level and surfaces as a SignedJsonException, with its message taken
 * from a fixed string table.
 */
package com.apptimize;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedJsonParser {
    private PublicKey publicKey;
    private static final String logTag = SignedJsonParser.class.getSimpleName();

    /**
     * If key setup fails, the error is logged and publicKey stays null. Parsing then fails at the
     * key check instead of here.
     */
    public SignedJsonParser() {
        try {
            publicKey = KeyFactory.getInstance(messages[14]).generatePublic(new X509EncodedKeySpec(CryptoUtil.publicKey));
        } catch (InvalidKeySpecException e) {
            LogHelper.logErrorPlainThrowable(logTag, messages[13], e);
        } catch (NoSuchAlgorithmException e) {
            LogHelper.logErrorPlainThrowable(logTag, messages[12], e);
        }
    }

    public SignedJsonParser(PublicKey key) {
        this.publicKey = key;
    }

    /** With a base64 X.509 key (a debug override); without one, with the SDK's key. */
    public SignedJsonParser(String encodedKey) {
        // Loads the default key first. A null string, or one whose key spec or algorithm lookup
        // fails, therefore leaves the default in place. An exception from Base64.decode is not
        // caught.
        this();
        if (encodedKey != null) {
            try {
                publicKey = KeyFactory.getInstance(messages[14]).generatePublic(
                        new X509EncodedKeySpec(android.util.Base64.decode(encodedKey, android.util.Base64.DEFAULT)));
            } catch (InvalidKeySpecException e) {
                LogHelper.logErrorPlainThrowable(logTag, messages[13], e);
            } catch (NoSuchAlgorithmException e) {
                LogHelper.logErrorPlainThrowable(logTag, messages[12], e);
            }
        }
    }

    private final static String[] messages;

    static {
        // Decode the obfuscated string table.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Every entry is decoded the same way: each character is XORed with one of five keys
        // picked by its index modulo 5, then interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            for (int i = 0; i < data.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 38;
                        break;
                }
                data[i] = (char) (data[i] ^ key);
            }
            decoded[n] = new String(data).intern();
        }
        messages = decoded;
    }

    public JSONObject parseSignedJson(InputStream stream) {
        byte[] signature;

        try {
            try {
                int sl0 = stream.read();
                int sl1 = stream.read();

                // read returns -1 at end of stream, so a stream shorter than two bytes fails here.
                if (sl0 < 0 || 0xff < sl0 || sl1 < 0 || 0xff < sl1) {
                    throw fail(messages[5], null);
                }

                // The high byte comes first: bytes 0x01 and 0x00 give 256, and the largest
                // possible length is 65535.
                int sigLength = (sl0 << 8) | sl1;

                signature = new byte[sigLength];
                for (int i = 0; i < sigLength; i++) {
                    int b = stream.read();
                    if (b < 0 || 0xff < b) {
                        throw fail(messages[3], null);
                    }
                    signature[i] = (byte) b;
                }
            } catch (IOException e) {
                throw fail(messages[10], e);
            }

            byte[] json = null;
            try {
                // Everything after the signature is read as the payload. It is verified as-is,
                // before decompression.
                byte[] compressed = CryptoUtil.readAll(stream);
                json = compressed;
            } catch (IOException e) {
                throw fail(messages[0], e);
            }

            try {
                Signature sigVerifier;
                sigVerifier = Signature.getInstance(messages[11]);
                // A key that failed to load in a constructor is caught here, after the algorithm
                // lookup.
                if(publicKey == null){
                    throw fail(messages[7],null);
                }
                sigVerifier.initVerify(publicKey);
                sigVerifier.update(json);
                if (!sigVerifier.verify(signature)) {
                    throw fail(messages[4], null);
                }
            } catch (InvalidKeyException e) {
                throw fail(messages[9], e);
            } catch (SignatureException e) {
                throw fail(messages[2], e);
            } catch (NoSuchAlgorithmException e) {
                throw fail(messages[8], e);
            }

            try {
                // The payload is decompressed only after the signature checks out, so unverified
                // bytes are never parsed.
                return new JSONObject(CryptoUtil.gunzipToString(json));
            } catch (JSONException e) {
                throw fail(messages[6], e);
            } catch (IOException e) {
                throw fail(messages[1], e);
            }

        } catch (SignedJsonException e) {
            // Every failure from fail leaves through here as a SignedJsonException, even though
            // parseSignedJson declares no throws clause. Other runtime exceptions pass through
            // unchanged.
            throw rethrow(e);
        }
    }

    /**
     * Logs and then throws, so it never returns. Its return type lets callers write throw
     * fail(...), so the compiler sees that path end.
     */
    private SignedJsonException fail(String msg, Exception ex) throws SignedJsonException {
        if (ex != null) {
            LogHelper.logDebugPlainThrowable(logTag, msg + (" " + ex.getMessage()), ex);
        } else {
            LogHelper.logDebugPlain(logTag, msg);
        }
        throw new SignedJsonException(msg);
    }

    // Propagates a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
