/*
 * Turns a test score out of 10 into a level label and into a starting lesson unit. setText writes
 * "score/10" and picks basic for 0 to 4, intermediate for 5 to 6 and advanced otherwise.
 * goToLesson maps 0 to 5 to level 0, 6 to 8 to level 1 and anything else to level 2, then scales
 * the score to a unit index within that level.
 */
package co.meldaza.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import co.meldaza.Globals;
import co.meldaza.R;

public class Results  extends Activity {
    int score;
    private int scoreUnite;
    int selectedLevelIndex;
    private int indexunit;
    private String[] lessons;
    private String[] units;

    TextView scoreView;
    TextView level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void goToLesson() {
        Globals.destroyBanner(Globals.getInstance().banner);
        // The division is integer division done before Math.round, so the result is truncated. For
        // example, a score of 4 with 11 units gives 40*10/50 = 8, while a score of 5 gives the
        // last unit of level 0.
        scoreUnite = (this.score)*10;

        if ((this.score >=0) && (this.score <=5)) {
            units = Globals.getInstance().getMenuItems(this,1,0,0);
            indexunit = Math.round((scoreUnite*(units.length-1)) / 50);

            LessonsActivity_.intent(this).selectedLevelIndex(0).selectedUnitIndex(indexunit).start();
        }
        else if ((this.score >=6)&&(this.score <=8)) {
            units = Globals.getInstance().getMenuItems(this,1,1,0);
            // For example, a score of 7 with 9 units gives 70*8/80 = 7. A score of 8 lands exactly
            // on the last unit.
            indexunit =Math.round ((scoreUnite*(units.length-1))/80);
            LessonsActivity_.intent(this).selectedLevelIndex(1).selectedUnitIndex(indexunit).start();
        }
        else {
            units = Globals.getInstance().getMenuItems(this,1,2,0);
            // For example, a score of 10 gives 100*(n-1)/100 = n-1, the last unit of level 2.
            indexunit=Math.round ((scoreUnite*(units.length-1))/(100));
            LessonsActivity_.intent(this).selectedLevelIndex(2).selectedUnitIndex(indexunit).start();
        }
    }

    public void setText(){
        // scoreView and level must already refer to views, or this call throws.
        scoreView.setText(String.valueOf(this.score)+"/"+"10");
        if (0 <= this.score && this.score < 5) {
            level.setText(getString(R.string.level_basico));
        } else if (5 <= this.score && this.score < 7) {
            level.setText(getString(R.string.level_intermedio));
        } else{
            level.setText(getString(R.string.level_advance));
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The banner is destroyed after the superclass back handling, and finish is then called
        // explicitly.
        Globals.destroyBanner(Globals.getInstance().banner);
        finish();
    }
}
