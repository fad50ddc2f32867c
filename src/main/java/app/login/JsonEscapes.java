package app.login;

import java.util.Arrays;

public final class JsonEscapes
{
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Same digits as ASCII bytes. The getters return copies so callers cannot change the shared
     * arrays.
     */
    private static final byte[] HEX_BYTES;
    
    static {
        final int len = HEX_CHARS.length;
        HEX_BYTES = new byte[len];
        for (int i = 0; i < len; ++i) {
            HEX_BYTES[i] = (byte) HEX_CHARS[i];
        }
    }

    final static int[] ESCAPE_ASCII;
    static {
        int[] table = new int[256];
        // Control chars need generic escape sequence
        for (int i = 0; i < 32; ++i) {
            table[i] = -1;
        }
        // Quote and backslash need escaping too
        table['"'] = 1;
        table['\\'] = 1;
        ESCAPE_ASCII = table;
    }
    
    final static int[] ESCAPE_UTF8;
    static {
        int[] table = new int[256];
        // Starts from the ASCII rules; the upper half is then overwritten.
        System.arraycopy(JsonEscapes.ESCAPE_ASCII, 0, table, 0, JsonEscapes.ESCAPE_ASCII.length);

        /* UTF-8 lead bytes get the length of their byte sequence,
         * all other bytes above 0x7F get -1
         */
        for (int i = 128; i < 256; ++i) {
            // Worked example: 0xC3 & 0xE0 = 0xC0 gives 2, 0xE2 gives 3, 0xF0 gives 4. Continuation
            // bytes 0x80 to 0xBF and 0xF8 and up give -1.
            table[i] = (i & 0xE0) == 0xC0 ? 2
                    : ((i & 0xF0) == 0xE0 ? 3
                    : ((i & 0xF8) == 0xF0 ? 4 : -1));
        }

        ESCAPE_UTF8 = table;
    }

    // Java identifier chars plus @, #, *, - and + are allowed
    final static int[] IDENT_FLAGS;
    static {
        // Starts at 33, so space and control chars stay -1. Char.isJavaIdentifierPart also accepts
        // 127 to 159 and Latin-1 letters, which get 0.
        int[] table = new int[256];

        java.util.Arrays.fill(table, -1);
        for (int i = 33; i < 256; ++i) {
            if (Character.isJavaIdentifierPart((char) i)) {
                table[i] = 0;
            }
        }
        table['@'] = 0;
        table['#'] = 0;
        table['*'] = 0;
        table['-'] = 0;
        table['+'] = 0;
        IDENT_FLAGS = table;
    }

    final static int[] ESCAPE_FLAGS;
    static {
        int[] table = new int[256];
        // A separate copy, so later writes to one table do not affect the other.
        System.arraycopy(JsonEscapes.IDENT_FLAGS, 0, table, 0, JsonEscapes.IDENT_FLAGS.length);
        Arrays.fill(table, 128, 128, 0);
        ESCAPE_FLAGS = table;
    }


    final static int[] ESCAPE_CHARS;
    static {
        int[] table = new int[256];
        // Only the UTF-8 upper half is copied; 32 to 127 stay 0 unless set below.
        System.arraycopy(JsonEscapes.ESCAPE_UTF8, 128, table, 128, 128);
        java.util.Arrays.fill(table, 0, 32, -1);
        // Tab is reset to 0 after the fill, so it passes unchanged, while line ends map to their
        // own codes.
        table['\t'] = 0;
        table['\n'] = 10;
        table['\r'] = 13;
        table['*'] = 42;

        ESCAPE_CHARS = table;
    }

    final static int[] ESCAPE_CODES;
    static {
        // Covers only 0 to 127; escapeInto writes every char from 128 up unchanged.
        int[] table = new int[128];
        // Control chars need generic escape sequence
        for (int i = 0; i < 32; ++i) {
            table[i] = -1;
        }
        /* Others (and some within that range too) have
         * explicit shorter sequences
         */
        table['"'] = '"';
        table['\\'] = '\\';
        table['\b'] = 'b';
        table['\t'] = 't';
        table['\f'] = 'f';
        table['\n'] = 'n';
        table['\r'] = 'r';
        ESCAPE_CODES = table;
    }

