/*
 * Checks the upgrade path of DatabaseHelper. The test writes a version-1 database by hand with an
 * Entity table that lacks later columns. It then opens that file through DatabaseHelper at version
 * 2 and checks that the thumbnailUrl column exists and the stored version has moved to 2.
 */
package com.cyvotia.app468311.feedstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app468311.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A raised db.version runs assets/db_update.xml through the script runner. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	@Test
	public void raisedVersionAddsTheColumnAnOlderSchemaLacks() throws Exception {
		Application app = AppTestSupport.setUp();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old.db"), null);
		old.execSQL("CREATE TABLE Entity (url VARCHAR PRIMARY KEY, title VARCHAR)");
		// Marking version 1 and closing the database makes the helper find an older existing
		// schema, so it runs its upgrade instead of creating tables.
		old.setVersion(1);
		old.close();

		DatabaseHelper helper = new DatabaseHelper(app, "old.db", 2);
		SQLiteDatabase db = helper.getWritableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT * FROM Entity", null)) {
			// getColumnIndex returns -1 for a missing column, so a non-negative index shows the
			// upgrade added it.
			assertTrue(cursor.getColumnIndex("thumbnailUrl") >= 0);
		}
		assertEquals(2, db.getVersion());
		helper.close();
	}
}
