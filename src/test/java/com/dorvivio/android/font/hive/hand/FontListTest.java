package com.dorvivio.android.font.hive.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FontListTest {

    @Test
    public void listsOneRowPerXmlFileInItsFont() throws Exception {
        Activity list = Launch.start().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.loading), shadowOf(progress).getMessage());
        assertTrue(shadowOf(progress).hasBeenDismissed());

        ListView rows = list.findViewById(R.id.lvFonts);
        assertEquals(list.getAssets().list("xml").length, rows.getCount());
        Set<String> shown = new HashSet<>();
        Set<String> sentences = new HashSet<>(Arrays.asList(list.getResources().getStringArray(R.array.sentences)));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tvtitle);
            TextView desc = rows.getChildAt(i).findViewById(R.id.tvdesc);
            String font = "fonts/" + ((FontItem) rows.getItemAtPosition(i)).getFileName();
            assertEquals(font, shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
            assertEquals(font, shadowOf(desc.getTypeface()).getFontDescription().getFamilyName());
            assertTrue(sentences.contains(desc.getText().toString().trim()));
            shown.add(title.getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("DejaVu Sans", "DejaVu Serif Italic")), shown);
    }
}
