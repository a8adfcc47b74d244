/*
 * Shows the text of a lyrics file passed in the launching intent, with its path on a label that
 * copies the path when clicked. onResume rereads the file each time the screen returns to the
 * front and clears the cached tag-free text. The options menu can delete the file and close, open
 * a search screen for the same item, toggle a view with the bracket tags removed, or decode the
 * raw text with one of four character sets. The menu handlers all read lrcText, so they depend on
 * onResume having filled it first.
 */
package moe.selrilio.lrcjaeger;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcViewActivity extends AppCompatActivity {
    /**
     * Raw file contents, or a fixed error message when reading fails; set in onResume.
     */
    private String lrcText;
    /**
     * Null means the tag-free text has not been built since the last read.
     */
    private String plainLrcText;
    private LrcItem lrcItem;
    /**
     * Tracks which view the toggle item currently shows, so the next tap switches to the other
     * one.
     */
    private boolean plainTextShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1);
        Toolbar toolbar = findViewById(R.id.fd);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        Intent intent = getIntent();
        // The title and path calls below expect this extra to be present.
        lrcItem = intent.getParcelableExtra("lrc_object");

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(lrcItem.getTitle());
        }

        TextView tv = findViewById(R.id.fo);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the path to LrcFileUtils.copyToClipboard and confirms with a short
                // Snackbar anchored on the same label.
                LrcFileUtils.copyToClipboard(lrcItem.getPath(), getApplicationContext());
                Snackbar.make(
                        findViewById(R.id.fo), getString(R.string.cl), Snackbar.LENGTH_SHORT
                ).show();
            }
        });
        tv.setText(String.format(getString(R.string.cw), lrcItem.getPath()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.a, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        TextView textView = findViewById(R.id.fn);
        // Defaults to the raw text, so if a charset conversion throws, the undecoded text is shown
        // instead.
        String decodedText = lrcText;

        switch (item.getItemId()) {
            case R.id.x:
                String path = lrcItem.getPath();
                // With an empty path nothing is deleted and the screen stays open.
                if (path.length() > 0) {
                    LrcFileUtils.deleteFile(path);
                    finish();
                }
            break;
            case R.id.a8:
                Intent intent = new Intent();
                intent.setClass(this, LrcSearchActivity.class);
                intent.putExtra("lrc_object", lrcItem);
                startActivity(intent);
                break;
            case R.id.ab:

                if (!plainTextShown) {
                    // The tag-free text is built once a read, reused on toggles.
                    if (plainLrcText == null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        try {
                            BufferedReader bufferedReader =
                                    new BufferedReader(new StringReader(lrcText));
                            // Drops the leading [..] tags and keeps the lyric text of each line
                            Pattern pattern = Pattern.compile("^(\\[.*])+(.*)");
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                Matcher matcher = pattern.matcher(line);
                                // The greedy pattern takes everything up to the last ']' as tags,
                                // so "[00:12.00][00:30.00]Hello" yields "Hello". A tag-only line
                                // such as "[ti:Song]" has an empty group 2 and is skipped. A line
                                // that does not start with '[' does not match and is dropped.
                                if (matcher.find() && !Objects.equals(matcher.group(2), "")) {
                                    stringBuilder.append(matcher.group(2));
                                    stringBuilder.append(LineSeparators.NEW_LINE);
                                }
                            }
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Lines appended before any read error are still cached.
                        plainLrcText = stringBuilder.toString();
                    }
                    textView.setText(plainLrcText);
                    // Flipping the checked state keeps the menu mark in step with plainTextShown.
                    item.setChecked(!item.isChecked());
                    plainTextShown = true;
                } else {
                    // Switching back shows the raw lrcText, not any text decoded earlier from the
                    // menu.
                    textView.setText(lrcText);
                    item.setChecked(!item.isChecked());
                    plainTextShown = false;
                }
                break;
            case R.id.s:
                try {
                    // The four charset cases differ only in the charset name. Each one decodes
                    // from lrcText, so choosing a second charset does not stack on the first.
                    decodedText = LrcFileUtils.convertEncoding(lrcText, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                textView.setText(decodedText);
                item.setChecked(true);
                break;
            case R.id.r:
                try {
                    decodedText = LrcFileUtils.convertEncoding(lrcText, "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                textView.setText(decodedText);
                item.setChecked(true);
                break;
            case R.id.t:
                try {
                    decodedText = LrcFileUtils.convertEncoding(lrcText, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                textView.setText(decodedText);
                item.setChecked(true);
                break;
            case R.id.q:
                try {
                    decodedText = LrcFileUtils.convertEncoding(lrcText, "GB18030");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                textView.setText(decodedText);
                item.setChecked(true);
                break;
            default:
                // Any other item, including the toolbar's up button, goes to the default handling.
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    protected void onResume() {
        // The placeholder is set before reading so it stays visible if readFile throws. Clearing
        // plainLrcText makes the next toggle rebuild from the newly read text.
        TextView tv = findViewById(R.id.fn);
        lrcText = "Cannot read file: IO Error";
        plainLrcText = null;
        try {
            lrcText = LrcFileUtils.readFile(lrcItem.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        tv.setText(lrcText);
        super.onResume();
    }
}
