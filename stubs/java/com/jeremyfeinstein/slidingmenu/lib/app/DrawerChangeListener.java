// Replacement written for this project: told which side's drawer is about to open, to fill it.
package com.jeremyfeinstein.slidingmenu.lib.app;

public interface DrawerChangeListener {
	void setDrawerLeftData();

	void setDrawerRightData();
}
