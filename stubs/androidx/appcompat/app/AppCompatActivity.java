// Stand-in for androidx.appcompat.app.AppCompatActivity (not served here): a FragmentActivity.
package androidx.appcompat.app;

/**
 * Unlike androidx, there is no AppCompatDelegate, so no support action bar or AppCompat widget
 * inflation.
 */
public class AppCompatActivity extends androidx.fragment.app.FragmentActivity {
}
