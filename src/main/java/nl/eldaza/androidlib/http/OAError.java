/*
 * Turns a failed HTTP call into an OAError that carries the status code and, when the error body
 * is JSON, a parsed message with an optional contact. handleGemeenteError reads the message code
 * and shows one of three alert dialogs for location errors; for one code it also lists contact
 * actions whose handlers start a share, browser or mail intent. The message and contact classes
 * read their fields from a JSONObject once, in their constructors, and expose them through
 * getters.
 */
package nl.eldaza.androidlib.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.eldaza.androidlib.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Refers to an error message which was sent by the server.
 */
public class OAError
{
    public  int statusCode;
    public  OAErrorMessage message;

    public OAError(Call call, Response response)
    {
        // The status code is set first, so it is kept even when the body cannot be parsed.
        statusCode = response.code();

        try
        {
            // On invalid JSON or a read failure the exception is printed and message stays null,
            // which makes handleGemeenteError return without a dialog.
            JSONObject messageObject = new JSONObject(response.errorBody().string());
            message = new OAErrorMessage(messageObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument and Throwable constructors leave statusCode at 0 and message null.
     */
    public OAError() {
    }

    public OAError(Throwable t) {
    }

    /**
     * Inner, not static, class, so each instance is tied to an enclosing OAError; the constructor
     * above creates it that way.
     */
    public class OAErrorMessage
    {
        private OAContact contact;

        private String code;

        public OAErrorMessage(JSONObject data)
        {
            // isNull is true both for a missing key and for a JSON null, so the getters return
            // null for absent fields.
            if (!data.isNull("code"))
            {
                code = data.optString("code");
            }
            if (!data.isNull("contact"))
            {
                // contact stays null when the key is missing, so callers check getContact before
                // reading its fields.
                contact = new OAContact(data.optJSONObject("contact"));
            }

        }

        public OAContact getContact() {
            return contact;
        }

        public String getCode() {
            return code;
        }
    }

    public class OAContact
    {
        private String name;

        private String phone;

        private String twitter;

        private String email;

        private String url;

        /**
         * Each of the five fields is copied only when present and not null; optString turns a
         * number into its text.
         */
        public OAContact(JSONObject data)
        {
            if (!data.isNull("name"))
            {
                name = data.optString("name");
            }
            if (!data.isNull("twitter"))
            {
                twitter = data.optString("twitter");
            }
            if (!data.isNull("email"))
            {
                email = data.optString("email");
            }
            if (!data.isNull("phone"))
            {
                phone = data.optString("phone");
            }
            if (!data.isNull("url"))
            {
                url = data.optString("url");
            }
        }

        public String getName() {
            return name;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getUrl() {
            return url;
        }
    }

    public static void handleGemeenteError(final OAError error, final Context context)
    {

        // Returns silently when there is no parsed message or code, as after a transport failure.
        if (error == null || error.message == null || error.message.getCode() == null) {
            return;
        }

        // Codes other than the three compared here show nothing.
        if (error.message.getCode().equals("outside_paying_gemeente")) {
            // Each contact action is offered only when the contact and its field are present.
            final boolean twitterEnabled = error.message.getContact() != null && error.message.getContact().getTwitter() != null;
            final boolean websiteEnabled = error.message.getContact() != null && error.message.getContact().getUrl() != null;
            final boolean emailEnabled = error.message.getContact() != null && error.message.getContact().getEmail() != null;
            // Labels are added in the order tweet, e-mail, website; with twitter and url but no
            // email the list is Stuur tweet then Open website, and the click handler maps
            // positions back through this same list.
            final ArrayList<String> items = new ArrayList<>();
            if (twitterEnabled) {
                items.add("Stuur tweet");
            }

            if (emailEnabled) {
                items.add("Stuur e-mail");
            }

            if (websiteEnabled) {
                items.add("Open website");
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Ongeldige locatie");
            alertDialogBuilder.setMessage("De gekozen locatie valt binnen een gemeente die nog geen klant is van EldaZa.");
            // Sluit has a null listener, so it only closes the dialog.
            alertDialogBuilder.setNegativeButton("Sluit", null);

            // With at least one action, the message is replaced by a longer one naming the
            // contact, and a list inflated from dialog_contact is set as the dialog view.
            if(items.size() > 0) {
                alertDialogBuilder.setMessage("De gekozen locatie valt binnen een gemeente die nog geen klant is van EldaZa. Wilt u dat dit verandert? Neem dan nu direct contact op met gemeente "+ error.message.getContact().getName() +".");
                final String[] itemsArray = items.toArray(new String[items.size()]);
                LayoutInflater factory = LayoutInflater.from(context);
                View view = factory.inflate(R.layout.dialog_contact, null);
                ListView listView = (ListView) view.findViewById(R.id.dialog_list);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, itemsArray);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemViewClickedOn, int position, long id) {

                        // Dispatch compares the clicked label to the same literals added above, so
                        // a renamed label must change in both places.
                        String item = items.get(position);

                        if (item.equals("Stuur tweet")) {
                            sendTweet(error, context);
                        } else if (item.equals("Open website")) {
                            openUrl(error, context);
                        } else if (item.equals("Stuur e-mail")) {
                            sendMail(   error, context);
                        }
                    }
                });

                alertDialogBuilder.setView(view);
            }

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }
        else if(error.message.getCode().equals("outside_netherlands"))
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle("Ongeldige locatie");
            alertDialogBuilder.setMessage("U heeft een locatie buiten Nederland ingesteld. Kies een positie binnen Nederland en probeer opnieuw.");
            alertDialogBuilder.setNegativeButton("Sluit", null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        else if (error.message.getCode().equals("outside_gemeente"))
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle("Ongeldige locatie");
            alertDialogBuilder.setMessage("De ingestelde gemeente wordt niet ondersteund in deze app.");
            alertDialogBuilder.setNegativeButton("Sluit", null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    private static void sendTweet(final OAError error, final Context context)
    {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, error.message.getContact().getTwitter());
        tweetIntent.setType("text/plain");

        PackageManager packManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the list to activities that accept the implicit intent as
        // sent.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;
        for(ResolveInfo resolveInfo: resolvedInfoList){
            // The first activity whose package name starts with com.twitter.android becomes the
            // explicit target; later matches are ignored.
            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
                resolved = true;
                break;
            }
        }
        if(resolved) {
            context.startActivity(tweetIntent);
        }else{
            // Without a match a long toast is shown and no activity starts.
            Toast.makeText(context, "U heeft geen Twitter app geinstalleerd.",
                    Toast.LENGTH_LONG).show();
        }
    }

    private static void openUrl(final OAError error, final Context context)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Uri.parse takes the contact url as given, and ACTION_VIEW lets the system pick a
        // handler.
        i.setData(Uri.parse( error.message.getContact().getUrl()));
        context.startActivity(i);
    }

    private static void sendMail(final OAError error, final Context context)
    {
        // The subject is URI-encoded and appended as a query; ACTION_SENDTO with a mailto URI
        // limits handlers to mail apps, and the chooser lets the user pick one.
        Uri uri = Uri.parse("mailto:" + error.message.getContact().getEmail() + "?subject=" + Uri.encode("EldaZa"));
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        context.startActivity(Intent.createChooser(intent, "Stuur e-mail"));
    }

}
