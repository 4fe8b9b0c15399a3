/*
 * Drives FontPreview by tapping a row on the launcher list and building the preview from the
 * intent that the tap started. It checks the title, Up navigation, sample texts drawn in the
 * tapped font, and the settings button. It also follows the launch count in MyApp along with the
 * interstitial from AdHelper. InterstitialAd.show() clears its loaded flag, so isLoaded() being
 * false after a preview opens shows that the ad was displayed.
 */
package com.dorvivio.android.font.hive.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FontPreviewTest {

    /** Taps the row at position on the list and opens the preview that the tap starts. */
    private static Activity openPreview(Activity list, int position) {
        ListView rows = list.findViewById(R.id.lvFonts);
        // The position is also passed as the row id, and the preview intent is whatever the list's
        // click handler starts.
        rows.performItemClick(rows.getChildAt(position), position, position);
        Intent preview = shadowOf(list).getNextStartedActivity();
        // The preview is built from the captured intent, so it sees only what the list put in it.
        return Robolectric.buildActivity(FontPreview.class, preview).setup().get();
    }

    @Test
    public void previewShowsTappedFontWithTitleAndUp() throws Exception {
        Activity list = Launch.start().get();
        FontItem font = (FontItem) ((ListView) list.findViewById(R.id.lvFonts)).getItemAtPosition(1);
        Activity preview = openPreview(list, 1);

        ActionBar bar = ((AppCompatActivity) preview).getSupportActionBar();
        assertEquals(font.getDisplayName(), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // FontList is the declared parent, which is what the Up arrow returns to.
        assertEquals(FontList.class.getName(), preview.getParentActivityIntent().getComponent().getClassName());
        TextView letter = preview.findViewById(R.id.textView1);
        // The large letter must come from R.array.letters. Trim removes padding around it.
        assertTrue(Arrays.asList(preview.getResources().getStringArray(R.array.letters)).contains(letter.getText().toString().trim()));
        // All six sample views, not just the title letter, must be non-empty and drawn from the
        // tapped font's asset.
        for (int id : new int[]{R.id.textView1, R.id.textView11, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5}) {
            TextView sample = preview.findViewById(id);
            assertTrue(sample.getText().length() > 0);
            assertEquals("fonts/" + font.getFileName(), shadowOf(sample.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void settingsButtonOpensSystemSettings() throws Exception {
        Activity preview = openPreview(Launch.start().get(), 0);
        preview.findViewById(R.id.button3).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(preview).getNextStartedActivity().getAction());
    }

    @Test
    public void interstitialShowsAtCountsZeroTwoFourSix() throws Exception {
        ActivityController<? extends Activity> list = Launch.start();
        MyApp app = (MyApp) list.get().getApplication();
        // Entry n is whether opening a preview at launch count n displays the ad: counts 0, 2, 4
        // and 6 do, and 7, 8 and 9 do not.
        boolean[] shows = {true, false, true, false, true, false, true, false, false, false};
        for (int count = 0; count < shows.length; count++) {
            assertEquals(count, app.getLaunchCount());
            openPreview(list.get(), 0);
            assertEquals("ad shown at count " + count, shows[count], !AdHelper.getInterstitialAd().isLoaded());
            // Each preview open adds exactly one to the count kept on the application.
            assertEquals(count + 1, app.getLaunchCount());
            // Pauses and resumes the list between taps, as happens when returning from a preview.
            // The block below skips this step.
            list.pause().resume();
        }

        // Used up at count 0 and not loaded again: at 2 onCreate returns before counting.
        app.setLaunchCount(0);
        for (int i = 0; i < 3; i++) {
            openPreview(list.get(), 0);
        }
        // Trace: the opens at counts 0 and 1 raise it to 1 and 2, and the third open at 2 returns
        // before counting, leaving 2.
        assertEquals(2, app.getLaunchCount());
    }
}
