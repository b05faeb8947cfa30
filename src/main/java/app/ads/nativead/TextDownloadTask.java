/*
 * Downloads a text document from an address built by ServerAddress.at and, on the main thread,
 * stores the trimmed body in the static DataMainActivity.storageRoot. The body is read line by
 * line in doInBackground, and the result is handed to onPostExecute.
 */
package app.ads.nativead;

import android.os.AsyncTask;

import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;

import app.ads.ServerAddress;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextDownloadTask extends AsyncTask<Void, Void, String> {
    public final String url;

    public TextDownloadTask(DataMainActivity activity, String url) {
        this.url = ServerAddress.at(url);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    // Reads the whole response line by line; returns null on any failure
    @Override
    public String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    // trim() removes the newline appended after the last line, plus any
                    // surrounding whitespace; for example, "a\nb\n" becomes "a\nb".
                    return builder.toString().trim();
                }
                // readLine drops line endings, so "\n" is put back to keep the lines apart.
                builder.append(line + "\n");
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // A failed download sets storageRoot to null, replacing any earlier value.
        DataMainActivity.storageRoot = result;
    }
}
