/*
 * Robolectric tests of the setup screen. Each test starts HomeActivity, drives its appid spinner,
 * text fields and orientation buttons, then reads back what PreferenceUitl saved and which
 * activity was started. Picking a spinner entry fills the appid field. Pressing landscape or
 * portrait saves the appid, channel, host type and chat type, then opens MainActivity or
 * MainPortraitActivity. Preferences outlive each start() call within a test, so an activity
 * started later in a test reads values saved by an earlier one.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards runs any work posted during setup before a test looks at the views.
     */
    private HomeActivity start() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private PreferenceUitl preference(HomeActivity activity) {
        return PreferenceUitl.getInstance(activity);
    }

    /**
     * Idling after setSelection lets the selection's effects appear before the next assertion
     * reads them, such as the appid field being filled or dat_config being blanked.
     */
    private void pick(HomeActivity activity, int index) {
        ((Spinner) activity.findViewById(R.id.spinner_appid)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(HomeActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void pickingAGameAndPressingLandscapeSavesTheSetupAndOpensTheGame() {
        HomeActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spinner_appid);
        // The spinner holds 22 entries, and picking index 5 copies "178266" into the appid field.
        assertEquals(22, spinner.getCount());
        pick(activity, 5);
        assertEquals("178266", ((EditText) activity.findViewById(R.id.et_appid)).getText().toString());
        type(activity, R.id.et_channel, "leshi");
        type(activity, R.id.et_host, "3");

        // Trace of a landscape press with these inputs. Appid text "178266" is stored as int
        // 178266, channel "leshi" as typed, and host "3" as int 3. The chat type is stored as "0"
        // and the spinner index 5 as defaultAppid. The next started activity is MainActivity, and
        // the setup screen is finishing.
        activity.findViewById(R.id.btn_landscape).performClick();

        PreferenceUitl preference = preference(activity);
        assertEquals(178266, preference.getInt("initAppid", 0));
        assertEquals("leshi", preference.getString("initChannel", null));
        assertEquals(3, preference.getInt("domainType", -1));
        assertEquals("178266", preference.getString("appid_home", null));
        // The landscape press stores im_type "0"; the portrait press in the next test stores "1".
        assertEquals("0", preference.getString("im_type", null));
        assertEquals(5, preference.getInt("defaultAppid", 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyChannelFallsBackToTheAssetAndHostOutsideTheRangeIsNotSaved() {
        HomeActivity activity = start();
        // An empty channel field is not stored as empty: "app_store" is saved instead.
        type(activity, R.id.et_channel, "");
        type(activity, R.id.et_host, "2");
        activity.findViewById(R.id.btn_portrait).performClick();
        assertEquals("app_store", preference(activity).getString("initChannel", null));
        assertEquals(2, preference(activity).getInt("domainType", -1));
        assertEquals("1", preference(activity).getString("im_type", null));
        assertEquals(MainPortraitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh start shows the saved host "2" in its field. Typing 7 and pressing landscape
        // leaves domainType at 2, so a value outside the accepted range is dropped rather than
        // saved.
        activity = start();
        assertEquals("2", ((EditText) activity.findViewById(R.id.et_host)).getText().toString());
        type(activity, R.id.et_host, "7");
        activity.findViewById(R.id.btn_landscape).performClick();
        assertEquals(2, preference(activity).getInt("domainType", -1));

        // Unlike the out-of-range 7, the unparsable "abc" does replace the stored value, which
        // becomes 0.
        activity = start();
        type(activity, R.id.et_host, "abc");
        activity.findViewById(R.id.btn_landscape).performClick();
        assertEquals(0, preference(activity).getInt("domainType", -1));
    }

    @Test
    public void aBlankAppidKeepsTheSavedOneAndTheGameStillOpens() {
        HomeActivity activity = start();
        // An appid is saved first so the test can show that a blank appid field keeps it, rather
        // than overwriting it, while the game still starts.
        preference(activity).saveInt("initAppid", 178266);
        type(activity, R.id.et_appid, "");
        activity.findViewById(R.id.btn_landscape).performClick();
        assertEquals(178266, preference(activity).getInt("initAppid", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingTheAppidBlanksTheCachedConfigAndSwitchingBackDoesNot() {
        HomeActivity activity = start();
        // dat_config is seeded to "cached" so changes to it can be seen. Picking index 0 on a
        // fresh start leaves it, and picking index 3 sets it to "". After it is re-seeded, picking
        // index 0 again leaves it unchanged.
        preference(activity).saveString("dat_config", "cached");
        pick(activity, 0);
        assertEquals("cached", preference(activity).getString("dat_config", null));
        pick(activity, 3);
        assertEquals("", preference(activity).getString("dat_config", null));
        preference(activity).saveString("dat_config", "cached");
        pick(activity, 0);
        assertEquals("cached", preference(activity).getString("dat_config", null));
    }
}
