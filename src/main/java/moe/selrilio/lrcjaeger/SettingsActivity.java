/*
 * Hosts a FolderSettingsFragment under a toolbar with an up button and passes it the folder list
 * from the "folders" intent extra.
 */
package moe.selrilio.lrcjaeger;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        Toolbar toolbar = findViewById(R.id.fd);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ArrayList<String> folders = getIntent().getStringArrayListExtra("folders");

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            FolderSettingsFragment fragment = new FolderSettingsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.c0, fragment).commit();
            // commit only schedules the transaction, so the list reaches the fragment before it is
            // attached.
            fragment.setFolders(folders);
        }
    }
}
