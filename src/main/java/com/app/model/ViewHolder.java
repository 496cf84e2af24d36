/*
 * Extends BaseViewHolder with a public TextView field; all binding setup stays in the superclass.
 */
package com.app.model;

import android.view.View;
import android.widget.TextView;

public class ViewHolder extends BaseViewHolder {

    public TextView positionOnTop;

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
