package app.editor;

/**
 * AppSession under the name some editor screens use: getInstance() gives the same stored
 * configurations.
 */
public class AppConfig extends AppSession {
}
