/*
 * Searches the lyric service, whose base URL comes from a string resource, for the item passed in
 * the "lrc_object" extra. On start it queries search with the item's title and lists the names the
 * service returns, one per response line. Tapping a name downloads that lyric over the item's file
 * and then closes the activity. All network work runs on a background thread, and the list is set
 * on the UI thread.
 */
package moe.selrilio.lrcjaeger;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Scanner;

public class LrcSearchActivity extends ListActivity {
    private LrcItem lrcItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lrcItem = getIntent().getParcelableExtra("lrc_object");
        request("search?q=", lrcItem.getTitle());
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        request("lrc/", (String) l.getItemAtPosition(position));
    }

    private void request(final String request, final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> names = new ArrayList<>();
                // The URL is the base, then the request prefix, then the encoded text; for
                // example, the title "B side" gives "search?q=B+side", because URLEncoder turns a
                // space into '+'.
                try (InputStream in = new URL(getString(R.string.lyric_service) + request
                        + URLEncoder.encode(text, "UTF-8")).openStream()) {
                    if (request.equals("lrc/")) {
                        // Files.copy without REPLACE_EXISTING fails when the target exists, so the
                        // old file is removed first.
                        LrcFileUtils.deleteFile(lrcItem.getPath());
                        Files.copy(in, Paths.get(lrcItem.getPath()));
                        // Returning here skips the adapter update, because the activity is
                        // closing.
                        finish();
                        return;
                    }
                    Scanner scanner = new Scanner(in, "UTF-8");
                    while (scanner.hasNextLine()) {
                        names.add(scanner.nextLine());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Adapters must be set on the UI thread, not on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setListAdapter(new ArrayAdapter<>(LrcSearchActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
            }
        }).start();
    }
}
