/*
 * Checks the main screen's permission prompt, side menu, continue button, rating dialog on back,
 * and language switching in Robolectric. Screen starts are read back from the application's shadow
 * through nextStarted, which gives null when nothing was started. Several steps depend on values
 * Globals keeps for the application, such as the rating flag and the stored level, unit and
 * language. A value written in one step is therefore read by the screen built in the next.
 */
package co.meldaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import co.meldaza.activities.EvaluationActivity_;
import co.meldaza.activities.LessonsActivity_;
import co.meldaza.activities.LevelsActivity_;
import co.meldaza.activities.MainActivity_;
import co.meldaza.fragments.DialogSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity_ start() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the main screen from the intent a finishing instance started, as the system would for
     * a relaunch.
     */
    private MainActivity_ restart(Intent intent) {
        return Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
    }

    @Test
    public void softPermissionDialogAsksWithCode70OrLater() {
        MainActivity_ main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes requests POST_NOTIFICATIONS with request code 70 and closes the prompt.
        dialog.findViewById(R.id.btnYessetReating).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(70, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertFalse(dialog.isShowing());

        // A new screen shows its own prompt, and Later only dismisses it.
        start();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnLater).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuButtonTogglesTheSideMenuWhoseRowsOpenTheirScreens() {
        MainActivity_ main = start();
        // The menu starts GONE, so isShown is false. Each tap on the menu button flips it between
        // shown and hidden.
        assertFalse(main.findViewById(R.id.takeTestMenu).isShown());
        main.findViewById(R.id.menu).performClick();
        assertTrue(main.findViewById(R.id.takeTestMenu).isShown());
        main.findViewById(R.id.menu).performClick();
        assertFalse(main.findViewById(R.id.takeTestMenu).isShown());

        // performClick runs a row's listener even while the menu is hidden, so the rows can be
        // checked after closing it.
        main.findViewById(R.id.takeTestMenu).performClick();
        assertEquals(EvaluationActivity_.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.selectLevelMenu).performClick();
        assertEquals(LevelsActivity_.class.getName(), nextStarted().getComponent().getClassName());
        // The privacy row opens the policy page in another app through ACTION_VIEW rather than a
        // screen of this app.
        main.findViewById(R.id.privacyPolicyMenu).performClick();
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy.example/privacy.html", privacy.getDataString());
    }

    @Test
    public void continueOpensTheStoredLevelAndUnit() {
        // Indices are stored as strings. With a stored level, the screen hides Take test and shows
        // the select-level link instead.
        Globals.saveObject(RuntimeEnvironment.getApplication(), "lastSelectedLevelIndex", "2");
        Globals.saveObject(RuntimeEnvironment.getApplication(), "lastSelectedUnitIndex", "3");
        MainActivity_ main = start();
        assertEquals(android.view.View.GONE, main.findViewById(R.id.takeTest).getVisibility());
        assertTrue(main.findViewById(R.id.selectLevelLink).isShown());

        // The continue button turns the stored strings into the int extras LessonsActivity_
        // expects.
        main.findViewById(R.id.continueWithLast).performClick();
        Intent lessons = nextStarted();
        assertEquals(LessonsActivity_.class.getName(), lessons.getComponent().getClassName());
        assertEquals(2, lessons.getIntExtra("selectedLevelIndex", -1));
        assertEquals(3, lessons.getIntExtra("selectedUnitIndex", -1));
    }

    @Test
    public void firstBackShowsTheRatingDialogAndTheSecondLeaves() {
        MainActivity_ main = start();
        // The first back press stays on the screen and shows the rating dialog. Later closes it
        // without setting the rating flag, yet a second back press on the same screen finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.btnNosetReating));
        rating.findViewById(R.id.btnLater).performClick();
        assertFalse(rating.isShowing());
        assertFalse(Globals.getIsRating(main));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingNoOrYesIsRecordedAndThenBackLeavesAtOnce() {
        MainActivity_ main = start();
        main.onBackPressed();
        // No sets the rating flag, and from then on a new screen finishes on its first back press.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNosetReating).performClick();
        assertTrue(Globals.getIsRating(main));
        main = start();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Clearing the flag brings the dialog back. Yes sets the flag and also opens appUrl with
        // ACTION_VIEW.
        Globals.setIsRating(main, false);
        main = start();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYessetReating).performClick();
        assertTrue(Globals.getIsRating(main));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Globals.getInstance().appUrl), store.getData());
    }

    @Test
    public void languageRowOpensThePickerAndSpanishRestartsInSpanish() {
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        // No language is stored, so the first start relaunches nothing.
        assertNull(nextStarted());
        screen.get().findViewById(R.id.langageSettingsBtn).performClick();
        // Idling runs the pending fragment transaction, so the picker is added before the screen
        // is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // The system builds the screen and its open picker again, as after a rotation.
        MainActivity_ main = screen.recreate().get();
        // The fragment manager restores the open picker after recreation, so the first fragment is
        // that picker.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(picker instanceof DialogSettingsFragment);

        // Spanish stores es under currentLangage, finishes the screen and starts a new one, whose
        // take-test text must then be Spanish.
        picker.getView().findViewById(R.id.spanish).performClick();
        assertEquals("es", Globals.getObject(main, "currentLangage", ""));
        assertTrue(main.isFinishing());
        MainActivity_ spanish = restart(nextStarted());
        assertEquals("Hacer la prueba de nivel", ((Button) spanish.findViewById(R.id.takeTest)).getText().toString());
    }

    @Test
    public void storedFrenchRestartsTheMainScreenInFrench() {
        Globals.saveObject(RuntimeEnvironment.getApplication(), "currentLangage", "fr");
        MainActivity_ main = start();
        // A stored fr makes even the first start finish and relaunch. The relaunched screen shows
        // French and starts nothing further, so the relaunch does not repeat itself.
        assertTrue(main.isFinishing());
        MainActivity_ french = restart(nextStarted());
        assertEquals("Passer le test de niveau", ((Button) french.findViewById(R.id.takeTest)).getText().toString());
        assertNull(nextStarted());
    }
}
