/*
 * Computes MD5 digests of strings as hex text. update buffers input in 64-byte blocks, runs
 * transform on each full block to advance the four state words, and keeps a running bit count.
 * finish then pads the tail, appends that count and encodes the state into digestBytes.
 * digestString drives reset, update and finish in that order and renders uppercase hex, while the
 * static md5 wraps it in a new instance per call and lowercases the result. Words are held in
 * longs, and only their low 32 bits are ever meaningful.
 */
package com.yy.sdk.report.util;

/**
 * A JAVA implementation of the MD5 Message-Digest Algorithm
 */
public class Md5 {

    /** State words */
    private long[] state = new long[ 4 ];

    /** Number of bits mod 2^64 */
    private long[] count = new long[ 2 ];

    /**
     * 64 bytes of buffered, unprocessed data
     */
    private byte buffer[] = new byte[ 64 ];

    /** Set the state to MD5's initial values and clear the bit count */
    private void reset() {

        // digestString calls this first, so one instance can digest several strings one after
        // another without earlier input affecting the next digest.
        count[ 0 ] = count[ 1 ] = 0;
        state[ 0 ] = 0x67452301;
        state[ 1 ] = 0xEFCDAB89L;
        state[ 2 ] = 0x98BADCFEL;
        state[ 3 ] = 0x10325476;
    }

