/*
 * Checks GenerateString.GetRandomString, which takes its lengths as strings. Random words must use
 * only a fixed letter set and be at least the lower length, and a non-numeric length must give an
 * empty string.
 */
package com.evsavia.utils.generateString;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GenerateStringTest {

	@Test
	void randomWordIsMadeOfTheTableLetters() {
		// Repeated because the output is random, so a single call could miss a bad letter or
		// length.
		for (int n = 0; n < 200; n++) {
			String word = GenerateString.GetRandomString("4", "9");
			assertTrue(word.length() >= 4 && word.matches("[aeioubcdfgjlmnprstvyzh]+"), word);
		}
	}

	@Test
	void equalLengthsStillGiveAWord() {
		for (int n = 0; n < 20; n++)
			assertTrue(GenerateString.GetRandomString("5", "5").length() >= 5);
	}

	@Test
	void nonNumericLengthGivesNothing() {
		assertEquals("", GenerateString.GetRandomString("four", "9"));
	}
}
