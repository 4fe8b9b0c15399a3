/*
 * Binds a list of font entries to list rows for a ListView. For each position, getView inflates a
 * row, puts the entry's display name in the title and a randomly picked sample sentence in the
 * description, and renders both in the typeface loaded from that entry's asset file.
 */
package com.dorvivio.android.font.hive.hand;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FontAdapter extends ArrayAdapter {

    private List<FontItem> items = new ArrayList<FontItem>();
    private LayoutInflater inflater;
    private Context context;


    /**
     * The same list is handed to ArrayAdapter and kept in items, and getCount, getItem and getView
     * all read from items.
     */
    public FontAdapter(Context context, int textViewResourceId, List items) {
        super(context, textViewResourceId, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    public FontItem getItemAt(int position){
        return items.get(position);
    }

    /**
     * Picks one entry uniformly from the sentences string array and appends two spaces. An empty
     * array would make nextInt(0) throw IllegalArgumentException.
     */
    public  String randomSentence(){
        Random rand = new Random();
        String[] sample_texts = context.getResources().getStringArray(R.array.sentences);

        StringBuilder sample_text_new = new StringBuilder();

        sample_text_new.append(sample_texts[rand.nextInt(sample_texts.length)]);

        sample_text_new.append("  ");

        return sample_text_new.toString();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    class ViewHolder {
        TextView titleView;
        TextView descView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call and convertView is not reused, so each time a row is
        // shown it gets a freshly chosen sentence.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false);
        holder.titleView = view.findViewById(R.id.tvtitle);
        holder.descView = view.findViewById(R.id.tvdesc);
        view.setTag(holder);

        FontItem item = getItemAt(i);
        String desc= randomSentence();
        holder.titleView.setText(item.displayName);
        // The asset path is "fonts/" plus the entry's file name, so a fileName of "a.ttf" loads
        // the asset "fonts/a.ttf".
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/"+ item.fileName);
        holder.titleView.setTypeface(typeface);
        holder.descView.setText(desc);
        holder.descView.setTypeface(typeface);

        return view;
    }
}
