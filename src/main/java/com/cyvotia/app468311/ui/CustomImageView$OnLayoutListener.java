package com.cyvotia.app468311.ui;

/**
 * Called from CustomImageView after each layout pass while this listener is set.
 */
public interface CustomImageView$OnLayoutListener
{
  public abstract void onLayout();
}
