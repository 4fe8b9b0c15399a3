/*
 * Checks the launcher screen end to end through Launch.start(): the loading dialog, one font row
 * per file under assets/xml, the options menu and menu key, and the rate dialog on back. The rate
 * tests share RateStore's database with the app. They write rows with saveChoice and read the
 * newest choice and date back through the store's cursors. The reminder test shifts the JVM
 * default time zone, because the saved date strings are formatted in local time.
 */
package com.dorvivio.android.font.hive.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvivio.android.font.hive.hand.db.RateStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FontListTest {

    @Test
    public void listsOneRowPerXmlFileInItsFont() throws Exception {
        Activity list = Launch.start().get();
        // Launch.start() has already waited for the adapter, so the latest dialog is the loading
        // one, and by now it must be dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.loading), shadowOf(progress).getMessage());
        assertTrue(shadowOf(progress).hasBeenDismissed());

        ListView rows = list.findViewById(R.id.lvFonts);
        // Counts adapter rows, not views, so this holds even if some rows are off screen.
        assertEquals(list.getAssets().list("xml").length, rows.getCount());
        Set<String> shown = new HashSet<>();
        Set<String> sentences = new HashSet<>(Arrays.asList(list.getResources().getStringArray(R.array.sentences)));
        // Only rows that have been laid out are children, so the loop can check fewer rows than
        // getCount() returned above.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tvtitle);
            TextView desc = rows.getChildAt(i).findViewById(R.id.tvdesc);
            String font = "fonts/" + ((FontItem) rows.getItemAtPosition(i)).getFileName();
            // Robolectric keeps the asset path a typeface was created from as its family name,
            // which shows the row was drawn with "fonts/" plus the item's file name.
            assertEquals(font, shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
            assertEquals(font, shadowOf(desc.getTypeface()).getFontDescription().getFamilyName());
            // The description must be one of the sentences from R.array.sentences. Trim removes
            // padding around it.
            assertTrue(sentences.contains(desc.getText().toString().trim()));
            shown.add(title.getText().toString());
        }
        // Matches the display names in the two XML files the test assets ship.
        assertEquals(new HashSet<>(Arrays.asList("DejaVu Sans", "DejaVu Serif Italic")), shown);
    }

    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.dorvivio.android.font.hive.hand";

    /**
     * The parse at the end of backAsksToRateUntilSure only works if the app writes dates in this
     * same pattern.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss.SSS";

    private static RateStore openStore() {
        RateStore store = new RateStore(RuntimeEnvironment.getApplication());
        store.open();
        return store;
    }

    /**
     * The store's cursors hold at most one row, the newest. The assert fails the test when nothing
     * was saved, instead of letting getString fail.
     */
    private static String last(Cursor cursor) {
        assertTrue(cursor.moveToFirst());
        return cursor.getString(0);
    }

    /**
     * SimpleDateFormat formats in the default time zone, so any zone change must be made before
     * this call for the stored text to match what the app reads.
     */
    private static void saveChoice(long at, String choice) {
        RateStore store = openStore();
        store.insertChoice(new SimpleDateFormat(DATE_FORMAT).format(new Date(at)), choice);
        store.close();
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    @Test
    public void menuItemsAndMenuKey() throws Exception {
        Activity list = Launch.start().get();
        ShadowActivity shadow = shadowOf(list);
        Menu menu = shadow.getOptionsMenu();

        menu.performIdentifierAction(R.id.menuitemdisplaysettings, 0);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // Settings is started from the list with FLAG_ACTIVITY_NEW_TASK, so it opens in its own
        // task.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        menu.performIdentifierAction(R.id.menuitemrateme, 0);
        assertEquals(STORE_PAGE, shadow.getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.menu_item_privacy, 0);
        assertEquals("https://privacy-policy.example", shadow.getNextStartedActivity().getDataString());

        // The hardware menu key opens a popup instead of the options menu, and it holds the same
        // three entries as the menu above.
        list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        PopupWindow submenu = shadowOf(list.getApplication()).getLatestPopupWindow();
        assertTrue(submenu.isShowing());
        assertEquals(3, ((ListView) submenu.getContentView()).getAdapter().getCount());
    }

    @Test
    public void backAsksToRateUntilSure() throws Exception {
        Activity list = Launch.start().get();
        // Back does not finish the screen while no SURE choice is stored. It shows the rate dialog
        // instead.
        list.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(list.isFinishing());
        click(dialog, R.id.appirater_cancel_button);
        // Not now both records NOTNOW and lets the back press finish the activity.
        assertEquals("NOTNOW", last(openStore().getChoiceCursor()));
        assertTrue(list.isFinishing());

        // NOTNOW last asks again; Rate with no store app falls back to the web page.
        list = Launch.start().get();
        list.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // These lines register a browser that takes http VIEW intents. With checkActivities(true),
        // starting an intent that no activity resolves throws, so the market link fails and the
        // app falls back to the http store page.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(list.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(list.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(list.getApplication()).checkActivities(true);
        click(dialog, R.id.appirater_rate_button);
        assertEquals(STORE_PAGE, shadowOf(list).getNextStartedActivity().getDataString());
        RateStore store = openStore();
        assertEquals("SURE", last(store.getChoiceCursor()));
        long savedAt = new SimpleDateFormat(DATE_FORMAT).parse(last(store.getDateCursor())).getTime();
        // The saved date is the moment of the tap, so it must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - savedAt) < TimeUnit.MINUTES.toMillis(1));

        list = Launch.start().get();
        list.onBackPressed();
        // Once SURE is the newest choice, back finishes straight away with no dialog.
        assertTrue(list.isFinishing());
    }

    @Test
    public void rateStoreOpensMarketPageWhenAStoreAppTakesIt() throws Exception {
        Activity list = Launch.start().get();
        list.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.appirater_rate_button);
        // Without checkActivities the market intent starts without error, so no web fallback
        // happens.
        assertEquals("market://details?id=" + list.getPackageName(), shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void reminderAfterLoadingWhenLastChoiceIsOld() throws Exception {
        // setDefault changes the zone for the whole JVM, so the original is kept and restored in
        // finally for the other tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // 15:00 here, so eleven hours ago is 04:00 the same day.
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // The offset is 15 minus the UTC hour. For example, at 09 UTC it is +6 h, and at 20
            // UTC it is -5 h, so local time always reads hour 15.
            TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.HOURS.toMillis(15 - utcHour), "at15"));
            saveChoice(System.currentTimeMillis(), "NOTNOW");
            Launch.start();
            // A NOTNOW saved just now gives no reminder: the newest dialog is still the loading
            // dialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

            saveChoice(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(11), "NOTNOW");
            Activity list = Launch.start().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            click(dialog, R.id.appirater_cancel_button);
            assertFalse(dialog.isShowing());
            // Cancel on the reminder only closes it. Unlike the back path, the list stays open.
            assertFalse(list.isFinishing());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
