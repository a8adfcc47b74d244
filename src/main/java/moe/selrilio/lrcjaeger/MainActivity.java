/*
 * Lists the .lrc files in the public Music directory by title and opens the tapped one in
 * LrcViewActivity. The list is rebuilt in onResume, so coming back from another screen shows files
 * added or deleted there. The options menu adds a Settings entry that passes the Music folder path
 * to SettingsActivity.
 */
package moe.selrilio.lrcjaeger;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends ListActivity {
    private final File folder =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> titles = new ArrayList<>();
        // list() returns null when the folder is missing or can't be read, and that case is
        // treated as no files.
        String[] names = folder.list();
        for (String name : names == null ? new String[0] : names) {
            if (name.endsWith(".lrc")) {
                // Removes the four-character ".lrc" extension, so "b.lrc" becomes "b".
                titles.add(name.substring(0, name.length() - 4));
            }
        }
        Collections.sort(titles);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String title = (String) l.getItemAtPosition(position);
        // Rebuilds the path from the title plus ".lrc", reversing the step that removed the
        // extension.
        startActivity(new Intent(this, LrcViewActivity.class).putExtra("lrc_object",
                new LrcItem(title, new File(folder, title + ".lrc").getPath())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The list is wrapped in an ArrayList because putStringArrayListExtra only takes that
        // type.
        menu.add("Settings").setIntent(new Intent(this, SettingsActivity.class).putStringArrayListExtra(
                "folders", new ArrayList<>(Collections.singletonList(folder.getPath()))));
        return super.onCreateOptionsMenu(menu);
    }
}
