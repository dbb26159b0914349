/*
 * Lists the lessons of one unit of one level, with both indexes taken from intent extras, and
 * stores that pair as the last selection. afterViews gets the lessons and unit names from Globals
 * and closes the screen when there are no lessons. It also hides the next-unit button on the last
 * unit of level 4 or above. Choosing a lesson opens ShowLessonActivity_ and saves an opened mark;
 * gotoNextUnit reopens this screen for the next unit and finishes the current one.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import co.meldaza.Globals;
import co.meldaza.adapters.LessonAdapter;

public class LessonsActivity extends Activity {

	int selectedLevelIndex;
	int selectedUnitIndex;
	TextView unit;
	ListView lessonsListView;
	Button gotoNextUnit;
	private String[] lessons;
	String[] units;
	private Context context;
	private boolean afterViewsDone = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Globals.getInstance().loadMediationPopup(false, context);
    }
	
	public void afterViews() {
		if (afterViewsDone) {
			return;
		}
		afterViewsDone = true;
		// Display mediation banner at the beginning of lesson
		if (Globals.getInstance().banner == null) {
			Globals.getInstance().loadMediationBanner(this);
		}
		lessons = Globals.getInstance().getMenuItems(this, 2, selectedLevelIndex,
				selectedUnitIndex);
		
		// A null list ends the activity before the adapter and units are set. Later callbacks such
		// as onResume then see null lessons and units.
		if (lessons == null) {
			finish();
			return ;
		}
		
		context = this;
		Globals.saveObject(this, "lastSelectedLevelIndex", String.valueOf(selectedLevelIndex));
		Globals.saveObject(this, "lastSelectedUnitIndex", String.valueOf(selectedUnitIndex));
		lessonsListView.setAdapter(new LessonAdapter(this, lessons));
		setUnits();
		// units.length - 1 equal to the index means this is the last unit. At level 4 or above,
		// gotoNextUnit would not raise the level and would only wrap to unit 0, so the button is
		// hidden there.
		if (selectedLevelIndex >= 4  && units.length - 1 == selectedUnitIndex) gotoNextUnit.setVisibility(View.GONE);
	}

	public void selectLesson(int pos) {
		
		Globals.destroyBanner(Globals.getInstance().banner);
		ShowLessonActivity_.intent(this).selectedLessonIndex(pos)
				.selectedLevelIndex(selectedLevelIndex)
				.selectedUnitIndex(selectedUnitIndex).start();
		
		// Mark lesson as opened
		// The lesson's own text is the key, so lessons with the same text share one mark.
		Globals.saveObject(this, lessons[pos], "opened");
		// Display mediation popup
		Globals.getInstance().showMediationPopup(this);
	}

	public void setUnits() {

		units = Globals.getInstance().getMenuItems(this, 1, selectedLevelIndex, 0);
		// selectedUnitIndex must be below units.length, or this throws
		// ArrayIndexOutOfBoundsException.
		unit.setText(units[selectedUnitIndex]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Globals.getInstance().banner == null){
			Globals.getInstance().loadMediationBanner(this);
		}
		// Update lessons screen
		lessonsListView.setAdapter(new LessonAdapter(this, lessons));
	}

	/**
	 * units holds the current level's units. For example, level 1, unit 4 with five units gives
	 * newUnit 5, which is at least 5, so the next screen is level 2, unit 0. At level 4 the level
	 * stays 4 and only the unit wraps to 0.
	 */
	public void gotoNextUnit() {
		int newLevel = selectedLevelIndex;
		int newUnit = selectedUnitIndex + 1;
		if (units.length <= newUnit) {
			if (newLevel < 4)
				newLevel += 1;
			newUnit = 0;
		}
		Globals.destroyBanner(Globals.getInstance().banner);
		LessonsActivity_.intent(this).selectedLevelIndex(newLevel)
				.selectedUnitIndex(newUnit).start();
		// Display mediation popup only for certain unit indexes
		if (newUnit == 1 || newUnit == 6 || newUnit == 12 || newUnit == 15 || newUnit == 18) {
			Globals.getInstance().showMediationPopup(this);
		}
		// Finishing takes this unit off the back stack, so pressing back from the new unit skips
		// it.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Globals.destroyBanner(Globals.getInstance().banner);
		this.finish();
	}
}
