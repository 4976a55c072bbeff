/*
 * Holds the colour scheme and header-image flag parsed from the configuration, and applies it to
 * an activity's title bar. ConfigLoader.parseHeaderStyle fills it through the setters.
 * applyTitleBar then chooses one of three layouts from the screen orientation and the header-image
 * flag. The row colours are exposed through getters, with rowTitleRgb giving the row title colour
 * as a CSS colour string.
 */
package com.cyvotia.app468311.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app468311.R;

public final class HeaderStyle
{
  private String headerImage;
  /**
   * As an Android colour int, -1 is opaque white, the same value as Color.WHITE.
   */
  private int headerBgColor = -1;
  private int sectionHeaderBgColor = -1;
  private int titleBgColor = Color.BLACK;
  private int rowDescColor = Color.BLACK;
  private int rowTitleColor = Color.BLACK;
  /**
   * The default uses hex notation, while parsed values use the "rgb(r,g,b)" form; both are valid
   * CSS colour syntax.
   */
  private String rowTitleRgb = "#000000";
  private boolean hasHeaderImage = false;

  public final void setHeaderBgColor( int headerBgColor )
  {
    this.headerBgColor = headerBgColor;
  }

  public final void setSectionHeaderBgColor( int sectionHeaderBgColor )
  {
    this.sectionHeaderBgColor = sectionHeaderBgColor;
  }

  public final void setTitleBgColor( int titleBgColor )
  {
    this.titleBgColor = titleBgColor;
  }

  public final int getRowDescColor()
  {
    return rowDescColor;
  }

  public final void setRowDescColor( int rowDescColor )
  {
    this.rowDescColor = rowDescColor;
  }

  public final int getRowTitleColor()
  {
    return rowTitleColor;
  }

  public final void setRowTitleColor( int rowTitleColor )
  {
    this.rowTitleColor = rowTitleColor;
  }

  public final String getRowTitleRgb()
  {
    return rowTitleRgb;
  }

  public final void setRowTitleRgb( String rowTitleRgb )
  {
    this.rowTitleRgb = rowTitleRgb;
  }

  public final void setHasHeaderImage( boolean hasHeaderImage )
  {
    this.hasHeaderImage = hasHeaderImage;
  }

  public final void setHeaderImage( String headerImage )
  {
    this.headerImage = headerImage;
  }




  /**
   * The activity layout must contain titletext and titleimage, since both are used without null
   * checks. Landscape always hides both views and sets the fullscreen window flag, even when a
   * header image is configured. Portrait with a header image shows the bundled header drawable.
   * Otherwise the name is shown as text on headerBgColor.
   */
  public final void applyTitleBar(Activity activity, String name) {
    TextView title = (TextView) activity.findViewById(R.id.titletext);
    ImageView titleImage = (ImageView) activity.findViewById(R.id.titleimage);
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      titleImage.setVisibility(View.GONE);
      title.setVisibility(View.GONE);
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else if (hasHeaderImage) {
      title.setVisibility(View.GONE);
      titleImage.setImageResource(R.drawable.header);
      titleImage.setVisibility(View.VISIBLE);
    } else {
      titleImage.setVisibility(View.GONE);
      title.setVisibility(View.VISIBLE);
      title.setText(name);
      title.setBackgroundColor(headerBgColor);
    }
  }

}
