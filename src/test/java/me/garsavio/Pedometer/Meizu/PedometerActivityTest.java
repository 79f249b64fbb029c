/*
 * Checks that on a device reporting the Meizu manufacturer, the Meizu main activity is chosen and
 * shows an action bar. Its options menu must have four items, and the last one must open settings.
 */
package me.garsavio.Pedometer.Meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import me.garsavio.Pedometer.Settings.SettingsActivity;
import me.garsavio.cypedometer.R;

@RunWith(RobolectricTestRunner.class)
public class PedometerActivityTest {

    @Test
    public void onAMeizuPhoneTheMeizuMainScreenComesUpWithItsMenu() {
        ShadowBuild.setManufacturer("Meizu");
        assertEquals(PedometerActivity.class, MeizuUtils.getMainActivityClass());
        PedometerActivity main = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        assertNotNull(main.getActionBar());
        // A PopupMenu only supplies an empty Menu object for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.main_fl_container)).getMenu();
        main.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        // Item indexes are zero-based, so 3 is the fourth and last item.
        assertEquals(R.id.action_settings, menu.getItem(3).getItemId());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // clickMenuItem goes through the activity's item handler, and the intent it starts must
        // name SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
