package com.cyvotia.app468311.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * A script runner based on SQLite.
 */
public final class SqliteScriptRunner extends XmlScriptRunner
{
	/** The database to execute statements on. */
	private SQLiteDatabase database = null;
	
	/**
	 * @param database The database to execute statements on.
	 * @param file Asset file containing statement configuration.
	 */
	public SqliteScriptRunner(SQLiteDatabase database, String file)
	{
		super(file);
		
		this.database = database;
	}

	/**
	 * @return Result set for executing the given query. 
	 * @param qry The query to execute.
	 */
	@Override
	public final ResultSet query(String qry)
	{
		// The returned result set owns the cursor, and callers release it with close().
		Cursor cursor = database.rawQuery(qry, null);
		
		return new CursorResultSet(cursor);
	}
	
	/**
	 * Executes update statement. 
	 * 
	 * @param qry The query to execute.
	 */
	@Override
	public final void executeUpdate(String qry)
	{
		SQLiteStatement stmnt = database.compileStatement(qry);
		
		// Runs without reading rows or a row id. Update and insert take the same path.
		try
		{
			stmnt.execute();
		}
		finally
		{
			stmnt.close();
		}
	}

	/**
	 * Executes insert.
	 * 
	 * @param qry The query to execute.
	 */
	@Override
	public final void executeInsert(String qry)
	{
		SQLiteStatement stmnt = database.compileStatement(qry);
		
		try
		{
			stmnt.execute();
		}
		finally
		{
			stmnt.close();
		}
	}
}
