/*
 * Shows the units of one level as a list and opens the lessons screen for a tapped unit. The level
 * index arrives as an intent extra, and afterViews fills the list from Globals.getMenuItems and
 * sets the level heading through setLevels. A banner is loaded when Globals holds none, both on
 * first setup and on each resume. The banner is destroyed before moving to the lessons screen or
 * going back.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import co.meldaza.Globals;
import co.meldaza.R;
import co.meldaza.adapters.UnitAdapter;

@EActivity(R.layout.activity_units)
public class UnitsActivity extends Activity {

    @Extra
    int selectedLevelIndex;
    @Extra
    int selectedUnitIndex;
    @ViewById
    ListView unitsListView;
    @ViewById
    TextView level;

    Context context;
    // Guards against setting up the views more than once
    private boolean afterViewsDone = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Globals.getInstance().loadMediationPopup(false, context);
    }

    @AfterViews
    public void afterViews() {
        // The flag makes any later call return at once, so the adapter and heading are set up a
        // single time even if the views are bound again.
        if (afterViewsDone) {
            return;
        }
        afterViewsDone = true;

        if (Globals.getInstance().banner == null) {
            Globals.getInstance().loadMediationBanner(this);
        }
        unitsListView.setAdapter(new UnitAdapter(this, Globals.getInstance().getMenuItems(this, 1, selectedLevelIndex, 0)));

        setLevels();
    }

    @ItemClick(R.id.unitsListView)
    public void itemClicked(final int pos) {
        Globals.destroyBanner(Globals.getInstance().banner);
        LessonsActivity_.intent(this).selectedLevelIndex(selectedLevelIndex).selectedUnitIndex(pos).start();
        // The popup follows the lesson start only for positions 1, 4 and 8, which are the second,
        // fifth and ninth rows; tapping position 2 starts the lessons screen with no popup.
        if (pos == 1 || pos == 4 || pos == 8) {
            Globals.getInstance().showMediationPopup(context);
        }
    }

    public void setLevels() {
        if (selectedLevelIndex==0) {
            level.setText(getString(R.string.level_basico));
        }
        else if (selectedLevelIndex==1) {
            level.setText(getString(R.string.level_intermedio));
        }
        else if (selectedLevelIndex==2) {
            level.setText(getString(R.string.level_advance));
        }
        else if (selectedLevelIndex==3) {
            level.setText(getString(R.string.negocios));
        }
        else {
            level.setText(getString(R.string.viajar));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Globals.getInstance().banner == null) {
            Globals.getInstance().loadMediationBanner(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Globals.destroyBanner(Globals.getInstance().banner);
        finish();
    }

}
