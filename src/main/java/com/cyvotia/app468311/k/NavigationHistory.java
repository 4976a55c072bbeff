/*
 * Keeps a bounded back trail of visited pages, with one current entry plus a stack of earlier
 * ones. push makes a new entry current and moves the old current onto the stack, while pop makes
 * the most recent stacked entry current again.
 */
package com.cyvotia.app468311.k;

import java.util.Stack;

/**
 * 
 * This class implements the browsing history, for example, back and
 * forth browsing trails.
 *
 */
public final class NavigationHistory {
	/**
	 * Limit on the stacked entries plus the current one.
	 */
	private int capacity = 10;
	
	private final HistoryEntry sentinel = new HistoryEntry();
	
	private Stack backStack = new Stack();
	
	private HistoryEntry current;
	
	public final HistoryEntry push(String url, String title, int type) {
		//ensure the stack size does not exceed the maximum size
		while (this.backStack.size() + (this.current == null ? 0 : 1) >= capacity) {
				backStack.remove(backStack.firstElement());
		}
		
		HistoryEntry entry = new HistoryEntry();
		entry.url = url;
		entry.type = type;
		entry.title = title;
		
		if (this.current != null) {
			backStack.add(this.current);
		}
		
		this.current = entry;
		return entry;
	}
	
	/**
	 * Returns null and keeps the current entry when nothing is stacked. Otherwise the current
	 * entry is discarded, not kept for forward navigation.
	 */
	public final HistoryEntry pop() {
		if (backStack.size() == 0) return null;
		
		this.current = (HistoryEntry) backStack.pop();
		return this.current;
	}
	
}
