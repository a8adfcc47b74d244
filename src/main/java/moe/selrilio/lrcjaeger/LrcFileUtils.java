/*
 * Static helpers for lyric files: reading a file's raw bytes into a string, decoding that string
 * in another charset, deleting a file, and putting text on the system clipboard. readFile and
 * convertEncoding work as a pair, because ISO-8859-1 maps every byte value 0 to 255 to exactly one
 * char and back.
 */
package moe.selrilio.lrcjaeger;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LrcFileUtils {
    // One char a byte, for convertEncoding
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), "ISO-8859-1");
    }

    public static String convertEncoding(String text, String charset)
            throws UnsupportedEncodingException {
        // Gets the original bytes back unchanged and decodes them again; for example, the two GBK
        // bytes of one Chinese character become two chars after readFile and one char here.
        return new String(text.getBytes("ISO-8859-1"), charset);
    }

    public static void deleteFile(String path) {
        // The boolean result is ignored, so a file that is missing or can't be deleted raises no
        // error.
        new File(path).delete();
    }

    public static void copyToClipboard(String text, Context context) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("path", text));
    }
}
