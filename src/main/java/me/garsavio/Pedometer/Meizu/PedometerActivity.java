/*
 * A Meizu-styled variant of the pedometer screen that reuses the base activity and adds its own
 * theme, a hidden action bar and an options menu for switching among three tabs. Tab items call
 * selectTabAt and then invalidateOptionsMenu, which makes onPrepareOptionsMenu run again and
 * disable the entry for the tab now shown.
 */
package me.garsavio.Pedometer.Meizu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.BroadcastResponder;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.activity_pedometer)
public class PedometerActivity extends me.garsavio.Pedometer.PedometerActivity
{
	@Override @TargetApi(14)
	public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate creates the content view, or it would not
        // apply to those views.
        setTheme(R.style.MeizuTheme);
		super.onCreate(savedInstanceState);
		// The action bar is used only after super.onCreate has set up the window: first
		// configured, then stripped of display options, then hidden.
		MeizuUtils.setupActionBar(getActionBar());
		getActionBar().setDisplayOptions(0);
		getActionBar().hide();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Items from meizu_menu are added after any that the base class creates.
		getMenuInflater().inflate(R.menu.meizu_menu, menu);
		return true;
	}

	/**
	 * Called by PedometerActivity$$Processor when the login_succeed broadcast arrives.
	 */
	@BroadcastResponder(action = "login_succeed")
	protected void resetPortrait(final Context c, final Intent i){

	}

	@TargetApi(11)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;

		int menuId = item.getItemId();
		if(menuId == R.id.action_function
				|| menuId == R.id.action_competition
				|| menuId == R.id.action_center) {
			if(menuId == R.id.action_function) {
				selectTabAt(0);
			}
			else if (menuId == R.id.action_competition) {
				selectTabAt(1);
			}
			else if(menuId == R.id.action_center) {
				selectTabAt(2);
			}
			// Rebuilds the menu so onPrepareOptionsMenu can disable the item for the newly
			// selected tab.
			invalidateOptionsMenu();
		}
		else if(menuId == R.id.action_settings)
		{
			openSettings();
		}
		else
		{
			result = super.onOptionsItemSelected(item);
		}


		return result;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Relies on the first three menu items being the counter, contest and center entries in
		// that order, and disables the one for the current tab.
		menu.getItem(0).setEnabled(currentTab != TAB_COUNTER);
		menu.getItem(1).setEnabled(currentTab != TAB_CONTEST);
		menu.getItem(2).setEnabled(currentTab != TAB_CENTER);

		return super.onPrepareOptionsMenu(menu);
	}

}
