package com.app.tools;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.app.R;

import links.LinkOpener;
import update.UpdateSettings;

/**
 * Makes the "update the application" button shown above the settings list.
 */
public class UpdateButtonHelper {

    /**
     * A full-width button that opens the application's page in the store.
     */
    public View createView(final Context context) {
        Button button = new Button(context);
        button.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        button.setText(R.string.update_application);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.openLink(context,
                        new UpdateSettings("market://details?id=" + context.getPackageName()));
            }
        });
        return button;
    }
}
