/*
 * An immutable title and path pair for one lyric file, made Parcelable so it can be passed as an
 * Intent extra between activities. writeToParcel and createFromParcel must use the same field
 * order: title first, then path.
 */
package moe.selrilio.lrcjaeger;

import android.os.Parcel;
import android.os.Parcelable;

public class LrcItem implements Parcelable {
    private final String title;
    private final String path;

    public LrcItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written, only two strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
    }

    public static final Creator<LrcItem> CREATOR = new Creator<LrcItem>() {
        @Override
        public LrcItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills title, which
            // matches the write order.
            return new LrcItem(in.readString(), in.readString());
        }

        @Override
        public LrcItem[] newArray(int size) {
            return new LrcItem[size];
        }
    };
}
