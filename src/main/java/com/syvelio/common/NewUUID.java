/*
 * Produces random identifiers of 12 lowercase hex digits and derives decimal strings from them,
 * drawing on one lazily created, shared SecureRandom. randomUUID() fills a 12-byte buffer. The
 * constructor packs its first six bytes into two 24-bit halves, and toString pads each half to six
 * hex digits. randomUUID(int) and randomNationalCard reparse that hex text as a base-16 long and
 * keep its leading decimal digits; randomNationalCard appends a check digit to nine of them.
 */
package com.syvelio.common;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * Generate a new Universally Unique Identifier (UUID)
 * current implementation is random based
 */
public final class NewUUID implements Serializable {

    /*
     * The most significant bits of this UUID.
     *
     * @serial
     */
    private final long mostSigBits;
    /**
     * The least significant bits of this UUID.
     *
     * @serial
     */
    private final long leastSigBits;
    private static final long serialVersionUID = -4856846361193249489L;

    /**
     * Created on the first randomUUID() call and reused by every later one.
     */
    private static volatile SecureRandom numberGenerator = null;
    private static final int DATALENGHT = 12;

    /**
     * Private constrcutor which uses a byte array to construct the new UUID.
     */
    private NewUUID(byte[] data) {
        // Masking each byte with 0xff stops negative bytes from sign-extending; only bytes 0-5 are
        // read, so each half holds at most 24 bits.
        long msb = 0;
        long lsb = 0;
        assert data.length == DATALENGHT;
        for (int i = 0; i < 3; i++) {
            msb = (msb << 8) | (data[i] & 0xff);
        }
        for (int i = 3; i < 6; i++) {
            lsb = (lsb << 8) | (data[i] & 0xff);
        }
        this.mostSigBits = msb;
        this.leastSigBits = lsb;
    }

    public static NewUUID randomUUID() {
        // Read once into a local so the null test and nextBytes use the same instance.
        SecureRandom ng = numberGenerator;
        if (ng == null) {
            numberGenerator = ng = new SecureRandom();
        }
        byte[] randomBytes = new byte[DATALENGHT];
        ng.nextBytes(randomBytes);
        return new NewUUID(randomBytes);
    }

    public static String randomUUID(int length) {
        String randomHexStr = randomUUID().toString();
        // Twelve hex digits are at most 0xffffffffffff, which fits in a long; the decimal text has
        // up to 15 digits.
        String result = Long.parseLong(randomHexStr, 16) + "";
        // A length beyond the decimal text returns the whole text unpadded.
        if (length > result.length()) return result;
        return result.substring(0, length);
    }

    public static String randomNationalCard() {
        String randomHexStr = randomUUID().toString();
        String result = Long.parseLong(randomHexStr, 16) + "";
        result = result.substring(0, 9);
        return result + calculateNationalCodeCheckDigit(result);
    }

    private static String calculateNationalCodeCheckDigit(String in) {
        int base = 11;
        int L = in.length();
        Integer sum = 0;
        // Weights run from L+1 on the first digit down to 2 on the last; for "123456789" the sum
        // is 1*10+2*9+...+9*2 = 210.
        for (int i = L; i > 0; i--) {
            Integer d = Integer.parseInt(String.valueOf(in.charAt(L - i)));

            sum = sum + d * (i + 1);

        }
        Integer remain = sum % base;
        // Remainders 0 and 1 are kept, others become 11 minus the remainder; 210 % 11 = 1, so
        // "123456789" gets 1.
        Integer calculatedCheckDigit = remain < 2 ? remain : base - remain;
        return calculatedCheckDigit.toString();
    }

    @Override
    public String toString() {
        return (digits(mostSigBits, 6) + digits(leastSigBits, 6));
    }

    /* Returns val represented by the specified number of hex digits. */
    private static String digits(long val, int digits) {
        // With six digits, hi is 1<<24; OR-ing it forces a leading 1 that substring(1) drops,
        // leaving a zero-padded field, e.g. 0xab becomes "0000ab".
        long hi = 1L << (digits * 4);
        return Long.toHexString(hi | (val & (hi - 1))).substring(1);
    }

    public static void main(String[] args) {
        System.out.println(randomNationalCard());
        System.out.println(randomNationalCard());
        System.out.println(randomNationalCard());
        System.out.println(randomNationalCard());
        System.out.println(randomNationalCard());
        System.out.println(randomNationalCard());
        System.out.println(randomNationalCard());
        System.out.println(randomNationalCard());
    }

    

}
