package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar as it appears obfuscated (a), handing on to the
 * framework ActionBar: a(boolean) shows the Up arrow, a(CharSequence) sets the title.
 */
public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
