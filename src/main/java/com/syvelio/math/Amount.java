/*
 * Whole-number decimal: every constructor rounds its input to scale 0 half-up, so 2.5 becomes 3
 * and -2.5 becomes -3.
 */
package com.syvelio.math;

import java.math.BigDecimal;

public class Amount extends BigDecimal {

	private static final long	serialVersionUID	= -817474861006943004L;

	public Amount(BigDecimal amount) {
		super(amount.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
	}

	public Amount(String amountStr) {
		this(new BigDecimal(amountStr));
	}

	public Amount(double amount) {
		super(new BigDecimal(amount).setScale(0, BigDecimal.ROUND_HALF_UP)
				.toString());
	}

	/**
	 * Floors instead of rounding, so 2.7 gives 2 and -2.3 gives -3.
	 */
	public static BigDecimal toBigDeicmal(BigDecimal amount) {
		return new BigDecimal(amount.setScale(0, BigDecimal.ROUND_FLOOR).toString());
	}

}
