/*
 * Checks NumberUtil: writing whole numbers in Persian words, grouping amounts with commas and a
 * trailing minus, and stripping commas again.
 */
package com.syvelio.common;

import static org.junit.Assert.*;

import com.syvelio.Output;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void wholeNumbersInPersianWords() {
		assertEquals("یک هزار و دویست و سی و چهار", NumberUtil.convertNumberToChar(1234));
		assertEquals("دو میلیون و پنج", NumberUtil.convertNumberToChar(2000005));
		assertEquals("یک میلیارد و صد و دوازده", NumberUtil.convertNumberToChar(1000000112));
		// The sign is dropped, so -40 reads as forty.
		assertEquals("چهل", NumberUtil.convertNumberToChar(-40));
		// The fraction is cut off, not rounded: 15.7 gives fifteen.
		assertEquals("پانزده", NumberUtil.convertNumberToChar(new BigDecimal("15.7")));
		assertEquals("صفر", NumberUtil.convertNumberToChar(0));
		// A String argument is not treated as a number and gives null.
		assertNull(NumberUtil.convertNumberToChar("12"));
		// Two thousand million is past the highest handled group and gives null.
		assertNull("past the milliard range", NumberUtil.convertNumberToChar(2000000000));
	}

	@Test
	public void amountsWithGroupingAndTrailingMinus() {
		Locale locale = Locale.getDefault();
		// The default locale is set to fa-IR for the formatting and put back in finally, since it
		// is JVM-wide.
		Locale.setDefault(new Locale("fa", "IR"));
		try {
			// "-15601.0" loses its ".0", gains grouping commas and puts the minus sign at the end.
			assertEquals("15,601-", NumberUtil.showAmountTrueFormat("-15601.0"));
			assertEquals("1,234,567", NumberUtil.showAmountTrueFormat("1234567"));
			assertEquals("0", NumberUtil.showAmountTrueFormat(""));
			// Empty text and a value with no whole part both show as "0".
			assertEquals("0", NumberUtil.showAmountTrueFormat(".5"));
			assertEquals("1234567", NumberUtil.showUsualAmountWithoutComma("1,234,567"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void mainRuns() throws Exception {
		assertTrue(Output.of(() -> NumberUtil.main(new String[0])).contains("صفر"));
	}
}
