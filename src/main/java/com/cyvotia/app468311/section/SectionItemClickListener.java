/*
 * Handles taps on the section list. It closes the sliding drawer if the activity has one, rebinds
 * the ad listener on the overlay view when one was given, and opens the tapped module through
 * navigation, using a view id chosen by the module's type. Positions index a snapshot of the
 * modules taken in the constructor, in the same order SectionAdapter uses.
 */
package com.cyvotia.app468311.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.config.AppModule;
import com.cyvotia.app468311.module.ContentFlipper;

import java.util.ArrayList;
import java.util.List;

public class SectionItemClickListener implements AdapterView.OnItemClickListener
{
  protected Activity activity;
  private List sections;
  private View overlayView;
  public SectionItemClickListener(Activity activity, View overlayView) {
    this.activity = activity;
    sections = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
    this.overlayView = overlayView;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
    if (null != slider) {
      slider.close();
    }
    if (null != overlayView) {
      SystemManager.getInstance().getAds().bindListener(overlayView, null);
    }
    // The position is used directly as an index into this listener's snapshot, so it relies on the
    // adapter having been built from the same module map.
    this.onSectionSelected(((AppModule) sections.get(position)), position);
  }

  /**
   * Overridable hook for the action taken on a selected module; the activity must be a
   * BaseActivity because of the cast.
   */
  protected void onSectionSelected(AppModule module, int position) {
    SystemManager.getInstance().getContent();
    int viewId = ContentFlipper.viewIdFor(module.getType());
    SystemManager.getInstance().getNavigation().open((BaseActivity)activity, module.getUrl(), module.getName(), viewId );
  }
}
