package com.obdario.codec;

/**
 * Static lookup tables shared by every call; they are filled once in the static block below before
 * any decode runs.
 */
public final class Base64Codec {
    private final static byte[] decodeTable = new byte[128];

    private final static char[] encodeTable = new char[64];

    static {
        // Every code point below 128 starts at -1, meaning "not in the alphabet". '=' and
        // whitespace stay -1, so isBase64Char rejects them.
        int i;
        for (i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }

        /* 'A'-'Z' */
        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        /* 'a'-'z' */
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        /* '0'-'9' */
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // encodeTable is the inverse of decodeTable: index 0-63 maps back to the same character
        // that decodes to it.
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        int valA;
        for (i = 26, valA = 0; i <= 51; i++, valA++) {
            encodeTable[i] = (char) ('a' + valA);
        }
        int val0;
        for (i = 52, val0 = 0; i <= 61; i++, val0++) {
            encodeTable[i] = (char) ('0' + val0);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Determines whether the given normalized character is one of base64
     * alphabets include '+','/' and '0'-'9','a'-'z','A'-'Z'.
     * 
     * @param normedChar
     *            the normalized character.
     * @return <code>true</code> if the given character is one of base64
     *         alphabets, <code>false</code> otherwise.
     */
    private final static boolean isBase64Char(char normedChar) {
        // Anything at or above 128 is rejected before indexing, so non-ASCII input never goes past
        // the end of decodeTable.
        return normedChar < 128 && decodeTable[normedChar] != -1;
    }

    /**
     * Decode base64 string.
     * 
     * @param encoded
     *            the encoded base64 string.
     * @return the decoded bytes.
     */
    public final static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // remove white spaces
        int len = 0;
        for (int j = 0; j < base64Data.length; j++) {
            char c = base64Data[j];
            if (c != ' ' && c != '\r' && c != '\n' && c != '\t') {
                // Compacts the char array in place, dropping spaces, CR, LF and tab. Only the
                // first len entries are meaningful afterwards.
                base64Data[len++] = base64Data[j];
            }
        }
        if (len % 4 != 0) {
            // length % 4 should be zero
            return null;
        }

        int numberQuadruple = len / 4;

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        // Sized for full quadruples; padded endings replace it with a shorter copy. Example:
        // "TWFu" decodes as T=19, W=22, F=5, u=46, giving bytes 77, 97, 110.
        byte[] decodedData = new byte[numberQuadruple * 3];
        char dataChar0, dataChar1, dataChar2, dataChar3;
        byte b0, b1, b2, b3;
        int i = 0, encodedIndex = 0, dataIndex = 0;
        // decode all but the last quadruple
        for (i = 0, dataIndex = 0, encodedIndex = 0; i < numberQuadruple - 1; i++) {

            if (!isBase64Char(dataChar0 = base64Data[dataIndex++])
                    || !isBase64Char(dataChar1 = base64Data[dataIndex++])
                    || !isBase64Char(dataChar2 = base64Data[dataIndex++])
                    || !isBase64Char(dataChar3 = base64Data[dataIndex++])) {
                return null;// an invalid character was found
            }

            b0 = decodeTable[dataChar0];
            b1 = decodeTable[dataChar1];
            b2 = decodeTable[dataChar2];
            b3 = decodeTable[dataChar3];

            decodedData[encodedIndex++] = (byte) (b0 << 2 | b1 >> 4);
            decodedData[encodedIndex++] = (byte) ((b1 & 0x0f) << 4
                    | ((b2 >> 2) & 0x0f));
            // The byte cast keeps only the low 2 bits of b2 in the top of the result. For F=5,
            // 5<<6 = 320 truncates to 64, and 64 | 46 = 110.
            decodedData[encodedIndex++] = (byte) (b2 << 6 | b3);
        }

        // decode last quadruple
        if (!isBase64Char(dataChar0 = base64Data[dataIndex++])
                || !isBase64Char(dataChar1 = base64Data[dataIndex++])) {
            return null;
        }

        char d2 = base64Data[dataIndex++];
        char d3 = base64Data[dataIndex++];
        // Only these three endings are accepted: no padding, "xx==" or "xxx=". A '=' in the third
        // slot followed by a data character falls through to null.
        if (isBase64Char(d2) && isBase64Char(d3)) {// Case one: both two data
                                                    // chars exists
            b0 = decodeTable[dataChar0];
            b1 = decodeTable[dataChar1];
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];

            // store retrieved byte.
            decodedData[encodedIndex++] = (byte) (b0 << 2 | b1 >> 4);
            decodedData[encodedIndex++] = (byte) ((b1 & 0x0f) << 4
                    | ((b2 >> 2) & 0x0f));
            decodedData[encodedIndex++] = (byte) (b2 << 6 | b3);

        } else if (isPadding(d2) && isPadding(d3)) {// Case two: last two data
                                                    // chars are padding char
                                                    // '='
            b0 = decodeTable[dataChar0];
            b1 = decodeTable[dataChar1];

            // With "xx==", the low 4 bits of the second character must be unused. For "TQ==", Q=16
            // gives 16 & 0x0f = 0, and the result is one byte, 77.
            if ((b1 & 0x0f) != 0) {// last 4 bits should be all zeros
                return null;
            }

            // only store first one byte.
            byte[] tmp = new byte[i * 3 + 1];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            decodedData = tmp;
            decodedData[encodedIndex] = (byte) (b0 << 2 | b1 >> 4);
        } else if (isBase64Char(d2) && isPadding(d3)) {// Case three: last data
                                                     // char is padding char
                                                     // '='
            b0 = decodeTable[dataChar0];
            b1 = decodeTable[dataChar1];
            b2 = decodeTable[d2];
            // With "xxx=", the low 2 bits of the third character must be zero. For "TWE=", E=4
            // gives 4 & 3 = 0, and the result is the two bytes 77 and 97.
            if ((b2 & 0x03) != 0) {// last 2 bits should be all zeros
                return null;
            }
            // only store first two bytes.
            byte[] tmp = new byte[i * 3 + 2];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            decodedData = tmp;

            decodedData[encodedIndex++] = (byte) (b0 << 2 | b1 >> 4);
            decodedData[encodedIndex++] = (byte) ((b1 & 0x0f) << 4
                    | ((b2 >> 2) & 0x0f));

        } else {
            // otherwise return null.
            return null;
        }

        return decodedData;
    }

    private final static boolean isPadding(char realChar) {
        return realChar == '=';
    }
}
