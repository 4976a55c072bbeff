/*
 * Checks that NavigationHistory keeps at most ten opens, counting the current one, drops the
 * oldest beyond that, and pops the rest newest first, returning null once empty.
 */
package com.cyvotia.app468311.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NavigationHistoryTest {

	@Test
	public void historyKeepsTheTenNewestOpensCountingTheCurrentOneAndPopsNewestFirst() {
		NavigationHistory history = new NavigationHistory();
		// Popping an empty history gives null rather than throwing.
		assertNull(history.pop());
		for (int i = 1; i <= 12; i++) {
			history.push("url" + i, "title" + i, i);
		}
		// url12 is current; url11 back to url3 remain, url1 and url2 were dropped
		for (int i = 11; i >= 3; i--) {
			HistoryEntry entry = history.pop();
			assertEquals("url" + i, entry.url);
			// type holds the third argument given to push.
			assertEquals(i, entry.type);
		}
		assertNull(history.pop());
	}
}
