/*
 * Checks how API errors become OAError objects and what OAError.handleGemeenteError shows on a
 * setup screen. fail() sends a synthetic Retrofit error response through ApiResponseHandler and
 * captures what its listener receives. show() wraps a contact object in an outside_paying_gemeente
 * error, asserts that a dialog opened and returns the dialog's action list. The tests cover status
 * and body parsing, errors that open no dialog, and which contact actions appear and what each one
 * starts.
 */
package nl.eldaza.androidlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.eldaza.androidlib.http.ApiResponseHandler;
import nl.eldaza.androidlib.http.OAError;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static nl.eldaza.androidlib.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OAErrorTest extends AppTestBase {

    @Test
    public void errorBodyIsParsedStatusKeptAndOtherCodesShowNothing() throws Exception {
        Activity screen = Robolectric.buildActivity(SetupChooseActivity.class).setup().get();
        // A JSON body is parsed into message, with its code set and its null contact kept as null.
        OAError unknown = fail(422, "{\"code\":\"outside_europe\",\"contact\":null}");
        assertEquals(422, unknown.statusCode);
        assertEquals("outside_europe", unknown.message.getCode());
        assertNull(unknown.message.getContact());
        // A body that is not JSON leaves message null, but the HTTP status is still kept.
        OAError garbled = fail(500, "<html>Bad gateway</html>");
        assertEquals(500, garbled.statusCode);
        assertNull(garbled.message);

        // Neither the unknown code, the missing message nor a null error may open a dialog.
        for (OAError error : new OAError[] {unknown, garbled, null}) {
            OAError.handleGemeenteError(error, screen);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void contactActionsFollowTheContactFieldsAndTheirLabels() throws Exception {
        Activity screen = Robolectric.buildActivity(SetupChooseActivity.class).setup().get();
        // A JSON null contact still opens a dialog, but one without dialog_list, so show returns
        // null.
        assertNull(show(screen, "null"));
        ListView actions = show(screen, "{\"name\":\"Zeist\",\"email\":\"info@zeist.example\",\"url\":\"https://www.zeist.example/\"}");
        // Only the email and url fields produce rows, in this order; the name produces none.
        assertEquals("Stuur e-mail\nOpen website\n", texts(actions));
        actions.performItemClick(null, 0, 0);
        // The started intent carries the mail intent in EXTRA_INTENT, so the mail intent is
        // wrapped rather than started directly, and its mailto URI carries a subject query.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:info@zeist.example?subject=EldaZa", mail.getDataString());
        actions.performItemClick(null, 1, 1);
        assertEquals("https://www.zeist.example/", shadowOf(screen).getNextStartedActivity().getDataString());

        // With only a twitter field, tapping its row when no app for it is installed shows a toast
        // instead of starting an activity.
        show(screen, "{\"name\":\"Zeist\",\"twitter\":\"@zeist\"}").performItemClick(null, 0, 0);
        assertEquals("U heeft geen Twitter app geinstalleerd.", ShadowToast.getTextOfLatestToast());

        // With only a name there is no action list, and the dialog text must contain the first
        // phrase and not the second.
        assertNull(show(screen, "{\"name\":\"Zeist\"}"));
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("nog geen klant") && !shown.contains("Neem dan"));
    }

    /**
     * Builds an error Response with a JSON media type and calls onResponse on a new
     * ApiResponseHandler with a null Call. It returns whatever the handler passed to its listener,
     * cast to OAError.
     */
    private static OAError fail(int status, String body) throws Exception {
        Response<Object> response = Response.error(status, ResponseBody.create(MediaType.parse("application/json"), body));
        return (OAError) call(l -> new ApiResponseHandler<>(l).onResponse(null, response));
    }

    private static ListView show(Activity screen, String contact) throws Exception {
        // The contact string is inserted as raw JSON, so "null" becomes a JSON null rather than a
        // string.
        OAError.handleGemeenteError(fail(422, "{\"code\":\"outside_paying_gemeente\",\"contact\":" + contact + "}"), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.dialog_list);
    }
}
