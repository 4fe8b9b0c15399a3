/*
 * Shows one font from the list in detail. It reads the font's display name and asset file name
 * from the starting intent, titles the toolbar with the name, and applies the typeface to a random
 * sample letter and five sample text views. It then uses the app-wide launch counter in MyApp to
 * decide whether to show the shared interstitial ad, and increments the counter.
 */
package com.dorvivio.android.font.hive.hand;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.Random;

public class FontPreview extends AppCompatActivity {

	Toolbar toolbar;
	TextView sample1;
	TextView sample2;
	TextView sample3;
	TextView sample4;
	TextView sample5;
	  InputStream stream = null;
	  private boolean isEven(int num) {
	        return ((num%2) == 0);
	    }
	  
	public  String randomSentence(){
		Random rand = new Random();
		String[] sample_texts = getResources().getStringArray(R.array.sentences);
		
		StringBuilder sample_text_new = new StringBuilder();
		
		sample_text_new.append(sample_texts[rand.nextInt(sample_texts.length)] );
		
		sample_text_new.append("  ");
		
		return sample_text_new.toString();
	}
	/**
	 * This works like randomSentence but draws from the letters array and appends a single space.
	 */
	public  String randomLetter(){
		Random rand = new Random();
		String[] sample_texts = getResources().getStringArray(R.array.letters);
		
		StringBuilder sample_text_new = new StringBuilder();
		
		sample_text_new.append(sample_texts[rand.nextInt(sample_texts.length)] );
		
		sample_text_new.append(" ");
		
		return sample_text_new.toString();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		
		
		Button button3 = findViewById(R.id.button3);
		button3.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View arg0) {

	        	Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
	           
	        startActivity(intent);
	            
	        }

});
		
		
		 toolbar = findViewById(R.id.toolbar);
		 setSupportActionBar(toolbar);
		 sample1 = findViewById(R.id.textView11);
		 sample2 = findViewById(R.id.textView2);
		 sample3 = findViewById(R.id.textView3);
		 sample4 = findViewById(R.id.textView4);
		 sample5 = findViewById(R.id.textView5);
		 
		 
		
		   TextView tv;

		tv = findViewById(R.id.textView1);

		// The extras are the "fontName" and "ttf" values put by FontList's item click handler.
		Bundle extras = getIntent().getExtras();
		
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 getSupportActionBar().setTitle(extras.getString("fontName"));

		String sample_text_random = randomSentence();
		String sample_text_random_letter = randomLetter();
		String ttf_filename = extras.getString("ttf");
		Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/"+ttf_filename);
		tv.setTypeface(typeface);
		tv.setText(sample_text_random_letter);
		
		sample1.setTypeface(typeface);
		sample2.setTypeface(typeface);
		sample3.setTypeface(typeface);
		sample4.setTypeface(typeface);
		sample5.setTypeface(typeface);
		
		
		
		AdHelper.getInstance();
		// This is the static ad created in FontList.onResume, which runs before a preview can be
		// opened from the list.
		InterstitialAd interstitialAd =AdHelper.getInterstitialAd();
		 MyApp app = (MyApp)getApplication();
		 int myCount = app.getLaunchCount();
		 // Counts 0, 2, 4 and 6 show the ad if it has loaded, while odd counts and counts of 8 or
		 // more do not. An unloaded ad returns before the increment, so, for example, count 0 is
		 // retried on the next opening.
		 if (myCount==0){
	      if (!interstitialAd.isLoaded()) {
	   	      return;
	   	    }
	      interstitialAd.show();
			
		 }else if(myCount >=2){
			
			 if (isEven(myCount)){	//shows ad on every second launch (2, 4, 6) below a count of 8
				if (myCount >= 8){
			}else{
				 if (!interstitialAd.isLoaded()) {
				   	      return;
				   	    }
				      interstitialAd.show();

			}
			
		}
			}
		 //update launch count
		 app.setLaunchCount(myCount+1);
		
	
	}

}
