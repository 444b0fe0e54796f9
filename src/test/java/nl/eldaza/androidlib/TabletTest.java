/*
 * Robolectric tests of the two-pane inbox on a large landscape screen. There, clicking a list row
 * fills the feature pane inside InboxActivity instead of starting another activity. The first test
 * archives and stars features from the pane, switches the list to favorites, and then sends a
 * report from Report03Activity back to the inbox. The second test checks that a feature opened
 * from the archive replaces what the pane showed before. Both tests call openPosition() before
 * building the activity.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import nl.eldaza.androidlib.adapters.InboxAdapter;
import nl.eldaza.androidlib.controllers.ReportController;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.ReportTopic;
import nl.eldaza.androidlib.models.feature.Feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers set a smallest width of 800dp and a 1280x800dp landscape screen, so resources
 * qualified for large or landscape screens apply; the first test asserts that this layout holds a
 * FeatureActivityFragment in fragment_feature.
 */
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletTest extends InboxTestBase {

    @Test
    public void twoPaneInboxAndReportEnd() throws Exception {
        openPosition();
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        // Takes any activity start made during setup off the queue, so the assertNull after the
        // row click sees only starts that the click caused.
        shadowOf(inbox).getNextStartedActivity();
        Fragment pane = inbox.getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
        assertTrue(pane instanceof FeatureActivityFragment);
        RecyclerView list = inbox.findViewById(R.id.inbox_recyclerview);
        InboxAdapter adapter = (InboxAdapter) list.getAdapter();
        // Kept before the click because archiving takes this feature out of the list, so row 5 no
        // longer refers to it.
        Feature feature = adapter.getFeature(5);

        rows(list).get(5).performClick();
        assertNull(shadowOf(inbox).getNextStartedActivity());
        assertEquals(feature.getProperties().getName(),
                text(pane.getView(), R.id.feature_title_textview));
        pane.getView().findViewById(R.id.button_archive).performClick();
        assertTrue(Inbox.getCurrent().isArchived(feature));
        // The counts 7 here and 6 after starring depend on how many features the position prepared
        // by openPosition() shows.
        assertEquals(7, adapter.getItemCount());

        // Read again after archiving, since row 5 now holds a different feature; this one is
        // starred, later unstarred and then archived.
        Feature other = adapter.getFeature(5);
        rows(list).get(5).performClick();
        pane.getView().findViewById(R.id.button_star).performClick();
        assertEquals(6, adapter.getItemCount());
        // Clicking row 1 is expected to switch fragment_inbox to the favorites fragment, again
        // without starting an activity.
        rows(list).get(1).performClick();
        waitFor(() -> inbox.getSupportFragmentManager().findFragmentById(R.id.fragment_inbox)
                instanceof InboxFavoriteActivityFragment);
        assertNull(shadowOf(inbox).getNextStartedActivity());
        // Looked up again after the switch so the rows come from the favorites list rather than
        // from the view held in list.
        RecyclerView favorites = inbox.findViewById(R.id.inbox_recyclerview);
        rows(favorites).get(0).performClick();
        // The pane still shows the starred feature; unstarring it empties favorites, and archiving
        // it next must mark other as archived.
        pane.getView().findViewById(R.id.button_star).performClick();
        assertEquals(0, favorites.getAdapter().getItemCount());
        pane.getView().findViewById(R.id.button_archive).performClick();
        assertTrue(Inbox.getCurrent().isArchived(other));

        // Builds the third report step directly: the report for the first archived feature gets
        // the first topic read through ReportController and a comment, and it is passed together
        // with the feature under the intent extra keys below.
        ArrayList<ReportTopic> topics = call(ReportController::readTopics);
        Report report = new Report();
        report.setFeature_id(feature.getProperties().getId());
        report.setReport_topic_id(topics.get(0).getId());
        report.setReport_topic(topics.get(0));
        report.setComment("Klopt niet");
        Intent intent = new Intent(context, Report03Activity.class)
                .putExtra("nl.eldaza.data.intent.feature", feature)
                .putExtra("nl.eldaza.data.intent.report", report);
        Report03Activity step3 = Robolectric.buildActivity(Report03Activity.class, intent).setup().get();
        step3.findViewById(R.id.button_send).performClick();
        next(step3, Report04Activity.class);
        // The activity started from step three after Report04Activity must be InboxActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which in Android returns to an existing inbox and finishes the
        // activities above it.
        Intent back = shadowOf(step3).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void paneShowsTheFieldsOfTheLastFeatureOpened() throws Exception {
        openPosition();
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        Fragment pane = inbox.getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
        RecyclerView list = inbox.findViewById(R.id.inbox_recyclerview);
        // The feature in row 5 is kept so that its name can be matched in the pane after it is
        // archived.
        Feature archived = ((InboxAdapter) list.getAdapter()).getFeature(5);
        rows(list).get(5).performClick();
        pane.getView().findViewById(R.id.button_archive).performClick();
        // Opening the new row 5 puts another feature in the pane, so the final check can pass only
        // if opening from the archive replaces it.
        rows(list).get(5).performClick();
        // Row 0 switches the list to the archive view, which the wait below confirms.
        rows(list).get(0).performClick();
        waitFor(() -> inbox.getSupportFragmentManager().findFragmentById(R.id.fragment_inbox)
                instanceof InboxArchiveActivityFragment);
        // The first archived row is expected to be the feature archived above.
        rows((RecyclerView) inbox.findViewById(R.id.inbox_recyclerview)).get(0).performClick();
        RecyclerView fields = pane.getView().findViewById(R.id.recyclerview_fields);
        // The wait ends only when the fields list has an adapter and rows and its first field
        // shows the archived feature's name; a pane still showing the other feature keeps it
        // waiting.
        waitFor(() -> fields.getAdapter() != null && !rows(fields).isEmpty()
                && text(rows(fields).get(0), R.id.feature_field_textview).equals(archived.getProperties().getName()));
    }
}
