/*
 * Opens WebViewActivity for a tapped feed entry. It passes the adapter's label as "url" and, when
 * an entry exists at that position, the entry's URL and title as "entry_url" and "caption".
 */
package com.cyvotia.app468311.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app468311.activity.WebViewActivity;
import com.cyvotia.app468311.feed.FeedEntryAdapter;
import com.cyvotia.app468311.feed.components.Entity;

public final class WebEntryClickListener implements AdapterView.OnItemClickListener
{
    private Context context;

    public WebEntryClickListener(Context context)
    {
	this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
	// The list must use a FeedEntryAdapter; the "url" extra gets its label, not the entry's own
	// link.
	FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
	String feedUrl = adapter.getLabel();

	Entity entry = adapter.getFeed().get(position);

	Intent intent = new Intent(context, WebViewActivity.class);
	intent.putExtra("url", feedUrl);

	// A null entry still opens the activity, with only the "url" extra set.
	if (entry != null)
	{
	    intent.putExtra("entry_url", entry.getUrl());
	    intent.putExtra("caption", entry.getTitle());
	}

	context.startActivity(intent);
    }
}
