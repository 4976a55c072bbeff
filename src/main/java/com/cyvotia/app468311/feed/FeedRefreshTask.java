/*
 * Prunes stored entities off the UI thread: it opens an EntityPruner on the first passed Context
 * and trims entries beyond the configured limit, reporting database errors rather than failing.
 */
package com.cyvotia.app468311.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.error.ErrorReporter;

import java.sql.SQLException;

/**
 * Background task that prunes the stored entities down to the configured maximum.
 */
public final class FeedRefreshTask extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... params) {
		return refreshEntries(params);
	}
	
	private static Void refreshEntries(Context... params){
		try {
			Context context = params[0];
			EntityPruner pruner = new EntityPruner(context);
			// Uses 100 when the settings hold no max.entries value.
			int max = SystemManager.getInstance().getConfig().getSettings().getInt("max.entries", 100);
			pruner.deleteOldEntities(max);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return null;
	}

}
