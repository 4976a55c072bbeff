/* Stand-in for the Socialize SDK's ActionBarOptions. */
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	private boolean addScrollView;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
