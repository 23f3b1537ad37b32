/*
 * Parses a single status line into an integer code and reason text, and formats one back to text.
 * parse accepts one of two fixed prefixes, which decides whether the three-digit code starts at
 * offset 9 or 4, parses that code, and takes any text after a following space as the reason.
 * Malformed input raises ProtocolException, thrown without a throws clause through sneakyThrow;
 * null input yields null.
 */
package com.apptimize;

import java.net.ProtocolException;

public final class StatusLine
{
    public final int statusCode;
    public final String reasonPhrase;
    private static final String[] strings;
    
    public static StatusLine parse(final String s) {
        try {
            // Read once; a nonzero value makes the second prefix branch always throw.
            final int flowState = Constants.flowState;
            if (s == null) {
                return null;
            }
            // Default code offset for the first prefix, which must be followed by a space at index
            // 8.
            int codeStart = 9;
            versionCheck: {
                if (s.startsWith(StatusLine.strings[6])) {
                    // For example, a 12-character line matching this prefix with "404" at indexes
                    // 9 to 11 passes here and yields code 404 with an empty reason.
                    if (s.length() < 9 || s.charAt(8) != ' ') {
                        throw new ProtocolException(StatusLine.strings[5] + s);
                    }
                    if (flowState == 0) {
                        break versionCheck;
                    }
                }
                // Reached when the first prefix didn't match, or did but the flow state is
                // nonzero; only the second prefix with flow state 0 continues.
                if (!s.startsWith(StatusLine.strings[0]) || flowState != 0) {
                    throw new ProtocolException(StatusLine.strings[2] + s);
                }
                // For the second prefix the code sits at indexes 4 to 6.
                codeStart = 4;
            }
            // The code is exactly three characters: indexes 9 to 11 or 4 to 6, with codeEnd
            // exclusive.
            final int codeEnd = codeStart + 3;
            if (s.length() < codeEnd) {
                throw new ProtocolException(StatusLine.strings[1] + s);
            }
            int code;
            String message;
            try {
                // Integer.parseInt also accepts a leading sign, so a field such as "+20" parses as
                // 20; any non-numeric field becomes a ProtocolException.
                code = Integer.parseInt(s.substring(codeStart, codeEnd));
                message = "";
            }
            catch (NumberFormatException ex) {
                throw new ProtocolException(StatusLine.strings[3] + s);
            }
            // Text beyond the code must begin with a space; a line ending right after the code
            // keeps the empty reason.
            if (s.length() > codeEnd) {
                if (s.charAt(codeEnd) != ' ') {
                    throw new ProtocolException(StatusLine.strings[4] + s);
                }
                // The reason starts one past that space: index 13 for offset 9, index 8 for offset
                // 4.
                message = s.substring(codeStart + 4);
            }
            return new StatusLine(code, message);
        }
        catch (Throwable thrown) {
            // Every throwable, including the checked ProtocolException, leaves parse unchanged
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public String toString() {
        // Renders the code, then a space and the reason when it is non-null; parse never sets it
        // to null, so a parsed empty reason yields a trailing space.
        final StringBuilder sb = new StringBuilder();
        sb.append(this.statusCode);
        if (this.reasonPhrase != null) {
            sb.append(' ');
            sb.append(this.reasonPhrase);
        }
        return sb.toString();
    }
    
    public StatusLine(final int statusCode, final String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
    
    // Decodes the class's obfuscated string table
    static {
        // Fills the seven-slot table in order: the default case stores slot 0 from the starting
        // state -1, each case stores the next slot, and case 5 stores slot 6 and ends the loop.
        final String[] decoded = new String[7];
        int state = -1;
        String text = "";
        int index = 0;
    nextString:
        while (true) {
            final char[] charArray = text.toCharArray();
            final int length = charArray.length;
            int position = 0;
            do {
                // The character at each position is XORed with one of five key values chosen by
                // position modulo 5.
                charArray[position] ^= (char)((position % 5 == 0) ? 38 : ((position % 5 == 1) ? 39 : ((position % 5 == 2) ? 11 : ((position % 5 == 3) ? 25 : 101))));
                ++position;
            } while (position < length);
            text = new String(charArray).intern();
            switch (state) {
                default: {
                    decoded[index] = text;
                    text = "";
                    state = 0;
                    index = 1;
                    continue nextString;
                }
                case 0: {
                    decoded[index] = text;
                    text = "";
                    state = 1;
                    index = 2;
                    continue nextString;
                }
                case 1: {
                    decoded[index] = text;
                    text = "";
                    state = 2;
                    index = 3;
                    continue nextString;
                }
                case 2: {
                    decoded[index] = text;
                    text = "";
                    state = 3;
                    index = 4;
                    continue nextString;
                }
                case 3: {
                    decoded[index] = text;
                    text = "";
                    state = 4;
                    index = 5;
                    continue nextString;
                }
                case 4: {
                    decoded[index] = text;
                    text = "";
                    state = 5;
                    index = 6;
                    continue nextString;
                }
                case 5: {
                    decoded[index] = text;
                    break nextString;
                }
            }
        }
        strings = decoded;
    }
}
