/*
 * Reads stored configuration objects from the shared preferences in AppPreferencesHolder, each
 * under its own key, and provides helpers to store and restore any Parcelable as a Base64 string.
 * The constructor asks loadParcelable for six configs, passing a freshly built default for each,
 * and keeps the export, UI, camera and trim results in fields. Storing marshals the value into a
 * Parcel, Base64-encodes the bytes and saves the string under the key. Loading reverses those
 * steps and falls back to the default whenever a step yields nothing or fails.
 */
package app.editor;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import app.config.CameraConfig;
import app.config.CameraConfig.CameraConfigBuilder;
import app.config.CompressConfig;
import app.config.CompressConfig.CompressConfigBuilder;
import app.config.EncodeConfig;
import app.config.EncodeConfig.EncodeConfigBuilder;
import app.config.ExportConfig;
import app.config.ExportConfig.ExportConfigBuilder;
import app.config.FilterConfig;
import app.config.UiConfig;
import app.config.UiConfig.UiConfigBuilder;
import app.editor.prefs.AppPreferencesHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ConfigPreferences {
    public ExportConfig exportConfig;
    public UiConfig uiConfig;
    public CameraConfig cameraConfig;
    /**
     * Holds the EncodeConfig stored under the trim key.
     */
    public EncodeConfig trimConfig;

    public ConfigPreferences() {
        // The holder is read again before each load. If it is null, every field keeps the default
        // built next to it.
        SharedPreferences sharedPreference = AppPreferencesHolder.preferences;
        ExportConfigBuilder builder = new ExportConfigBuilder();
        ExportConfig configDefault = new ExportConfig(builder, null);
        exportConfig = loadParcelable(sharedPreference, "export_configuration_key", configDefault);
        sharedPreference = AppPreferencesHolder.preferences;
        UiConfigBuilder builder1 = new UiConfigBuilder();
        UiConfig configDefault1 = new UiConfig(builder1, null);
        uiConfig = loadParcelable(sharedPreference, "ui_configuration_key", configDefault1);
        sharedPreference = AppPreferencesHolder.preferences;
        CameraConfigBuilder builder3 = new CameraConfigBuilder();
        CameraConfig configDefault3 = new CameraConfig(builder3);
        cameraConfig = loadParcelable(sharedPreference, "camera_configuration_key", configDefault3);
        sharedPreference = AppPreferencesHolder.preferences;
        CompressConfigBuilder builder4 = new CompressConfigBuilder();
        CompressConfig configDefault4 = new CompressConfig(builder4);
        CompressConfig compressConfig = loadParcelable(sharedPreference, "compress_configuration_key", configDefault4);
        sharedPreference = AppPreferencesHolder.preferences;
        EncodeConfigBuilder builder5 = new EncodeConfigBuilder();
        EncodeConfig configDefault5 = new EncodeConfig(builder5);
        trimConfig = loadParcelable(sharedPreference, "trim_configuration_key", configDefault5);
        FilterConfig configDefault6 = new FilterConfig();
        FilterConfig encodeConfig = loadParcelable(AppPreferencesHolder.preferences, "faceu_configuration_key", configDefault6);
    }

    /**
     * Returns defValue when preferences is null, the key is missing or empty, decoding gives no
     * bytes, or any exception is thrown. Otherwise it returns the Parcelable rebuilt from the
     * decoded bytes, with its class resolved through ConfigPreferences' class loader.
     */
    public static <T extends Parcelable> T loadParcelable(SharedPreferences preferences, String key, T defValue) {
        if (preferences == null)
            return defValue;
        String data = preferences.getString(key, "");
        byte[] buffer = data.getBytes();
        if (buffer.length == 0)
            return defValue;
        T object = null;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
        Base64InputStream base64InputStream = new Base64InputStream(inputStream, Base64.DEFAULT);

        Parcel parcel = null;
        try {
            base64InputStream.skip(0);
            // The decoded size is taken from available(), and the whole payload is read into a
            // buffer of that size in a single call.
            int availableBytes = base64InputStream.available();
            if (availableBytes <= 0)
                return defValue;
            byte[] bytes = new byte[availableBytes];
            base64InputStream.read(bytes, 0, availableBytes);
            parcel = Parcel.obtain();
            // unmarshall leaves the data position at the end. Without the reset to 0,
            // readParcelable would start past the data.
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            object = parcel.readParcelable(ConfigPreferences.class.getClassLoader());
        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            try {
                base64InputStream.close();
            } catch (IOException e) {
            }
            // The parcel is recycled in finally, so it goes back to the pool even when reading
            // throws. It is recycled only if obtain was reached.
            if (parcel != null)
                parcel.recycle();
        }
        if (object != null) {
            return object;
        }
        return defValue;
    }

    /**
     * Returns true only when a non-null value was encoded and committed. A null value removes the
     * key and returns false. An IOException from encoding returns false with nothing written.
     */
    public static <T extends Parcelable> boolean saveParcelable(SharedPreferences sharedPreferences, String key, T value) {
        if (sharedPreferences == null)
            return false;
        try {
            if (value == null) {
                // commit writes synchronously, so the change is on disk when this returns.
                sharedPreferences.edit().remove(key).commit();
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, toBase64Parcel(value));
                editor.commit();
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * writeParcelable records the class name ahead of the fields, which readParcelable in
     * loadParcelable needs to rebuild the object. Base64.DEFAULT matches the flag used for
     * decoding.
     */
    public static <T extends Parcelable> String toBase64Parcel(T value) throws IOException {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(value, 0);
        byte[] bytes = parcel.marshall();
        // marshall returns its own byte array, so the parcel can be recycled before the bytes are
        // encoded.
        parcel.recycle();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Base64OutputStream base64OutputStream = new Base64OutputStream(outputStream, Base64.DEFAULT);
        base64OutputStream.write(bytes);
        // the encoder holds back the last partial block until it is closed
        base64OutputStream.close();
        try {
            // Base64 output is plain ASCII, so decoding it with the default charset keeps the text
            // unchanged.
            return outputStream.toString();
        } finally {
            outputStream.close();
        }
    }
}
