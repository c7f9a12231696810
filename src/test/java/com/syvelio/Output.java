/*
 * Swaps System.out for a UTF-8 buffer while the action runs and restores the old stream even when
 * the action throws. It returns the captured text with every carriage return removed.
 */
package com.syvelio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures what a piece of code prints to standard output.
 */
public final class Output {

	public interface Action {
		void run() throws Exception;
	}

	public static String of(Action action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8").replace("\r", "");
	}
}
