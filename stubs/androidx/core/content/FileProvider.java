// Stand-in for androidx.core.content.FileProvider (not served here): builds content:// URIs for files.
// Only the URI side is here (a ContentProvider serving them is not).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    /** The content URI of the file under the authority. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    /** The path mapping of an authority. */
    private static PathStrategy getPathStrategy(Context context, String authority) {
        return new PathStrategy(authority);
    }

    /** Maps every file under one root named "root", as a {@code <root-path name="root" path="/"/>} would. */
    static class PathStrategy {
        private final String authority;

        PathStrategy(String authority) {
            this.authority = authority;
        }

        /** content://authority/root/absolute/path of the file. */
        public Uri getUriForFile(File file) {
            // Unlike androidx, this reads no path XML, refuses no file, and uses the absolute
            // rather than the canonical path.
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath("/root" + Uri.encode(file.getAbsolutePath(), "/")).build();
        }
    }
}
