/*
 * Runs one end-to-end pass through the app under Robolectric. It lists lyric files, views one,
 * copies its path, searches against a local stub server, reloads, deletes, and opens the settings
 * screen. Each step relies on state left by the steps before it, so their order matters.
 */
package moe.selrilio.lrcjaeger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Simulates choosing a menu item by finding it in the activity's toolbar menu and passing it
     * to onOptionsItemSelected.
     */
    private static void pick(Activity activity, int id) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.fd)).getMenu().findItem(id));
    }

    @Test(timeout = 60000)
    public void everyJobFromTheLauncher() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // Only b.lrc has content, and c.txt is skipped by its extension, so the launcher lists two
        // titles sorted as a, then b.
        String path = Files.write(new File(music, "b.lrc").toPath(), "[ti:T]\n[1][2]la".getBytes()).toString();
        new File(music, "a.lrc").createNewFile();
        new File(music, "c.txt").createNewFile();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launcher.get();
        ListView list = main.getListView();
        assertEquals(2, list.getCount());
        assertEquals("a", list.getItemAtPosition(0));
        // Position 1 is "b", the file with content.
        list.performItemClick(null, 1, 0);
        ActivityController<LrcViewActivity> view =
                Robolectric.buildActivity(LrcViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LrcViewActivity activity = view.get();
        TextView lyric = activity.findViewById(R.id.fn);
        assertEquals("b", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.cw, path), ((TextView) activity.findViewById(R.id.fo)).getText());
        activity.findViewById(R.id.fo).performClick();
        assertEquals(path, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        pick(activity, R.id.ab);
        // The tag line and the timestamps are gone, leaving only the lyric text and a newline.
        assertEquals("la\n", lyric.getText());
        // This file is written in GBK into the directory the stub server is given.
        Files.write(new File(music.getParent(), "B side.lrc").toPath(), "\u4f60".getBytes("GBK"));
        Process server = new ProcessBuilder("python3", "stubs/lyric_server.py", music.getParent()).start();
        try {
            // Waits for the server's first output before any request is sent.
            server.getInputStream().read();
            pick(activity, R.id.a8);
            LrcSearchActivity search = Robolectric.buildActivity(LrcSearchActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // The search posts its adapter to the main looper from a worker thread, so the looper
            // is idled until the adapter appears.
            while (search.getListAdapter() == null) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            search.getListView().performItemClick(null, 0, 0);
            // The download finishes the activity from its worker thread, so the test polls until
            // then.
            while (!search.isFinishing()) {
                Thread.sleep(10);
            }
        } finally {
            server.destroy();
        }
        view.pause().resume();
        pick(activity, R.id.ab);
        pick(activity, R.id.ab);
        assertEquals(0, lyric.length());
        pick(activity, R.id.s);
        assertEquals("\u4f60", lyric.getText());
        pick(activity, R.id.x);
        // Deleting closes the view and removes b.lrc, so after the launcher resumes its list holds
        // only "a".
        assertTrue(activity.isFinishing() && !new File(path).exists());
        launcher.pause().resume();
        assertEquals(1, list.getCount());
        // recreate checks that the folder list survives activity recreation.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getOptionsMenu().getItem(0).getIntent()).setup().recreate().get();
        assertEquals(music.getPath(), ((ListFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.c0)).getListAdapter().getItem(0));
        // The view's parent intent leads back to MainActivity.
        assertEquals(main.getComponentName(), activity.getSupportParentActivityIntent().getComponent());
    }
}
