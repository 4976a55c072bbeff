package com.cyvotia.app468311.script;

/**
 * Needed by the automatic script runner.
 * Wraps around any result set provider.
 */
public abstract class ResultSet
{
	/**
	 * @return True if positioned on a row.
	 */
	public abstract boolean hasRow();
	/**
	 * @param name Column to test. 
	 * @return True if the result defines a specific column.
	 */
	public abstract boolean hasColumn(String name);
	/**
	 * @return A value of the current row as a boolean; then moves to the next row.
	 */
	public abstract boolean nextBoolean();
	/**
	 * @return A value of the current row as a long; then moves to the next row.
	 */
	public abstract long nextLong();
	/**
	 * Closes the underlying result.
	 */
	public abstract void close();
}
