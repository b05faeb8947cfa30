// Stand-in for androidx.appcompat.app.AppCompatActivity under its obfuscated name (not served
// here): a FragmentActivity; U() is getSupportFragmentManager().
package b.b.c;

import androidx.fragment.app.FragmentManager;

public class h_2 extends androidx.fragment.app.FragmentActivity {
    /** getSupportFragmentManager() */
    public FragmentManager U() {
        return getSupportFragmentManager();
    }
}
