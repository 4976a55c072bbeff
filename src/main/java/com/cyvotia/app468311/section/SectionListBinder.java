/*
 * Connects the activity's section list view to a new SectionAdapter and the given click listener.
 * The adapter is kept in a static field, so each call replaces the one created by the previous
 * call.
 */
package com.cyvotia.app468311.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app468311.R;

public final class SectionListBinder {

  private static SectionAdapter sectionAdapter;

  public static final void bind( Activity activity, SectionItemClickListener listener ) {
    // The activity layout must contain section_list, since the view is used without a null check.
    ListView sectionList = (ListView) activity.findViewById( R.id.section_list );
    sectionAdapter = new SectionAdapter( activity );
    sectionList.setAdapter( sectionAdapter );
    sectionList.setOnItemClickListener( listener );
  }

}
