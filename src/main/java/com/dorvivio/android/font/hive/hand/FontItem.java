package com.dorvivio.android.font.hive.hand;

/**
 * One font described by a file in assets/xml: the name shown in the list and the file under
 * assets/fonts that draws it.
 */
public class FontItem {
    String displayName;
    String fileName;

    public FontItem(String displayName, String fontName, String fileName, String previewImage) {
        this.displayName = displayName;
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFileName() {
        return fileName;
    }
}
