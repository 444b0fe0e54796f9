/*
 * Walks the report screens, starting from Report01Activity for feature 1 of an opened position,
 * using the InboxTestBase helpers for navigation and view lookup. reportFlow covers the objection
 * branch, topic choice, the summary, sending and the Done menu item, then checks Up navigation
 * from each earlier screen. topicAndCommentBothRequired checks which topic and comment
 * combinations step 2 accepts, and that a failed send shows a snackbar and starts nothing.
 * answer() drives step 2 in both tests.
 */
package nl.eldaza.androidlib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends InboxTestBase {

    @Test
    public void reportFlow() throws Exception {
        Report01Activity step1 = startReport();
        String name = feature(1).getProperties().getName();
        // The feature card on step 1 shows the name of the feature passed in the intent.
        assertEquals(name, text(step1.findViewById(R.id.feature_cardview), R.id.feature_title_textview));
        step1.findViewById(R.id.report_objection).performClick();
        // The objection button leads to ReportFailActivity, whose info button must start an
        // ACTION_VIEW intent for a fixed site.
        ReportFailActivity objection = next(step1, ReportFailActivity.class);
        objection.findViewById(R.id.button_info_objection).performClick();
        assertEquals("https://www.overheid.nl", started(objection, Intent.ACTION_VIEW).getDataString());

        step1.findViewById(R.id.report_error).performClick();
        Report02Activity step2 = next(step1, Report02Activity.class);
        answer(step2, 1, "Te veel lawaai");
        Report03Activity step3 = next(step2, Report03Activity.class);
        // Rows are read from step 2 after it has advanced; only the chosen row 1 shows its
        // checkbox, while row 0's is invisible.
        List<View> topics = rows(step2.findViewById(R.id.recyclerview_report_topics));
        assertEquals(View.INVISIBLE, topics.get(0).findViewById(R.id.report_topic_checkbox).getVisibility());
        assertEquals(View.VISIBLE, topics.get(1).findViewById(R.id.report_topic_checkbox).getVisibility());
        // The summary labels are looked up from the root view, not only inside the card.
        View summary = step3.findViewById(R.id.feature_cardview).getRootView();
        assertEquals("Overlast", text(summary, R.id.report_type_name_textview));
        assertEquals("Toelichting: Te veel lawaai", text(summary, R.id.report_type_comment_textview));

        step3.findViewById(R.id.button_send).performClick();
        // Sending starts two activities: Report04Activity, which next consumes, and then
        // FeatureActivity with CLEAR_TOP.
        Report04Activity step4 = next(step3, Report04Activity.class);
        Intent back = shadowOf(step3).getNextStartedActivity();
        assertEquals(FeatureActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Overlast", text(step4.findViewById(R.id.feature_cardview).getRootView(), R.id.report_type_name_textview));
        shadowOf(step4).clickMenuItem(R.id.menu_item_done);
        assertTrue(step4.isFinishing());
        // Each earlier screen's Up navigation must lead to InboxActivity.
        for (AppCompatActivity step : new AppCompatActivity[] {step1, objection, step2, step3}) {
            up(step, InboxActivity.class);
        }
    }

    @Test
    public void topicAndCommentBothRequired() throws Exception {
        Report01Activity step1 = startReport();
        step1.findViewById(R.id.report_error).performClick();
        Report02Activity step2 = next(step1, Report02Activity.class);
        // The first call selects no topic and the second has an empty comment, so neither may
        // start the next screen.
        answer(step2, -1, "Te veel lawaai");
        answer(step2, 0, "");
        assertNull(shadowOf(step2).getNextStartedActivity());
        // Row 0, selected by the previous call, stays selected, so a non-empty comment is now
        // enough to advance.
        answer(step2, -1, "Klopt niet");
        next(step2, Report03Activity.class);
        // A comment of only spaces is accepted as well.
        answer(step2, -1, "   ");
        Report03Activity step3 = next(step2, Report03Activity.class);
        step3.findViewById(R.id.button_send).performClick();
        // The snackbar's message view is found by the design library's id, and the test polls for
        // it because the send result arrives asynchronously.
        final int message = android.support.design.R.id.snackbar_text;
        waitFor(() -> step3.findViewById(message) != null);
        assertEquals("Het versturen is mislukt. Probeert u het later opnieuw.", text(step3.getWindow().getDecorView(), message));
        assertNull(shadowOf(step3).getNextStartedActivity());
    }

    private Report01Activity startReport() throws Exception {
        // Opens a position first so that feature(1) has features to return.
        openPosition();
        Intent intent = new Intent(context, Report01Activity.class)
                .putExtra("nl.eldaza.data.intent.feature", feature(1));
        return Robolectric.buildActivity(Report01Activity.class, intent).setup().get();
    }

    /** Picks the topic at the given row (none when negative), types the comment and taps next. */
    private static void answer(Activity step2, int topic, String comment) throws Exception {
        RecyclerView topics = step2.findViewById(R.id.recyclerview_report_topics);
        // Topics load asynchronously, so the test waits until the adapter holds all 3; clicking
        // before that would find no row.
        waitFor(() -> topics.getAdapter().getItemCount() == 3);
        // A negative row leaves the selection made by an earlier call in place, which
        // topicAndCommentBothRequired relies on.
        if (topic >= 0) {
            rows(topics).get(topic).performClick();
        }
        ((EditText) step2.findViewById(R.id.report_comment_edittext)).setText(comment);
        step2.findViewById(R.id.button_next).performClick();
    }
}
