package com.cyvotia.app468311.script;

import android.database.Cursor;

/**
 * Result set needed by the automatic script runner.
 */
public final class CursorResultSet extends ResultSet
{
	/** The cursor used by this resultset. */
	private Cursor cursor = null;
	/**  True when has row. */
	private boolean rowAvailable = false;
	
	/**
	 * Constructor.
	 * Wraps cursor in this object and moves the cursor to the first row.
	 * 
	 * @param cursor The cursor to wrap. Must be open.
	 */
	public CursorResultSet(Cursor cursor)
	{
		this.cursor = cursor;
		// moveToFirst returns false on an empty cursor, so hasRow is false from the start.
		rowAvailable = cursor.moveToFirst();
	}
	/**
	 * @return True if cursor is on a valid row.
	 */
	@Override
	public final boolean hasRow()
	{
		return rowAvailable;
	}
	/**
	 * @return First column of the current row as a boolean; then moves to the next row.
	 */
	@Override
	public final boolean nextBoolean()
	{
		// Reads the first column. Only the value 1 counts as true. Call only while hasRow is true.
		boolean retval = cursor.getInt(0) == 1; 
		
		rowAvailable = cursor.moveToNext();
		
		return retval;
	}
	/**
	 * @return First column of the current row as a long integer; then moves to the next row.
	 */
	@Override
	public final long nextLong()
	{
		long retval = cursor.getLong(0);
		
		rowAvailable = cursor.moveToNext();
		
		return retval;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasColumn(String name)
	{
		boolean retval = false;
		
		if (cursor.getColumnIndex(name) >= 0)
		{
			retval = true;
		}
		
		return retval;
	}
	/**
	 * Closes wrapped cursor.
	 */
	@Override
	public final void close()
	{
		cursor.close();
	}
}
