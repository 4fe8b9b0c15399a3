/*
 * Shows a list of bundled fonts and asks the user, at most once per check, to rate the app. On
 * creation, a background task parses every XML file under the "xml" assets folder into font
 * entries, fills the list, and opens a preview screen when a font is tapped. Rating choices are
 * written with timestamps to a RateStore table. After loading, the latest stored date decides
 * whether a rate dialog appears, and a back press uses the stored choice to decide whether to show
 * the dialog or leave. Each resume also reinitializes the shared interstitial ad that the preview
 * screen reads.
 */
package com.dorvivio.android.font.hive.hand;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.dorvivio.android.font.hive.hand.db.RateStore;

public class FontList extends AppCompatActivity {

    /**
     * Holds "YES" while the dialog was opened by a back press and "NO" while it was opened by the
     * post-load check. The cancel button reads it to decide whether to close the activity.
     */
    private String userChoice = "NO";
    Dialog rateDialog;
    private RateStore store;
    List<FontItem> fonts;
    private Menu menu;

    private FontLoadTask fontLoadTask;
    public static final String TAG = "FontList";
    public final String packageName= "com.dorvivio.android.font.hive.hand";
    Toolbar toolbar;
    Button rateButton;
    Button cancelButton;

    /**
     * Only the first character is upper-cased, so "acme" becomes "Acme". Null or empty input gives
     * "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * The parameter is the stored choice and shadows the field. The click handlers read the field
     * through FontList.this instead.
     */
    private void showRateDialog(String userChoice){

        rateDialog = new Dialog(FontList.this, android.R.style.Theme_Translucent);

        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.please_rate_me);
        rateDialog.setCancelable(false);

        rateButton = rateDialog.findViewById(R.id.appirater_rate_button);
        rateButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The choice is logged before the dialog closes and the store opens, so it is
                // recorded even if no store app or browser handles the intent.
                logRateChoice("SURE");
                rateDialog.dismiss();

