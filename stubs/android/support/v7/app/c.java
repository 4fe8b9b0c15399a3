package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's activity base class as it appears obfuscated (c), built on
 * the framework Activity: a(Toolbar) makes the toolbar the action bar and g() returns that bar.
 */
public class c extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a g() {
        return new a(getActionBar());
    }
}
