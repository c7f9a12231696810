/*
 * Checks that Amount rounds to whole units, half away from zero, from strings, BigDecimals and
 * doubles, while toBigDeicmal rounds toward negative infinity: 2.7 gives 2 and -2.5 gives -3.
 */
package com.syvelio.math;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class AmountTest {

	@Test
	public void wholeAmountsHalfUpAndFloor() {
		assertEquals(new BigDecimal("3"), new Amount("2.5"));
		assertEquals(new BigDecimal("-3"), new Amount(new BigDecimal("-2.5")));
		assertEquals(new BigDecimal("2"), new Amount("2.49"));
		assertEquals(new BigDecimal("3"), new Amount(2.5d));
		assertEquals(new BigDecimal("2"), Amount.toBigDeicmal(new BigDecimal("2.7")));
		assertEquals(new BigDecimal("-3"), Amount.toBigDeicmal(new BigDecimal("-2.5")));
	}
}
