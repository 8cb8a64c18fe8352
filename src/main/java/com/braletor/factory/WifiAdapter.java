/*
 * Shows each Wi-Fi scan result as one text row of the form "SSID    level dBm" over the caller's
 * list.
 */
package com.braletor.factory;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per scan result: the network's name and its level.
 */
public class WifiAdapter extends ArrayAdapter<ScanResult> {

    public WifiAdapter(List<ScanResult> results, Context context) {
        super(context, android.R.layout.simple_list_item_1, results);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView inflates or reuses the simple_list_item_1 row, a TextView, and fills it
        // with the result's toString; the next lines replace that text.
        TextView row = (TextView) super.getView(position, convertView, parent);
        ScanResult result = getItem(position);
        row.setText(result.SSID + "    " + result.level + " dBm");
        return row;
    }
}
