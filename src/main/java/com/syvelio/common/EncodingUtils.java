/*
 * Converts strings between character encodings. encode runs a string through a named java.nio
 * charset and rebuilds a string from the bytes with the platform default charset, returning the
 * input on failure. fromUnicodeToUTF8 and the two fromUTF8ToUnicode methods hand-code UTF-8,
 * holding each byte as one char. They walk the string through the 1-based helpers mid and asc.
 */
package com.syvelio.common;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public class EncodingUtils {
	public final static String UNICODE16BIGENDIAN = "UTF-16BE";
	public final static String UNICODE32BIGENDIAN = "UTF-32BE";

	/**
	 * Charset.forName runs outside the try, so an unknown charset name throws instead of returning
	 * the input. For example, UTF-16BE turns "A" into bytes 00 41 before they are decoded again.
	 */
	public static String encode(String in, String charsetName) {
		Charset charset = Charset.forName(charsetName);
		CharsetEncoder encoder = charset.newEncoder();
		encoder.reset();
		try {
			ByteBuffer bf = encoder.encode(CharBuffer.wrap(in));
			CoderResult cr = encoder.flush(bf);
			if (cr.equals(CoderResult.OVERFLOW)) {
				System.out
						.println(in + " *************************OVERFLOW Exception***********************");
				throw new Exception();
			} else if (!cr.equals(CoderResult.UNDERFLOW)) {
				return in;
			}
			// The encoded bytes run from 0 to limit in the backing array and are decoded with the
			// platform default charset.
			return new String(bf.array(), 0, bf.limit());
		} catch (CharacterCodingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Writes each char as one to three chars, each holding one UTF-8 byte value. Example: 'é'
	 * (233) gives 0xC0 | 3 = 0xC3 and 0x80 | 0x29 = 0xA9. Chars from 2048 up, including each
	 * surrogate half on its own, take the three-byte branch.
	 */
	public static String fromUnicodeToUTF8(String sUnicode) {
		String UnicodeToUTF8 = "";
		int i = 0;
		String c = "";
		int wChar = 0;
		int iB1 = 0;
		int iB2 = 0;
		int iB3 = 0;
		try {
			UnicodeToUTF8 = "";
			for (i = 1; i <= sUnicode.length(); i++) {
				c = mid(sUnicode, i, 1);
				wChar = asc(c);
				if (wChar >= 0 && wChar < 128) {
					UnicodeToUTF8 += c;
				} else if (wChar >= 128 && wChar < 2048) {
					// The division is integer division, so rint receives a whole number.
					iB1 = 0xC0 | (int) Math.rint((wChar & 0x7C0) / 64);
					iB2 = 0x80 | wChar & 0x3F;
					UnicodeToUTF8 += String.valueOf((char) (iB1))
							+ String.valueOf((char) (iB2));
				} else {
					iB1 = 0xE0 | (int) Math.rint((wChar & 0xF000) / 4096);
					iB2 = 0x80 | (int) Math.rint((wChar & 0xFC0) / 64);
					iB3 = 0x80 | wChar & 0x3F;
					UnicodeToUTF8 += String.valueOf((char) (iB1))
							+ String.valueOf((char) (iB2))
							+ String.valueOf((char) (iB3));
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException("UnicodeToUTF8: " + ex);
		}
		return (UnicodeToUTF8);
	}

	/**
	 * Reverses fromUnicodeToUTF8 and skips chars of value 0. Example: 0xC3 0xA9 gives hi = 0 and
	 * lo = 3 * 64 | 0x29 = 233, which is 'é'. Stray continuation bytes and lead bytes from 0xF0 up
	 * each become "?". A truncated sequence makes asc read an empty string and throw, which is
	 * rethrown as a RuntimeException.
	 */
	public static String fromUTF8ToUnicode(String sUTF8) {

		int i = 0, iLen = 0;
		String c1 = "", c2 = "", c3 = "";
		int b1 = 0, b2 = 0, b3 = 0;
		int w = 0;
		double hi = 0;
		int lo = 0;
		String UTF8ToUnicode = "";

		try {
			UTF8ToUnicode = "";
			iLen = sUTF8.length();
			for (i = 1; i <= iLen; i++) {
				c1 = mid(sUTF8, i, 1);
				b1 = asc(c1);
				if (b1 != 0) {
					if ((b1 & 0x80) == 0) // 1 byte sequence
					{
						w = b1 & 0x7F;
						UTF8ToUnicode += String.valueOf((char) (w));
					} else if ((b1 & 0xE0) == 0xC0) { // 2
														// bytes
														// sequence
						c2 = mid(sUTF8, i + 1, 1);
						b2 = asc(c2);
						i++;

						// The int division happens before the assignment to the double, so hi is a
						// whole number.
						hi = (b1 & 0x1c) / 4;
						lo = ((b1 & 0x03) * 64) | (b2 & 0x3f);
						w = (int) Math.rint(hi * 256) | lo;
						UTF8ToUnicode += String.valueOf((char) (w));
					} else if ((b1 & 0xF0) == 0xE0) { // 3
														// bytes
														// sequence
						c2 = mid(sUTF8, i + 1, 1);
						b2 = asc(c2);
						c3 = mid(sUTF8, i + 2, 1);
						b3 = asc(c3);
						i++;
						i++;
						hi = ((b1 & 0x0f) * 16) | (int) Math.rint((b2 & 0x3c) / 4);
						lo = ((b2 & 0x03) * 64) | (b3 & 0x3f);
						w = (int) Math.rint(hi * 256) | lo;
						UTF8ToUnicode += String.valueOf((char) (w));
					} else { // not supported
						UTF8ToUnicode += "?";
					}
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException("UTF8ToUnicode: " + ex);
		}
		return (UTF8ToUnicode);
	}

	/**
	 * Decodes like fromUTF8ToUnicode, except that a char of value 0 is kept as U+0000 instead of
	 * being skipped.
	 */
	public static String fromUTF8ToUnicodeOld(String sUTF8) {
		int i = 0, iLen = 0;
		String c1 = "", c2 = "", c3 = "";
		int b1 = 0, b2 = 0, b3 = 0;
		int w = 0;
		double hi = 0;
		int lo = 0;
		String UTF8ToUnicodeOld = "";

		try {
			UTF8ToUnicodeOld = "";
			iLen = sUTF8.length();
			for (i = 1; i <= iLen; i++) {
				c1 = mid(sUTF8, i, 1);
				b1 = asc(c1);
				if ((b1 & 0x80) == 0) // 1 byte sequence
				{
					w = b1 & 0x7F;
					UTF8ToUnicodeOld += String.valueOf((char) (w));
				} else if ((b1 & 0xE0) == 0xC0) { // 2 bytes sequence
					c2 = mid(sUTF8, i + 1, 1);
					b2 = asc(c2);
					i++;
					hi = (b1 & 0x1c) / 4;
					lo = ((b1 & 0x03) * 64) | (b2 & 0x3f);
					w = (int) Math.rint(hi * 256) | lo;
					UTF8ToUnicodeOld += String.valueOf((char) (w));
				} else if ((b1 & 0xF0) == 0xE0) { // 3 bytes sequence
					c2 = mid(sUTF8, i + 1, 1);
					b2 = asc(c2);
					c3 = mid(sUTF8, i + 2, 1);
					b3 = asc(c3);
					i++;
					i++;
					hi = ((b1 & 0x0f) * 16) | (int) Math.rint((b2 & 0x3c) / 4);
					lo = ((b2 & 0x03) * 64) | (b3 & 0x3f);
					w = (int) Math.rint(hi * 256) | lo;
					UTF8ToUnicodeOld += String.valueOf((char) (w));
				} else { // not supported
					UTF8ToUnicodeOld += "?";
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException("UTF8ToUnicodeOld: " + ex);
		}
		return (UTF8ToUnicodeOld);
	}

	/**
	 * Returns up to j chars starting at 1-based position i, cut at the end of the string. Example:
	 * mid("abc", 3, 5) clips j to 1 and returns "c". Returns "" for null or for a start past the
	 * end.
	 */
	private static String mid(String s, int i, int j) {
		if (s == null)
			return "";
		int k = s.length();
		if (i > k)
			return "";
		if (i + j > k)
			j = k - i + 1;
		return s.substring(i - 1, (i - 1) + j);
	}

	/**
	 * Returns the code of the first char; an empty string throws.
	 */
	private static int asc(String s) {
		return s.charAt(0);
	}

	public static void main(String[] args) {
		String sample = "This is str";
		String result = EncodingUtils.encode(sample, EncodingUtils.UNICODE16BIGENDIAN);
		System.out.println(result);
		System.out.println(EncodingUtils.fromUnicodeToUTF8("test"));
	}
}
