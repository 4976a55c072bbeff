/*
 * Parses a small statements document with the platform's default SAX parser and runs it against an
 * in-memory SQLite database, to check which dependent inserts run. Statements marked dependent are
 * checks whose select result is compared against result by the given condition. A statement with
 * depends runs only when that check passed.
 */
package com.cyvotia.app468311.script;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest {

	/**
	 * Trace: after CREATE the count is 0, so many (greater than 5) fails and blocked is skipped.
	 * free then inserts one row. odd expects 0 but finds 1, so after_odd is skipped. one finds
	 * exactly 1, so last runs.
	 */
	private static final String SCRIPTS = "<statements>"
			+ "<statement id='t' mode='update'>CREATE TABLE t (v VARCHAR)</statement>"
			+ "<statement id='many' dependent='true' mode='select' type='integer' condition='greaterthan' result='5'>SELECT count(*) FROM t</statement>"
			+ "<statement id='blocked' mode='insert' depends='many'>INSERT INTO t VALUES ('blocked')</statement>"
			+ "<statement id='free' mode='insert'>INSERT INTO t VALUES ('a &amp; b')</statement>"
			+ "<statement id='odd' dependent='true' mode='select' type='number' condition='equal' result='0'>SELECT count(*) FROM t</statement>"
			+ "<statement id='after_odd' mode='insert' depends='odd'>INSERT INTO t VALUES ('odd')</statement>"
			+ "<statement id='one' dependent='true' mode='select' type='integer' condition='equal' result='1'>SELECT count(*) FROM t</statement>"
			+ "<statement id='last' mode='insert' depends='one'>INSERT INTO t VALUES ('last')</statement>"
			+ "</statements>";

	/** A failed or unreadable dependency blocks only its own script; counts are read from the first column; text keeps its spaces. */
	@Test
	public void eachScriptRunsOnItsOwnDependencyWhateverTheParser() throws Exception {
		XmlConfigHandler handler = new XmlConfigHandler();
		// the platform's default parser, not namespace aware
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(SCRIPTS)), handler);
		// A null path gives an in-memory database that starts empty.
		SQLiteDatabase db = SQLiteDatabase.create(null);

		// CREATE, free and last are three executed changes, and many, odd and one are also three
		// checks, so the count alone cannot tell them apart; the rows below do.
		assertEquals(3, new SqliteScriptRunner(db, "unused").runScripts(handler.getStatements()));

		List<String> rows = new ArrayList<>();
		try (Cursor cursor = db.rawQuery("SELECT v FROM t", null)) {
			while (cursor.moveToNext()) {
				rows.add(cursor.getString(0));
			}
		}
		// The parser turned &amp; into &, and only free and last inserted rows.
		assertEquals(List.of("a & b", "last"), rows);
	}
}
