/*
 * Tests Split's three methods, which wrap text into token elements no longer than a width given as
 * a string, and which return nothing for empty text or a non-numeric width.
 */
package com.evsavia.utils.split;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SplitTest {

	@Test
	void splitStringWrapsWordsAndCutsLongOnes() {
		// Words are packed with their trailing space, so at width 5 "aa bb" fills one token; a
		// word wider than the limit, abcdefghij at 4, is cut into abcd, efgh, ij.
		assertEquals("<token>aa bb</token><token>cc </token>", Split.splitString("aa bb cc", "5"));
		assertEquals("<token>aa </token><token>abcd</token><token>efgh</token><token>ij</token><token>bb </token>",
				Split.splitString("aa abcdefghij bb", "4"));
	}

	@Test
	void hardCutsSplitEachLineOnItsOwn() {
		String expected = "<token>abcd</token><token>efgh</token><token>ij</token><token>xy</token>";
		// Both hard-cut variants cut each line separately and drop the empty line between them.
		assertEquals(expected, Split.splitString1("abcdefghij\n\nxy", "4"));
		assertEquals(expected, Split.splitString2("abcdefghij\n\nxy", "4"));
	}

	@Test
	void emptyTextOrBadLengthGivesNothing() {
		assertEquals("", Split.splitString(null, "5"));
		assertEquals("", Split.splitString1("", "5"));
		assertEquals("", Split.splitString2("abc", "five"));
		assertEquals("", Split.splitString("abc", "five"));
		assertEquals("", Split.splitString1("abc", "five"));
	}
}