    final static int[] HEX_VALUES = new int[128];
    static {
        // Only 0 to 127 are covered, hence the bound check in hexValue.
        java.util.Arrays.fill(HEX_VALUES, -1);
        for (int i = 0; i < 10; ++i) {
            HEX_VALUES['0' + i] = i;
        }
        for (int i = 0; i < 6; ++i) {
            HEX_VALUES['a' + i] = 10 + i;
            HEX_VALUES['A' + i] = 10 + i;
        }
    }

    /**
     * Method for accessing arrays that define 7-bit (ASCII) character escapes.
     * Entry values of 0 mean "no escapes"; -1 marks characters that need
     * a Unicode escape ("\\uXXXX"), other values a backslash escape.
     */
    public static int[] getAsciiEscapes() {
        // Returns the shared table itself; callers must not write to it.
        return ESCAPE_ASCII;
    }

    /**
     * Method for accessing arrays that mark bytes that are the first byte
     * of an UTF-8 encoded character with the length of its byte sequence.
     */
    public static int[] getUtf8Escapes() {
        return ESCAPE_UTF8;
    }

    /**
     * Method for accessing lookup table that contains valid (7-bit) ASCII
     * characters that can be used as plain element names (without quoting),
     * or plain boolean identifier values (same).
     */
    public static int[] getIdentifierFlags() {
        return IDENT_FLAGS;
    }

    /**
     * Method for accessing lookup table that contains valid (7-bit) ASCII
     * characters that can be used as plain element names (without quoting),
     * or plain boolean identifier values (same).
     */
    public static int[] getLatinFlags() {
        return ESCAPE_FLAGS;
    }

    /**
     * Method for accessing lookup table in which line ends and '*' map to
     * themselves, other control characters to -1 and UTF-8 lead bytes
     * to the length of their byte sequence.
     */
    public static int[] getEscapeFlags() {
        return ESCAPE_CHARS;
    }

    /**
     * @return table with 0 for characters that need no escape, -1 for
     * a Unicode escape, or else the character to write after the backslash
     */
    public static int[] getEscapeCodes() {
        return ESCAPE_CODES;
    }

    /**
     * Method for accessing value of given hex digit, interpreted
     * as hex (0 - 9, a - f, A - F are acceptable, everything else rejected).
     * Value (-1) returned for invalid.
     *
     * @param digit value to convert
     * @return value of the digit, or -1
     */
    public static int hexValue(int digit) {
        // digit must not be negative, since that indexes outside the table and throws.
        return (digit > 127) ? -1 : HEX_VALUES[digit];
    }

    /**
     * Method that will escape given String suitable for insertion
     * as JSON String, using standard JSON escaping rules, into given
     * StringBuilder.
     *
     * @param resultBuf StringBuilder used for appending output
     * @param text      String to escape using JSON escaping rules, for inclusion
     *                  in JSON quoted String value
     */
    public static void escapeInto(StringBuilder resultBuf, String text) {
        // text must not be null; output is appended without surrounding quotes.
        final int[] escCodes = getEscapeCodes();
        final int escCodeCount = escCodes.length;
        final int len = text.length();

        for (int i = 0; i < len; ++i) {
            char ch = text.charAt(i);
            if (ch >= escCodeCount || escCodes[ch] == 0) {
                resultBuf.append(ch);
                continue;
            }
            resultBuf.append('\\');
            int escCode = escCodes[ch];
            if (escCode < 0) { // generic quoting (hex value of the char)
                resultBuf.append('u');
                resultBuf.append('0');
                resultBuf.append('0');
                int value = ch;
                resultBuf.append(HEX_CHARS[value >> 4]);
                resultBuf.append(HEX_CHARS[value & 0xF]);
            } else { // "named", i.e. prepend with backslash
                resultBuf.append((char) escCode);
            }
        }
    }

    /**
     * Helper methods used when dealing with String <-> byte[] encoding
     *
     * @return Characters used for byte -> String encoding for JSON output
     */
    public static char[] getHexChars() {
        return HEX_CHARS.clone();
    }

    /**
     * Helper methods used when dealing with String <-> byte[] encoding
     *
     * @return Bytes used for byte -> String encoding for JSON output
     */
    public static byte[] getHexBytes() {
        return HEX_BYTES.clone();
    }
}
