/*
 * Static helpers for encoding, hashing and compressing data: public-key encryption in fixed-size
 * blocks with Base64 output, a hex digest over the sorted union of up to four string lists, gzip
 * and gunzip of strings, and an order-insensitive Adler-32 checksum over nested collections, maps
 * and scalar values. Encryption passes the input through cryptBlocks, which splits it and joins
 * each cipher output with concat. gunzipToString reads its result through readAll. adler32Of and
 * adler32OfMap call each other to descend through nested structures, and both feed 64-bit values
 * into checksums through updateWithLong. Algorithm, charset and format names come from the strings
 * table, which is filled once when the class loads.
 */
package com.apptimize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.Adler32;
import java.util.zip.Checksum;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class CryptoUtil {
    /**
     * Class name used as the log tag by every logging call in this class.
     */
    private static final String simpleName;
    /**
     * X.509-encoded key bytes that encryptWithPublicKey turns into a PublicKey; assigned once in
     * the static block below.
     */
    public static final byte[] publicKey;

    static {
        simpleName = CryptoUtil.class.getSimpleName();
        publicKey = new byte[]{};
    }

    /**
     * Converts data to bytes with a named charset, encrypts them block by block with the public
     * key and returns the ciphertext as Base64. Security and charset failures are logged with
     * different messages and both end in an empty string.
     */
    public static String encryptWithPublicKey(String data) {
        try {
            KeyFactory fact = KeyFactory.getInstance(strings[10]);
            // The local variable shadows the static field, so the field is reached through the
            // class name.
            PublicKey publicKey = fact.generatePublic(new X509EncodedKeySpec(CryptoUtil.publicKey));
            Cipher cipher = Cipher.getInstance(strings[7]);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] stream = cryptBlocks(data.getBytes(strings[9]), Cipher.ENCRYPT_MODE, cipher);
            return Base64.encode(stream);
        } catch (GeneralSecurityException e) {
            LogHelper.logErrorForcedThrowable(simpleName, strings[8], e);
        } catch (UnsupportedEncodingException e) {
            LogHelper.logErrorForcedThrowable(simpleName, strings[11], e);
        }
        return "";
    }

    /**
     * Serialization probe: when the debug flag is on, the object is written to an in-memory stream
     * that is then discarded. Only whether writeObject throws matters. A failure, such as a
     * NotSerializableException, is logged rather than thrown, and the object is always returned
     * unchanged.
     */
    public static Object checkSerializable(Object object) {
        if(DebugFlags.serializationCheckEnabled)
        {
            try
            {
                ObjectOutputStream stream = new ObjectOutputStream(new ByteArrayOutputStream());
                stream.writeObject(object);
            }
            catch(IOException e)
            {
                LogHelper.logErrorPlainThrowable(simpleName, strings[1], e);
            }
        }
        return object;
    }

    /**
     * Copies the stream into a byte array in chunks of up to 4096 bytes and closes the stream. Any
     * exception, checked or not, leaves through sneakyThrow as itself, without being wrapped.
     */
    public static byte[] readAll(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try
            {
                byte[] temp = new byte[4096];
                while(true)
                {
                    // read returns -1 only at end of stream; otherwise only the first len bytes of
                    // temp hold new data, so only those are copied.
                    int len = in.read(temp);
                    if(len == -1)
                    {
                        break;
                    }
                    buffer.write(temp, 0, len);
                }
                in.close();
                return buffer.toByteArray();
            }
            finally
            {
                // The finally block closes both streams on every path, including when read throws
                // partway through.
                in.close();
                buffer.close();
            }
        }
        catch(Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Hashes the union of up to four string lists and returns the digest as hex, or an empty
     * string if the algorithm or charset is unavailable.
     */
    public static String digestSorted(List<String> first, List<String> second, List<String> third, List<String> fourth)
    {
        try
        {
            // The TreeSet drops duplicates and sorts, so the result depends only on which distinct
            // strings appear. For example, (["b","a"], ["a"]) gives the same digest as (["a","b"],
            // null). Null lists are skipped.
            SortedSet<String> sorted = new TreeSet<String>();
            if(first != null)
            {
                sorted.addAll(first);
            }
            if(second != null)
            {
                sorted.addAll(second);
            }
            if(third != null)
            {
                sorted.addAll(third);
            }
            if(fourth != null)
            {
                sorted.addAll(fourth);
            }

            MessageDigest digest = MessageDigest.getInstance(strings[4]);

            for(String s : sorted)
            {
                // Two zero bytes precede each string to mark where it starts. ["ab"] feeds 00 00 a
                // b, while ["a","b"] feeds 00 00 a 00 00 b, so the two inputs hash differently.
                digest.update((byte)0);
                digest.update((byte)0);
                digest.update(s.getBytes(strings[2]));
            }
            // With every list null or empty, this is the digest of no input at all.
            return toHex(digest.digest());
        }
        catch(NoSuchAlgorithmException e)
        {
            LogHelper.logErrorPlainThrowable(simpleName, strings[5], e);
        }
        catch(UnsupportedEncodingException e)
        {
            LogHelper.logErrorPlainThrowable(simpleName, strings[3], e);
        }
        return "";
    }

    /**
     * Compresses the string's bytes, encoded with a charset from the table, into gzip format.
     * Failures are rethrown unchanged through sneakyThrow.
     */
    public static byte[] gzip(String data)
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            byte[] encoded_data = data.getBytes(strings[13]);
            GZIPOutputStream out = new GZIPOutputStream(buffer);
            try
            {
                out.write(encoded_data);
            }
            finally
            {
                // Closing the GZIP stream writes the remaining compressed data and the trailer. It
                // must happen before toByteArray, or the returned bytes would be incomplete.
                out.close();
                buffer.close();
            }

            return buffer.toByteArray();
        }
        catch(Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    // Processes the input in blocks of 100 bytes when encrypting and 128 bytes otherwise.
    private static byte[] cryptBlocks(byte[] input, int mode, Cipher cipher)
            throws BadPaddingException, IllegalBlockSizeException
    {
        byte[] tmpo = new byte[0];
        int len;
        // Encryption consumes 100 input bytes per block and every other mode consumes 128.
        if(mode == Cipher.ENCRYPT_MODE)
        {
            len = 100;
        }
        else
        {
            len = 128;
        }

        // The first block holds min(len, input.length) bytes. For empty input it has length zero,
        // the loop is skipped, and doFinal runs once on the empty array.
        byte[]  tmpi = new byte[Math.min(len, input.length)];
        for(int i = 0; i < input.length; i++)
        {
            // At each multiple of len, the full block is processed and the next block is sized to
            // what remains. For 250 bytes in encrypt mode, blocks are cut at i=100 and i=200; at
            // 200, 200+100 exceeds 250, so the last block gets 50 bytes.
            if(i > 0 && (i % len == 0))
            {
                tmpo = concat(tmpo, cipher.doFinal(tmpi));
                int newLen = len;
                if(i + len > input.length)
                {
                    newLen = input.length - i;
                }
                tmpi = new byte[newLen];
            }
            // i % len is the position inside the current block.
            tmpi[i % len] = input[i];
        }
        // Processes the final, possibly shorter block and appends its output after all earlier
        // blocks.
        return concat(tmpo, cipher.doFinal(tmpi));
    }

    /**
     * Inflates gzip data and decodes it with a charset name from the table; readAll closes the
     * GZIP stream.
     */
    public static String gunzipToString(byte[] data) throws IOException {
        byte[] resultArray = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
        String encoding = strings[0];
        return new String(resultArray, encoding);
    }

    /**
     * Adler-32 checksum of a value. Collections and maps are folded into one 64-bit value that is
     * then checksummed as 8 bytes; any other value is checksummed as the bytes of its text.
     */
    public static long adler32Of(Object x)
    {
        Adler32 y = new Adler32();
        if(x instanceof Collection)
        {
            // XOR makes element order irrelevant, so [a,b] and [b,a] give the same result. Because
            // z ^ z is 0, equal elements cancel in pairs.
            long combinedchecksum = 0;
            Collection<?> xc = (Collection<?>)x;
            for(Object o : xc)
            {
                long z = adler32Of(o);
                combinedchecksum ^= z;
            }
            updateWithLong(y, combinedchecksum);
            // Collections return here; maps and scalar values fall through to the shared return
            // below.
            return y.getValue();
        }
        if(x instanceof Map)
        {
            Map<?, ?> xm = (Map<?, ?>)x;
            long combinedhash = adler32OfMap(xm);
            updateWithLong(y, combinedhash);
        }
        else
        {
            // Normalizing first makes 3.0 and 3 produce the same text, "3", and so the same
            // checksum.
            Object x_normalized = normalizeNumber(x);
            byte[] x_utf8;
            if(x_normalized == null)
            {
                // A null value is replaced by a fixed string from the table, so it still adds
                // bytes to the checksum. getBytes without an argument uses the platform default
                // charset.
                x_utf8 = strings[12].getBytes();
            }
            else
            {
                x_utf8 = x_normalized.toString().getBytes();
            }
            y.update(x_utf8);
        }
        return y.getValue();
    }

    /**
     * Appends each byte formatted with the table's format string, in array order.
     */
    public static String toHex(byte[] input)
    {
        StringBuilder builder = new StringBuilder();
        for(byte b : input)
        {
            builder.append(String.format(strings[6], b));
        }
        return builder.toString();
    }

    /**
     * Turns whole-valued Double or Float values into Long and leaves everything else unchanged.
     * 4.0 becomes 4L and 2.5 stays a Double. NaN casts to 0, and 0 is not equal to NaN, so NaN
     * stays a Double.
     */
    private static Object normalizeNumber(Object input)
    {
        Object ret = input;
        if(input instanceof Double)
        {
            double xd = (Double)input;
            ret = xd;
            long xl = (long)xd;
            if(xd == (double)xl)
            {
                ret = xl;
            }
        }
        // Float is checked separately with float comparison, so 7.0f becomes 7L just as 7.0 does.
        if(input instanceof Float)
        {
            float xf = (Float)input;
            ret = xf;
            long xl = (long)xf;
            if(xf == (float)xl)
            {
                ret = xl;
            }
        }
        return ret;
    }

    /**
     * Each entry is checksummed from its key and value checksums, taken in that order, and the
     * entry results are XORed. The combined value therefore does not depend on iteration order.
     */
    public static long adler32OfMap(Map<?,?> xm)
    {
        long combinedhash = 0;
        Adler32 adlerToReuse = new Adler32();
        for(Map.Entry<?,?> entry : xm.entrySet())
        {
            long kh = adler32Of(entry.getKey());
            long vh = adler32Of(entry.getValue());
            updateWithLong(adlerToReuse, kh);
            updateWithLong(adlerToReuse, vh);
            // Reset so each entry starts from a fresh checksum. Without it, an entry's value would
            // depend on the entries before it, and iteration order would change the result.
            combinedhash ^= adlerToReuse.getValue();
            adlerToReuse.reset();
        }
        return combinedhash;
    }

    /**
     * ByteBuffer writes the long big-endian: 1L becomes seven zero bytes followed by 0x01.
     */
    public static void updateWithLong(Checksum adler, long l)
    {
        byte[] data_blob = ByteBuffer.allocate(8).putLong(l).array();
        adler.update(data_blob, 0, data_blob.length);
    }

    /**
     * Returns a new array holding x followed by y; neither input is modified.
     */
    private static byte[] concat(byte[] x, byte[] y)
    {
        byte[] result = new byte[x.length + y.length];
        System.arraycopy(x, 0, result, 0, x.length);
        System.arraycopy(y, 0, result, x.length, y.length);
        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates. The RuntimeException return type lets callers write throw
        // sneakyThrow(e), which gives the method a throw statement for flow analysis.
        throw (T) thrown;
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    private final static String[] strings = new String[14];
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for(int i = 0; i < encoded.length; ++i)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 5; positions 1 and 4 of
     * each cycle share the default key. intern makes equal results share one instance.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int j = 0; j < chars.length; ++j)
        {
            int key;
            switch(j % 5)
            {
                case 0:
                    key = 90;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[j] = (char)(chars[j] ^ key);
        }
        return new String(chars).intern();
    }
}
