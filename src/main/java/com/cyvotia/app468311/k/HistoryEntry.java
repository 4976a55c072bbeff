/*
 * Holds one browsing-history record with a type, URL and title; equality and hashing use only the
 * URL, so two entries with the same URL but different titles or types count as equal.
 */
package com.cyvotia.app468311.k;

public final class HistoryEntry {
		public int type;
		public String url;
		public String title;
		
		public HistoryEntry() {}
		
		@Override
		public final int hashCode() {
			int prime = 31, result = 1;
			result = prime * result + (url == null ? 0 : url.hashCode());
			return result;
		}
		
		@Override
		public final boolean equals(Object object) {
			if (this == object) return true;
			if (object == null) return false;
			if (getClass() != object.getClass()) return false;
			HistoryEntry other = (HistoryEntry) object;
			if (url == null) {
				if (other.url != null) return false;
			} else if (!url.equals(other.url)) return false;
			return true;
		}
}
