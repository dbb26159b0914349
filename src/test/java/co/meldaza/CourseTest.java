/*
 * Drives the course screens in Robolectric. Levels open units, units open lessons, lessons open a
 * lesson page and its correction, and the placement test leads to results that open a fitting
 * unit. Each test builds a screen from an intent made by the screens' generated builders and acts
 * on its views. It then reads back the Intent that the screen started, from the application's
 * shadow, and checks the target class and extras. The helpers at the top keep that build, act and
 * read-back pattern short.
 */
package co.meldaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import co.meldaza.activities.LessonsActivity_;
import co.meldaza.activities.LevelsActivity_;
import co.meldaza.activities.Results_;
import co.meldaza.activities.ShowCorrectionActivity_;
import co.meldaza.activities.ShowLessonActivity_;
import co.meldaza.activities.UnitsActivity_;
import co.meldaza.activities.EvaluationActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * setup() runs the screen through create, start, resume and visible, so its views are laid out
     * and any listeners wired during creation are in place before the test clicks.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes one pending start from the application's record and fails unless it targets the given
     * screen class. Each call consumes the start it returns, so a second call sees a different
     * one.
     */
    private static Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The builder stores level and unit as the extras selectedLevelIndex and selectedUnitIndex,
     * the same names the asserts below read from intents the screens build themselves.
     */
    private static Intent lessonsOf(int level, int unit) {
        return LessonsActivity_.intent(RuntimeEnvironment.getApplication()).selectedLevelIndex(level).selectedUnitIndex(unit).get();
    }

    /**
     * Casts to TextView, which also covers Button since Button extends it.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a new row with no view to reuse. The row then reflects the adapter's
     * current state, such as a book mark changed by an earlier click.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void levelButtonsOpenTheirUnitsAndAUnitOpensItsLessons() {
        LevelsActivity_ levels = open(LevelsActivity_.class, null);
        int[] buttons = {R.id.levelBascio, R.id.levelIntermedio, R.id.levelAvanzado, R.id.levelProfessional, R.id.levelTravel};
        // Clicking each of the five buttons in turn must start UnitsActivity_ with the button's
        // position, 0 to 4, as selectedLevelIndex.
        for (int level = 0; level < buttons.length; level++) {
            levels.findViewById(buttons[level]).performClick();
            assertEquals(level, nextStarted(UnitsActivity_.class).getIntExtra("selectedLevelIndex", -1));
        }

        // Level 3 is shown as Business and holds two units. Clicking row 1, the Emails unit, must
        // pass level 3 and unit 1 on to LessonsActivity_.
        UnitsActivity_ units = open(UnitsActivity_.class, UnitsActivity_.intent(levels).selectedLevelIndex(3).get());
        assertEquals("Business", text(units, R.id.level));
        ListView list = units.findViewById(R.id.unitsListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Emails", ((TextView) row(list, 1).findViewById(R.id.unitTitle)).getText().toString());
        // performItemClick calls the list's item click listener for that position without needing
        // a drawn row.
        shadowOf(list).performItemClick(1);
        Intent lessons = nextStarted(LessonsActivity_.class);
        assertEquals(3, lessons.getIntExtra("selectedLevelIndex", -1));
        assertEquals(1, lessons.getIntExtra("selectedUnitIndex", -1));
    }

    @Test
    public void lessonsShowNumberLabelAndOpenMarkAndStoreTheUnit() {
        LessonsActivity_ lessons = open(LessonsActivity_.class, lessonsOf(0, 2));
        assertEquals("Family", text(lessons, R.id.unit));
        // Opening unit 2 of level 0 also stores "2" as a string under lastSelectedUnitIndex, the
        // key the main screen's continue button reads back.
        assertEquals("2", Globals.getObject(lessons, "lastSelectedUnitIndex", ""));
        ListView list = lessons.findViewById(R.id.lessonsListView);
        View exercise = row(list, 1);
        // Row 1 shows the number 2, so numbering starts at 1. That exercise row carries the label
        // Exercise in the level_3 colour, while the plain lesson in row 0 has an empty label.
        assertEquals("2", ((TextView) exercise.findViewById(R.id.lessonIndex)).getText().toString());
        assertEquals("Family Ex1", ((TextView) exercise.findViewById(R.id.lessonTitle)).getText().toString());
        TextView label = exercise.findViewById(R.id.lesson_label);
        assertEquals("Exercise", label.getText().toString());
        assertEquals(lessons.getColor(R.color.level_3), label.getCurrentTextColor());
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.lesson_label)).getText().toString());

        // Opening lesson 0 passes its lesson and unit indices on. A freshly built row 0 then shows
        // the open book, while row 1, never opened, keeps the closed one.
        shadowOf(list).performItemClick(0);
        Intent lesson = nextStarted(ShowLessonActivity_.class);
        assertEquals(0, lesson.getIntExtra("selectedLessonIndex", -1));
        assertEquals(2, lesson.getIntExtra("selectedUnitIndex", -1));
        ImageView mark = row(list, 0).findViewById(R.id.lessonOpenImage);
        // getCreatedFromResId gives the resource the drawable was made from, so the check compares
        // resource ids rather than pixels.
        assertEquals(R.drawable.open_book, shadowOf(mark.getDrawable()).getCreatedFromResId());
        mark = row(list, 1).findViewById(R.id.lessonOpenImage);
        assertEquals(R.drawable.closed_book, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextUnitMovesOnToTheNextLevelAndIsHiddenAtTheVeryEnd() {
        // Unit 1 of level 0 leads to unit 2 of the same level, and the current lessons screen
        // finishes.
        LessonsActivity_ lessons = open(LessonsActivity_.class, lessonsOf(0, 1));
        lessons.findViewById(R.id.gotoNextUnit).performClick();
        assertEquals(2, nextStarted(LessonsActivity_.class).getIntExtra("selectedUnitIndex", -1));
        assertTrue(lessons.isFinishing());

        // Unit 2 is the last of level 0, so the next unit rolls over to unit 0 of level 1.
        lessons = open(LessonsActivity_.class, lessonsOf(0, 2));
        lessons.findViewById(R.id.gotoNextUnit).performClick();
        Intent next = nextStarted(LessonsActivity_.class);
        assertEquals(1, next.getIntExtra("selectedLevelIndex", -1));
        assertEquals(0, next.getIntExtra("selectedUnitIndex", -1));

        // Unit 1 of level 4 is the final unit, so the button is hidden there, while unit 0 of the
        // same level keeps it.
        lessons = open(LessonsActivity_.class, lessonsOf(4, 1));
        assertEquals(View.GONE, lessons.findViewById(R.id.gotoNextUnit).getVisibility());
        lessons = open(LessonsActivity_.class, lessonsOf(4, 0));
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.gotoNextUnit).getVisibility());
    }

    @Test
    public void aUnitWithNoLessonsClosesTheScreen() {
        // A screen that finishes in onCreate is destroyed without being resumed.
        LessonsActivity_ lessons = Robolectric.buildActivity(LessonsActivity_.class, lessonsOf(0, 7)).create().get();
        // Unit 7 of level 0 has no lessons. Finishing during creation is the whole check, so only
        // create() runs.
        assertTrue(lessons.isFinishing());
    }

    @Test
    public void lessonShowsTitlePageAndCorrectionAndItsPageInterfaceWorks() throws Exception {
        ShowLessonActivity_ lesson = open(ShowLessonActivity_.class, ShowLessonActivity_.intent(RuntimeEnvironment.getApplication())
                .selectedLevelIndex(0).selectedUnitIndex(0).selectedLessonIndex(1).get());
        // Lesson 1 of unit 0 is an exercise and shows the correction button. The page data holds
        // the fallback text because AES.decrypt throws UnsupportedOperationException in this
        // build.
        assertEquals("Greetings Ex1", text(lesson, R.id.selectedLessonTitle));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.showCorrection).getVisibility());
        WebView page = lesson.findViewById(R.id.lessonWebView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Please try again!"));

        // The page's JavaScript interface is registered under the name app. It is called through
        // reflection because its class is not named in this test.
        Object app = shadowOf(page).getJavascriptInterface("app");
        // The page calls its interface on a background thread that has no looper.
        Thread bridge = new Thread(() -> {
            try {
                // speechText receives URL-encoded text. The %20 must come back as a space in both
                // the toast and the spoken text.
                app.getClass().getMethod("speechText", String.class).invoke(app, "good%20morning");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        bridge.start();
        bridge.join();
        // Running the main looper's queued tasks after join lets any work the interface handed to
        // the main thread finish before the toast and speech are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("good morning", ShadowToast.getTextOfLatestToast());
        assertEquals("good morning", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // recieveElms hands the answer string to ShowCorrectionActivity_ unchanged, with the
        // lesson title plus .html as the page name. loadWithoutAnswers sends an empty answer
        // string instead.
        app.getClass().getMethod("recieveElms", String.class).invoke(app, "q1@-pair-@is");
        Intent correction = nextStarted(ShowCorrectionActivity_.class);
        assertEquals("q1@-pair-@is", correction.getStringExtra("stringAnswerData"));
        assertEquals("Greetings Ex1.html", correction.getStringExtra("stringUrl"));
        app.getClass().getMethod("loadWithoutAnswers").invoke(app);
        assertEquals("", nextStarted(ShowCorrectionActivity_.class).getStringExtra("stringAnswerData"));

        // Lesson 0 is a plain lesson without a correction button, while lesson 2 has one.
        lesson = open(ShowLessonActivity_.class, ShowLessonActivity_.intent(RuntimeEnvironment.getApplication())
                .selectedLevelIndex(0).selectedUnitIndex(0).selectedLessonIndex(0).get());
        assertEquals(View.GONE, lesson.findViewById(R.id.showCorrection).getVisibility());
        lesson = open(ShowLessonActivity_.class, ShowLessonActivity_.intent(RuntimeEnvironment.getApplication())
                .selectedLevelIndex(0).selectedUnitIndex(0).selectedLessonIndex(2).get());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.showCorrection).getVisibility());
    }

    @Test
    public void correctionWritesTheGivenAnswersIntoItsBlanksOnceLoaded() {
        // Pieces are joined by the long separator, and each piece pairs a key with a value through
        // @-pair-@. The q2 piece has no value at all.
        String answers = "utf8@-pair-@x@assil-sara-karam@q0@-pair-@first@assil-sara-karam@q1@-pair-@went"
                + "@assil-sara-karam@q2@assil-sara-karam@q3@-pair-@it's";
        ShowCorrectionActivity_ correction = open(ShowCorrectionActivity_.class, ShowCorrectionActivity_.intent(RuntimeEnvironment.getApplication())
                .stringUrl("Greetings Ex1.html").stringAnswerData(answers).stringLessonTitle("Greetings Ex1").get());
        WebView page = correction.findViewById(R.id.exerciceCorrectionWebView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Please try again!"));
        // Five pieces were joined, but getAnswers holds four, so the leading utf8 piece is not
        // among the answers.
        assertEquals(4, correction.getAnswers().size());

        // The fill-in script runs only once the page has finished loading. It is handed to the
        // WebView as a URL, which is why getLastLoadedUrl returns it.
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        String script = shadowOf(page).getLastLoadedUrl();
        // q1 fills x[0] and q3 fills x[2], so key qN lands in blank N-1. Valueless q2 leaves x[1]
        // untouched and q0's value "first" is never written. The apostrophe in it's is escaped to
        // fit the single-quoted script string.
        assertTrue(script.contains(" x[0].innerHTML='went'; "));
        assertFalse(script.contains("x[1].innerHTML"));
        assertTrue(script.contains(" x[2].innerHTML='it\\'s'; "));
        assertFalse(script.contains("first"));

        // With no extras at all, the correction screen finishes straight away.
        assertTrue(open(ShowCorrectionActivity_.class, null).isFinishing());
    }

    @Test
    public void placementTestCountsTheCheckedRightAnswers() {
        EvaluationActivity_ test = open(EvaluationActivity_.class, null);
        View questions = test.findViewById(R.id.container);
        // Tags correct1 to correct7 mark the right answers of seven questions. For the eighth, the
        // first child of correct8's group is checked instead; the expected score of 7 shows that
        // child is not the right one, and questions 9 and 10 stay unanswered.
        for (int i = 1; i <= 7; i++) {
            ((RadioButton) questions.findViewWithTag("correct" + i)).setChecked(true);
        }
        ViewGroup eighth = (ViewGroup) questions.findViewWithTag("correct8").getParent();
        ((RadioButton) eighth.getChildAt(0)).setChecked(true);
        test.findViewById(R.id.seeResult).performClick();
        assertEquals(7, nextStarted(Results_.class).getIntExtra("score", -1));
    }

    @Test
    public void resultsShowTheScoreAndLevelAndOpenTheFittingUnit() {
        int[][] cases = {
                // score, level shown (0 basic, 1 intermediate, 2 advanced), level opened, unit opened
                {4, 0, 0, 1}, {5, 1, 0, 2}, {7, 2, 1, 1}, {10, 2, 2, 8}};
        int[] labels = {R.string.level_basico, R.string.level_intermedio, R.string.level_advance};
        for (int[] c : cases) {
            Results_ results = open(Results_.class, Results_.intent(RuntimeEnvironment.getApplication()).score(c[0]).get());
            // The score is shown out of 10, so a score of 4 reads 4/10.
            assertEquals(c[0] + "/10", text(results, R.id.scoreView));
            assertEquals(results.getString(labels[c[1]]), text(results, R.id.level));
            results.findViewById(R.id.goLesson).performClick();
            Intent lessons = nextStarted(LessonsActivity_.class);
            assertEquals(c[2], lessons.getIntExtra("selectedLevelIndex", -1));
            assertEquals(c[3], lessons.getIntExtra("selectedUnitIndex", -1));
        }
    }
}
