/*
 * Shows a title and a list of tappable suggestion strings, and reports the tapped text to a
 * listener supplied by the caller. The constructor inflates the layout into this group and keeps
 * the title and list views. showSuggestions fills the list and clear hides the title and empties
 * it.
 */
package com.app.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p74.player.R;

import java.util.List;

public class SuggestsViewGroup extends LinearLayout {

    public SuggestsViewGroup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.suggest_list_layout, this);

        titleView = view.findViewById(R.id.suggest_title);
        suggestList = view.findViewById(R.id.suggest_list);
    }

    public void clear() {
        titleView.setVisibility(View.GONE);
        suggestList.removeAllViews();
    }

    /**
     * Appends to any items already present, so clear must come first to replace them. An empty
     * list still makes the title visible.
     */
    public void showSuggestions(List<String> suggests, SuggestListener listener) {
        titleView.setVisibility(View.VISIBLE);

         for(int i = 0; i < suggests.size(); ++i) {
             String text = suggests.get(i);
             final TextView suggestView = new TextView(getContext(), null, android.R.attr.textAppearanceListItem);

             // The raw text is kept as a tag so a click reports it without the display separator.
             // For ["rock", "jazz"] the views read "rock" and ", jazz", yet tapping the second
             // reports "jazz".
             suggestView.setTag(R.string.suggest_text, text);
             suggestView.setText(i > 0 ? ", " + text : text);
             suggestView.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     listener.onSuggestClick(view.getTag(R.string.suggest_text).toString());
                 }
             });
             suggestList.addView(suggestView);
         }

    }

    public interface SuggestListener {
        void onSuggestClick(String text);
    }

    TextView titleView;
    FlexibleViewGroup suggestList;
}
