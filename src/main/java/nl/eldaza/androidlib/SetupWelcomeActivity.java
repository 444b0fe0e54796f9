/*
 * Shows the first setup screen, whose next button opens SetupChooseActivity.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

public class SetupWelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_welcome);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button nextButton = (Button) findViewById(R.id.welcome_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    /**
     * This screen is not finished, so Back from the choose screen returns here.
     */
    private void start() {
        Intent newIntent = new Intent(SetupWelcomeActivity.this, SetupChooseActivity.class);
        startActivity(newIntent);
    }
}
