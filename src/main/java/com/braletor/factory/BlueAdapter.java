/*
 * Shows Bluetooth device names as one-line text rows over a list the caller keeps.
 */
package com.braletor.factory;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row per Bluetooth device name; rows follow the list the caller changes.
 */
public class BlueAdapter extends ArrayAdapter<String> {

    public BlueAdapter(List<String> names, Context context) {
        super(context, android.R.layout.simple_list_item_1, names);
    }

    /** A device found without a name is listed as "null". */
    @Override
    public String getItem(int position) {
        // ArrayAdapter's own getView fills each row from getItem, so this override sets both the
        // row's text and what getItemAtPosition returns.
        return String.valueOf(super.getItem(position));
    }
}
