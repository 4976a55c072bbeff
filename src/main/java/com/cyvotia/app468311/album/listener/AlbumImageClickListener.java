/*
 * Opens AlbumImageActivity for a tapped thumbnail, passing the entity's URL, image URL and title
 * as the extras "feed_url", "url" and "caption".
 */
package com.cyvotia.app468311.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app468311.activity.AlbumImageActivity;
import com.cyvotia.app468311.album.ThumbnailFeedAdapter;
import com.cyvotia.app468311.feed.components.Entity;

public final class AlbumImageClickListener implements AdapterView.OnItemClickListener
{
	private Context context;
	
	public AlbumImageClickListener(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list must be backed by a ThumbnailFeedAdapter, and the tapped position is used as a
		// direct index into its entity list.
		ThumbnailFeedAdapter adapter = (ThumbnailFeedAdapter) parent.getAdapter();
		Entity entity = (Entity) adapter.getEntities().get(position);
		
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("feed_url", entity.getUrl());
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());
		
		context.startActivity(intent);
	}
}