    /**
     * Source of the padding bytes for finish. Its 64 bytes cover the longest pad finish asks for,
     * since padLen runs from 1 (index 55) up to 64 (index 56).
     */
    static final byte[] PADDING = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0 };

    /** Bulk data copier. Minimum cost Java. */
    private void copyBytes( byte[] to, byte[] from, int to_pos, int from_pos, int count ) {

        // Copies count bytes from from[from_pos...] into to[to_pos...]. A count of zero copies
        // nothing, and a range past either array's end throws ArrayIndexOutOfBoundsException.
        int end = from_pos + count;
        for ( int i = from_pos, j = to_pos; i < end; i++, j++ ) {
            to[ j ] = from[ i ];
        }
    }

    /** 16-byte MD5 digest of the data written to this class */
    private byte[] digestBytes = new byte[ 16 ];

    /** The calculated digest in hexadecimal form */
    public String hexDigest;

    /** No argument constructor */
    public Md5() {

        reset();
    }

    /**
     * Rotation amounts: S1 to S4 are used by ff, S11 to S14 by gg, S21 to S24 by hh and S31 to S34
     * by ii, each set cycling over the four steps of a group.
     */
    private static final int S1 = 7;

    private static final int S2 = 12;

    private static final int S3 = 17;

    private static final int S4 = 22;

    private static final int S11 = 5;

    private static final int S12 = 9;

    private static final int S13 = 14;

    private static final int S14 = 20;

    private static final int S21 = 4;

    private static final int S22 = 11;

    private static final int S23 = 16;

    private static final int S24 = 23;

    private static final int S31 = 6;

    private static final int S32 = 10;

    private static final int S33 = 15;

    private static final int S34 = 21;

    /**
     * Mash the input (Java meat grinder)
     * 
     * @param data
     *            data to transform
     */
    private void transform( byte[] data ) {

        // Processes exactly one 64-byte block; update only passes buffer or tmp once they hold 64
        // bytes.
        long a, b, c, d;

        a = state[ 0 ];
        b = state[ 1 ];
        c = state[ 2 ];
        d = state[ 3 ];

        long[] x = new long[ 16 ];

        // Words are read little-endian, so the bytes 01 02 03 04 become x[0] = 0x04030201.
        decodeWords( x, data, 64 );

        // Round 1
        a = ff( a, b, c, d, x[ 0 ], S1, 0xD76AA478 ); // 1
        // Round 1 reads x[0] through x[15] in order. Each step updates one state word, cycling a,
        // d, c, b, with the other three passed in rotated positions.
        d = ff( d, a, b, c, x[ 1 ], S2, 0xE8C7B756 ); // 2
        c = ff( c, d, a, b, x[ 2 ], S3, 0x242070DB ); // 3
        b = ff( b, c, d, a, x[ 3 ], S4, 0xC1BDCEEE ); // 4
        a = ff( a, b, c, d, x[ 4 ], S1, 0xF57C0FAF ); // 5
        d = ff( d, a, b, c, x[ 5 ], S2, 0x4787C62A ); // 6
        c = ff( c, d, a, b, x[ 6 ], S3, 0xA8304613 ); // 7
        b = ff( b, c, d, a, x[ 7 ], S4, 0xFD469501 ); // 8
        a = ff( a, b, c, d, x[ 8 ], S1, 0x698098D8 ); // 9
        d = ff( d, a, b, c, x[ 9 ], S2, 0x8B44F7AF ); // 10
        c = ff( c, d, a, b, x[ 10 ], S3, 0xFFFF5BB1 ); // 11
        b = ff( b, c, d, a, x[ 11 ], S4, 0x895CD7BE ); // 12
        a = ff( a, b, c, d, x[ 12 ], S1, 0x6B901122 ); // 13
        d = ff( d, a, b, c, x[ 13 ], S2, 0xFD987193 ); // 14
        c = ff( c, d, a, b, x[ 14 ], S3, 0xA679438E ); // 15
        b = ff( b, c, d, a, x[ 15 ], S4, 0x49B40821 ); // 16

        // Round 2
        a = gg( a, b, c, d, x[ 1 ], S11, 0xF61E2562 ); // 17
        // Round 2 reads word (1 + 5i) mod 16 at step i: 1, 6, 11, 0, 5 and so on.
        d = gg( d, a, b, c, x[ 6 ], S12, 0xC040B340 ); // 18
        c = gg( c, d, a, b, x[ 11 ], S13, 0x265E5A51 ); // 19
        b = gg( b, c, d, a, x[ 0 ], S14, 0xE9B6C7AA ); // 20
        a = gg( a, b, c, d, x[ 5 ], S11, 0xD62F105D ); // 21
        d = gg( d, a, b, c, x[ 10 ], S12, 0x2441453 ); // 22
        c = gg( c, d, a, b, x[ 15 ], S13, 0xD8A1E681 ); // 23
        b = gg( b, c, d, a, x[ 4 ], S14, 0xE7D3FBC8 ); // 24
        a = gg( a, b, c, d, x[ 9 ], S11, 0x21E1CDE6 ); // 25
        d = gg( d, a, b, c, x[ 14 ], S12, 0xC33707D6 ); // 26
        c = gg( c, d, a, b, x[ 3 ], S13, 0xF4D50D87 ); // 27
        b = gg( b, c, d, a, x[ 8 ], S14, 0x455A14ED ); // 28
        a = gg( a, b, c, d, x[ 13 ], S11, 0xA9E3E905 ); // 29
        d = gg( d, a, b, c, x[ 2 ], S12, 0xFCEFA3F8 ); // 30
        c = gg( c, d, a, b, x[ 7 ], S13, 0x676F02D9 ); // 31
        b = gg( b, c, d, a, x[ 12 ], S14, 0x8D2A4C8A ); // 32

        // Round 3
        a = hh( a, b, c, d, x[ 5 ], S21, 0xFFFA3942 ); // 33
        // Round 3 reads word (5 + 3i) mod 16: 5, 8, 11, 14, 1 and so on.
        d = hh( d, a, b, c, x[ 8 ], S22, 0x8771F681 ); // 34
        c = hh( c, d, a, b, x[ 11 ], S23, 0x6D9D6122 ); // 35
        b = hh( b, c, d, a, x[ 14 ], S24, 0xFDE5380C ); // 36
        a = hh( a, b, c, d, x[ 1 ], S21, 0xA4BEEA44 ); // 37
        d = hh( d, a, b, c, x[ 4 ], S22, 0x4BDECFA9 ); // 38
        c = hh( c, d, a, b, x[ 7 ], S23, 0xF6BB4B60 ); // 39
        b = hh( b, c, d, a, x[ 10 ], S24, 0xBEBFBC70 ); // 40
        a = hh( a, b, c, d, x[ 13 ], S21, 0x289B7EC6 ); // 41
        d = hh( d, a, b, c, x[ 0 ], S22, 0xEAA127FA ); // 42
        c = hh( c, d, a, b, x[ 3 ], S23, 0xD4EF3085 ); // 43
        b = hh( b, c, d, a, x[ 6 ], S24, 0x4881D05 ); // 44
        a = hh( a, b, c, d, x[ 9 ], S21, 0xD9D4D039 ); // 45
        d = hh( d, a, b, c, x[ 12 ], S22, 0xE6DB99E5 ); // 46
        c = hh( c, d, a, b, x[ 15 ], S23, 0x1FA27CF8 ); // 47
        b = hh( b, c, d, a, x[ 2 ], S24, 0xC4AC5665 ); // 48

        // Round 4
        a = ii( a, b, c, d, x[ 0 ], S31, 0xF4292244 ); // 49
        // Round 4 reads word 7i mod 16: 0, 7, 14, 5, 12 and so on.
        d = ii( d, a, b, c, x[ 7 ], S32, 0x432AFF97 ); // 50
        c = ii( c, d, a, b, x[ 14 ], S33, 0xAB9423A7 ); // 51
        b = ii( b, c, d, a, x[ 5 ], S34, 0xFC93A039 ); // 52
        a = ii( a, b, c, d, x[ 12 ], S31, 0x655B59C3 ); // 53
        d = ii( d, a, b, c, x[ 3 ], S32, 0x8F0CCC92 ); // 54
        c = ii( c, d, a, b, x[ 10 ], S33, 0xFFEFF47D ); // 55
        b = ii( b, c, d, a, x[ 1 ], S34, 0x85845DD1 ); // 56
        a = ii( a, b, c, d, x[ 8 ], S31, 0x6FA87E4F ); // 57
        d = ii( d, a, b, c, x[ 15 ], S32, 0xFE2CE6E0 ); // 58
        c = ii( c, d, a, b, x[ 6 ], S33, 0xA3014314 ); // 59
        b = ii( b, c, d, a, x[ 13 ], S34, 0x4E0811A1 ); // 60
        a = ii( a, b, c, d, x[ 4 ], S31, 0xF7537E82 ); // 61
        d = ii( d, a, b, c, x[ 11 ], S32, 0xBD3AF235 ); // 62
        c = ii( c, d, a, b, x[ 2 ], S33, 0x2AD7D2BB ); // 63
        b = ii( b, c, d, a, x[ 9 ], S34, 0xEB86D391 ); // 64

        // Adds the block's result onto the incoming state. The long sums may grow past 32 bits,
        // but only the low 32 bits are read later, by the int casts in ff to ii and the masks in
        // encodeWords.
        state[ 0 ] += a;
        state[ 1 ] += b;
        state[ 2 ] += c;
        state[ 3 ] += d;
    }

    /**
     * Writes the low 32 bits of each word as four little-endian bytes
     * 
     * @param output
     *            a byte[]
     * @param input
     *            a long[]
     * @param length
     *            the number of bytes to write
     */
    private void encodeWords( byte[] output, long[] input, int length ) {

        // length must be a multiple of 4 and at most four times input.length. For example,
        // 0x67452301 is written as the bytes 01 23 45 67.
        int j = 0;
        for ( int i = 0; i < length; i += 4, j++ ) {
            output[ i ] = (byte) ( input[ j ] & 0xff );
            output[ i + 1 ] = (byte) ( ( input[ j ] >>> 8 ) & 0xff );
            output[ i + 2 ] = (byte) ( ( input[ j ] >>> 16 ) & 0xff );
            output[ i + 3 ] = (byte) ( ( input[ j ] >>> 24 ) & 0xff );
        }
    }

    /**
     * Reads little-endian bytes into 32-bit words
     * 
     * @param output
     *            a long[]
     * @param input
     *            a byte[]
     * @param length
     *            the number of bytes to read
     */
    private void decodeWords( long[] output, byte[] input, int length ) {

        int j = 0;
        for ( int i = 0; i < length; i += 4, j++ ) {
            // Each byte goes through toUnsigned first. A raw negative byte such as (byte) 0xF0
            // would sign-extend, set all high bits and swamp the other three bytes in the OR.
            output[ j ] = ( toUnsigned( input[ i ] ) ) | ( toUnsigned( input[ i + 1 ] ) << 8 ) | ( toUnsigned( input[ i + 2 ] ) << 16 )
                    | ( toUnsigned( input[ i + 3 ] ) << 24 );
        }
    }

    public static long toUnsigned( byte b ) {

        // Widens a byte to the range 0 to 255: (byte) 0xFF is -1, and -1 & 0xff gives 255;
        // non-negative bytes pass through unchanged.
        return (long) ( ( b < 0 ) ? b & 0xff : b );
    }

    /** Mangle the state */
    private long ff( long a, long b, long c, long d, long x, long s, long t ) {

        // Sums in long, then the int cast keeps the low 32 bits, so the addition wraps modulo
        // 2^32. The rotate uses int shifts, with >>> filling zeros, so s = 7 moves the top 7 bits
        // to the bottom. The result is sign-extended back to long before b is added, and later
        // casts drop any excess.
        int z = (int) ( roundF( b, c, d ) + x + t + a );
        return ( (long) ( ( z << s ) | ( z >>> ( 32 - s ) ) ) ) + b;
    }

    /** Mangle the state */
    private long gg( long a, long b, long c, long d, long x, long s, long t ) {

        int z = (int) ( roundG( b, c, d ) + x + t + a );
        return ( (long) ( ( z << s ) | ( z >>> ( 32 - s ) ) ) ) + b;
    }

    /** Mangle the state */
    private long hh( long a, long b, long c, long d, long x, long s, long t ) {

        int z = (int) ( roundH( b, c, d ) + x + t + a );
        return ( (long) ( ( z << s ) | ( z >>> ( 32 - s ) ) ) ) + b;
    }

    /** Mangle the state */
    private long ii( long a, long b, long c, long d, long x, long s, long t ) {

        int z = (int) ( roundI( b, c, d ) + x + t + a );
        return ( (long) ( ( z << s ) | ( z >>> ( 32 - s ) ) ) ) + b;
    }

    /** Grind it some more */
    private long roundF( long x, long y, long z ) {
        // Chooses bit by bit: where x is 1 the bit comes from y, otherwise from z. ~x also sets
        // bits above 32, which the caller's int cast discards.
        return ( ( x & y ) | ( ( ~x ) & z ) );
    }

    /** Grind it some more */
    private long roundG( long x, long y, long z ) {
        // Takes the bit from x where z is 1, otherwise from y.
        return ( ( x & z ) | ( y & ( ~z ) ) );
    }

    /** Grind it some more */
    private long roundH( long x, long y, long z ) {
        return ( x ^ y ^ z );
    }

    /** Grind it some more */
    private long roundI( long x, long y, long z ) {
        return ( y ^ ( x | ( ~z ) ) );
    }

    /** Pads the message, appends the bit count and writes the final digest */
    private void finish() {

        byte[] bits = new byte[ 8 ];
        // Encoded before padding, because the two update calls below advance count; encoding
        // afterwards would also count the padding bytes.
        encodeWords( bits, count, 8 );
        // index is the number of bytes waiting in buffer, and padding brings it to 56 so the 8
        // length bytes complete a block. With 100 bytes of input, index is 36 and padLen 20. With
        // index 60, padLen is 60: it fills the current block and leaves 56 bytes in the next.
        int index = (int) ( ( count[ 0 ] >>> 3 ) & 0x3f );
        int padLen = ( index < 56 ) ? ( 56 - index ) : ( 120 - index );
        update( PADDING, padLen );
        update( bits, 8 );
        // By now the length bytes have ended exactly on a 64-byte boundary, so every block has
        // been through transform.
        encodeWords( digestBytes, state, 16 );
    }

    /**
     * Plug the data into the md5 function
     * 
     * @param input
     *            the data to be digested
     * @param length
     *            the length of same
     */
    private void update( byte[] input, int length ) {

        int inputIndex = 0;
        byte[] tmp = new byte[ 64 ];
        // Bytes already buffered, derived from the bit count: 800 bits is 100 bytes, and 100 & 63
        // = 36.
        int index = (int) ( ( count[ 0 ] >>> 3 ) & 0x3f );

        // Adds the new length in bits and bumps count[1] if the sum came out smaller than the
        // amount added. length >>> 29 then adds the part of length * 8 that does not fit in 32
        // bits.
        if ( ( count[ 0 ] += ( length << 3 ) ) < ( length << 3 ) ) {
            count[ 1 ]++;
        }
        count[ 1 ] += ( length >>> 29 );
        int partLen = 64 - index;

        // The input can fill the buffer. The code tops it up with partLen bytes and transforms it,
        // then transforms each further whole 64-byte run through tmp, and buffers the rest from
        // position 0. For 100 bytes into an empty buffer: 64 are transformed, the loop stops
        // because 64 + 63 is not below 100, and 36 are buffered.
        if ( length >= partLen ) {
            copyBytes( buffer, input, index, 0, partLen );
            transform( buffer );

            for ( inputIndex = partLen; inputIndex + 63 < length; inputIndex += 64 ) {
                copyBytes( tmp, input, 0, inputIndex, 64 );
                transform( tmp );
            }
            index = 0;
        } else {
            // Too little to fill the buffer, so all the input is appended after the index bytes
            // already waiting there.
            inputIndex = 0;
        }

        copyBytes( buffer, input, index, inputIndex, length - inputIndex );
    }

    /**
     * Computes the digest of a string as uppercase hex
     * 
     * @param in
     *            anything to be digested
     */
    public String digestString( String in ) {

        reset();
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that encoding.
        byte[] bytes = in.getBytes();
        update( bytes, bytes.length );
        finish();
        hexDigest = "";
        // Two uppercase hex digits per byte, 32 characters in all; the result is also kept in
        // hexDigest.
        for ( int i = 0; i < 16; i++ ) {
            hexDigest += toHex( digestBytes[ i ] );
        }
        return hexDigest;
    }

    public static String toHex( byte b ) {

        char hexDigit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        // b >>> 4 promotes b to int with sign extension, so the & 0x0f is what bounds the index:
        // (byte) 0xAB is 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA, giving "AB".
        char[] array = { hexDigit[ ( b >>> 4 ) & 0x0f ], hexDigit[ b & 0x0f ] };
        return new String( array );
    }

    static public String md5( String in ) {
        // Null input returns null instead of throwing. Each call uses its own Md5 instance, so
        // calls share no state, and the uppercase hex is lowercased.
        if ( in == null ) return null;
        String retVal = ( new Md5() ).digestString( in ).toLowerCase();
        return retVal;
    }
}
