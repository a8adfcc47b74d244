package moe.selrilio.lrcjaeger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.LyricServer;

@RunWith(RobolectricTestRunner.class)
public class LrcJaegerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String name, byte[] bytes) throws Exception {
        return Files.write(folder.newFile(name).toPath(), bytes).toString();
    }

    private static <T extends Activity> T open(Class<T> type, String title, String path) {
        Intent intent = new Intent().putExtra("lrc_object", new LrcItem(title, path));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pick(Activity activity, int id) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.fd)).getMenu().findItem(id));
    }

    private static ListView answer(Activity activity) {
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        while (list.getAdapter() == null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void viewCopyTagFreeAndDelete() throws Exception {
        String path = write("a.lrc", "[ti:T]\n[1][2]la".getBytes());
        LrcViewActivity activity = open(LrcViewActivity.class, "Song", path);
        assertEquals("Song", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.cw, path), text(activity, R.id.fo));
        assertEquals("[ti:T]\n[1][2]la", text(activity, R.id.fn));
        activity.findViewById(R.id.fo).performClick();
        assertEquals(path, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        pick(activity, R.id.ab);
        assertEquals("la\n", text(activity, R.id.fn));
        pick(activity, R.id.x);
        assertTrue(activity.isFinishing() && !new File(path).exists());
        assertEquals("Cannot read file: IO Error", text(open(LrcViewActivity.class, "", ""), R.id.fn));
    }

    @Test
    public void charsetsDecodeTheFileWithoutStacking() throws Exception {
        LrcViewActivity activity = open(LrcViewActivity.class, "", write("a.lrc", "\u4f60".getBytes("GBK")));
        pick(activity, R.id.t);
        pick(activity, R.id.s);
        assertEquals("\u4f60", text(activity, R.id.fn));
    }

    @Test
    public void searchReplacesTheFileOrSaysNothingMatches() throws Exception {
        String path = write("a.lrc", "old".getBytes());
        write("My Song.lrc", "new".getBytes());
        LyricServer.main(new String[] {folder.getRoot().getPath()});
        LrcSearchActivity activity = open(LrcSearchActivity.class, "song", path);
        answer(activity).performItemClick(null, 0, 0);
        while (!activity.isFinishing()) {
            Thread.sleep(10);
        }
        assertEquals("new", LrcFileUtils.readFile(path));
        activity = open(LrcSearchActivity.class, "none", path);
        assertEquals(0, answer(activity).getCount());
        assertEquals(activity.getString(R.string.no_lyrics), text(activity, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void settingsListFoldersAfterRecreation() {
        ArrayList<String> folders = new ArrayList<>();
        folders.add("/a");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("folders", folders)).setup().recreate().get();
        ListFragment fragment = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.c0);
        assertEquals("/a", fragment.getListAdapter().getItem(0));
    }
}