                try {
                    // The market scheme is tried first. When no activity handles it,
                    // ActivityNotFoundException falls back to the web store page for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
                }

            }
        });

        cancelButton = rateDialog.findViewById(R.id.appirater_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                logRateChoice("NOTNOW");
             
            if (FontList.this.userChoice.equals("YES"))
            	finish();
            else if (FontList.this.userChoice.equals("NO"))
            	; // stay on the list

            }
        });
        // An empty stored choice (nothing logged yet) or "NOTNOW" shows the dialog. Any other
        // stored value, such as "SURE", closes the activity at once. For example, a first back
        // press with an empty table shows the dialog, and tapping the cancel button then logs
        // "NOTNOW" and finishes, because the field is "YES".
        if (userChoice.equals("")){
            rateDialog.show();
        }else if(userChoice.equals("NOTNOW")){
            rateDialog.show();			
		}else{
            finish();
            // This calls AppCompatActivity's onBackPressed directly, not this class's override, so
            // it does not loop back into this method.
            super.onBackPressed();
        }

    }

    /**
     * Opens a new RateStore on each call and stores the current time together with the choice. Any
     * exception is printed and not rethrown.
     */
    private void logRateChoice(String userChoice) {
        // Log user's choice to db
        store=new RateStore(getApplicationContext());
        store.open();

        try {
            // add date and user choice to db
            String todayDate ="";
            // This pattern must match the one in minutesSince, which parses the stored string back
            // into a date.
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
            Date today = new Date();
            todayDate = curFormater.format(today);

            store.insertChoice(todayDate, userChoice);
            store.close();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns whole minutes between the stored time and now, truncated, so 119 seconds gives 1.
     * The current time is formatted and reparsed to the same millisecond precision as the stored
     * string. If the stored string does not parse, diff stays 0 and the result is 0.
     */
    private long minutesSince(String lastUsedAt) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        long diff = 0;
        try {
            Date oldDate = format.parse(lastUsedAt);
            Date currentDate = format.parse(format.format(new Date()));

            diff = currentDate.getTime() - oldDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);

    }

    private Intent createSettingsIntent() {
        Intent intentSettings;
        getDeviceName().toUpperCase(Locale.ENGLISH);

        intentSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intentSettings;
    }
    private Intent createRateIntent() {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="+packageName);

        Intent intentRate = new Intent(Intent.ACTION_VIEW);
        intentRate.setData(uri);

        return intentRate;

    }

    private  String getStoredChoiceDate(){
        String savedDate = "";
        // get the date of the last saved choice from db


        store=new RateStore(getApplicationContext());
        store.open();

        // Only the first row of the cursor is read, and a null column value leaves the result as
        // "".
        Cursor dbCursor = store.getDateCursor();
        // moveToFirst is false on an empty cursor, so an empty table leaves savedDate as "".
        if (dbCursor.moveToFirst() && dbCursor!=null) {
            if (dbCursor.moveToFirst() && dbCursor.getCount() > 0) {
                if (dbCursor.getString(0)!=null) {
                    savedDate= dbCursor.getString(0);
                }
            }
        }
        dbCursor.close();

        store.close();
        return savedDate;
    }
    /** Returns the consumer friendly device name */
    public String getDeviceName() {
        // For example, manufacturer "Acme" and model "Acme X1" give "Acme X1", while model "X1"
        // gives "Acme X1" through the else branch.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @Override
    public void onBackPressed() {

        String savedChoice ="";
        store=new RateStore(getApplicationContext());
        store.open();

        // The choice is read from the first row of the cursor, and an empty table or null value
        // leaves it "".
        Cursor dbCursor = store.getChoiceCursor();

        if (dbCursor.moveToFirst() && dbCursor!=null) {
            if (dbCursor.moveToFirst() && dbCursor.getCount() > 0) {
                if (dbCursor.getString(0)!=null) {
                    savedChoice= dbCursor.getString(0);
                }
            }
        }
        dbCursor.close();
        store.close();
        // The field is set before the dialog opens so that the cancel button finishes the activity
        // in this flow.
        userChoice = "YES";
        showRateDialog(savedChoice);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fontlist);



        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The AsyncTask runs onPreExecute and onPostExecute on the main thread and loadFonts off
        // it. The fonts field is assigned in the background step and only read after
        // onPostExecute.
        fontLoadTask = new FontLoadTask();
        // The argument array is cast back to String[] in doInBackground but is not otherwise used
        // by loadFonts.
        fontLoadTask.execute(new String[]{""});


    }

    class FontLoadTask extends AsyncTask {
        ProgressDialog progressDialog;



        protected Void loadFonts(String[] urls) {

            // Reading files in memory!
            FontXmlParser fontsparser = new FontXmlParser();


            try {

                // All XML files feed one parser, so its list grows by one entry per file. An
                // IOException stops the remaining files, but fonts still receives the entries
                // parsed so far.
                String[] xmls = getAssets().list("xml");
                for (String file : xmls) {

                    InputStream in = getAssets().open("xml/"+ file);

                    fontsparser.parseFonts(in);
                    in.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


            fonts = fontsparser.getFonts();
            return null;
        }

        /**
         * Builds the adapter over the same list that the click handler indexes, so a tapped
         * position maps directly to its entry.
         */
        protected void onFontsLoaded(Void result) {
            super.onPostExecute(result);
            try {

                FontAdapter adapter = new FontAdapter( getApplicationContext(),R.layout.fonts_listitem, fonts);

                ListView listview = findViewById(R.id.lvFonts);


                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        FontItem item = fonts.get(position);
                        Intent intent = new Intent(FontList.this, FontPreview.class);
                        // FontPreview reads these two extras under the keys "fontName" and "ttf".
                        intent.putExtra("fontName", item.getDisplayName());
                        intent.putExtra("ttf", item.getFileName());
                        startActivity(intent);
                    }
                });
                progressDialog.dismiss();
                // Clearing the reference lets onDestroy tell that loading has already finished.
                progressDialog = null;


                // 1st rate check
                String choiceDate = getStoredChoiceDate();
                // getStoredChoiceDate never returns null, so this check always passes. On first run
                // the empty string fails to parse, minutesSince returns 0, and no dialog appears.
                if(choiceDate != null){
                    // Because minutesSince truncates, at least 120 seconds must have passed since
                    // the stored time for the dialog to appear.
                    if (minutesSince(choiceDate)> 1) {	// more than a minute since the last choice
                        // The field is set to "NO" so that the cancel button keeps the user on the
                        // list in this flow.
                        userChoice = "NO";
                        showRateDialog("NOTNOW");
                    }

                }


            }catch(Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] urls) {
            return loadFonts((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFontsLoaded((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FontList.this);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }
    }


    class FontXmlParser {
        private DocumentBuilderFactory factory;
        private DocumentBuilder builder;
        private final List<FontItem> fontList = new ArrayList<FontItem>();
        public FontXmlParser(){

        }
        /**
         * Returns the data of the element's first child when that child is text or CDATA.
         * Otherwise, for example with an empty element, it returns "?".
         */
        public String getTextValue(Element ele) {
            String textVal = "?";
            Node nl = ele.getFirstChild();
            if( nl instanceof CharacterData)
                textVal = ((CharacterData)nl).getData();
            return textVal;
        }

        public List<FontItem> getFonts() {
            return this.fontList;
        }

        /**
         * Each call builds a new factory and builder and appends to fontList, which is kept across
         * calls. Parse and I/O errors are printed and add nothing.
         */
        public void parseFonts(InputStream in){
            factory = DocumentBuilderFactory.newInstance();

            try {
                builder = factory.newDocumentBuilder();
                Document document = builder.parse(in, null);

                document.getDocumentElement().normalize();
                String displayname = "";

                // The display name comes from the "displayname" attribute of the first font
                // element and stays "" when the attribute is absent.
                Element font = (Element) document.getElementsByTagName("font").item(0);
                if (font.hasAttributes()) {
                    NamedNodeMap attrs = font.getAttributes();
                    Node displayname_node = attrs.getNamedItem("displayname");
                    if (displayname_node!=null)
                        displayname = displayname_node.getTextContent();
                }

                NodeList files_list = document.getElementsByTagName("file");

                int max_size = files_list.getLength();
                max_size = 1;
                // With max_size set to 1, only the first file element of each document is read.
                for (int i = 0; i < max_size; i++) {
                    Element file = (Element) files_list.item(i);
                    NodeList filenames_list = file.getElementsByTagName("filename");
                    String fontname = "";
                    // Each filename element overwrites fontname, so the last one inside the file
                    // element wins. If there is none, it stays "".
                    for (int i2 = 0; i2 < filenames_list.getLength(); i2++) {
                        Element filenameNode = (Element) filenames_list.item(i2);
                        fontname = getTextValue(filenameNode);
                    }

                    FontItem newfontItem = new FontItem(displayname, fontname, fontname, fontname +".png");
                    fontList.add(newfontItem);
                    Log.d("FontsParser", fontname.toString());
                }


            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }

        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is kept so that the menu key can trigger one of its items in onKeyUp.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    if (this.menu != null) {
                        // The menu_mindie item runs only after onCreateOptionsMenu has stored the
                        // menu. Every branch still returns the superclass result.
                        this.menu.performIdentifierAction(R.id.menu_mindie, 0);
                    }
                    return super.onKeyUp(keyCode, event);

                case KeyEvent.KEYCODE_BACK: {
                    return super.onKeyUp(keyCode, event);
                }

            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {




        switch (menuItem.getItemId()) {
            // Returning true marks the selection as handled, and unknown ids fall through to the
            // superclass.
            case R.id.menuitemdisplaysettings: {



                startActivity(createSettingsIntent());

                return true;
            }

            case R.id.menuitemrateme: {

                startActivity(createRateIntent());

                return true;
            }


            case R.id.menu_item_privacy: {

                Uri uri = Uri.parse("https://privacy-policy.example");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;

            }

            default:
                return super.onOptionsItemSelected(menuItem);

        }


    }


    /**
     * Closes the loading dialog if fonts are still loading, so its window does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (fontLoadTask.progressDialog != null) {
            fontLoadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.getInstance();
        // Each resume replaces the shared static interstitial with a new one and starts loading
        // it. FontPreview later reads it through AdHelper.getInterstitialAd.
        AdHelper.initAds(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

}
