package moe.selrilio.lrcjaeger;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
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

public class LrcSearchActivity extends AppCompatActivity {
    private LrcItem lrcItem;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lrcItem = getIntent().getParcelableExtra("lrc_object");
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                request("lrc/", (String) parent.getItemAtPosition(position));
            }
        });
        request("search?q=", lrcItem.getTitle());
    }

    private void request(final String request, final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> names = new ArrayList<>();
                try (InputStream in = new URL(getString(R.string.lyric_service) + request
                        + URLEncoder.encode(text, "UTF-8")).openStream()) {
                    if (request.equals("lrc/")) {
                        LrcFileUtils.deleteFile(lrcItem.getPath());
                        Files.copy(in, Paths.get(lrcItem.getPath()));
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(new ArrayAdapter<>(LrcSearchActivity.this,
                                android.R.layout.simple_list_item_1, names));
                        if (names.isEmpty()) {
                            Snackbar.make(listView, R.string.no_lyrics, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }
}
