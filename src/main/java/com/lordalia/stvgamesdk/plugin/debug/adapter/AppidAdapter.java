/*
 * Adapts a list of Appids to a spinner using the platform's simple spinner layouts. It then
 * relabels each row, both the closed view and the drop-down rows, as the game name followed by the
 * appid in parentheses.
 */
package com.lordalia.stvgamesdk.plugin.debug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.debug.bean.Appids;

import java.util.List;

/** Shows each game of the setup screen's spinner as "name (appid)". */
public class AppidAdapter extends ArrayAdapter<Appids> {

    public AppidAdapter(Context context, List<Appids> appids) {
        super(context, android.R.layout.simple_spinner_item, appids);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super builds or recycles the row and fills it from the item's toString; label then
        // overwrites that text.
        return label(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getDropDownView(position, convertView, parent));
    }

    private View label(int position, View view) {
        // The cast to TextView holds because both platform spinner layouts are a single text view.
        // For example, name "Chess" and appid "1001" show as "Chess (1001)"; a null field prints
        // as "null".
        Appids appids = getItem(position);
        ((TextView) view).setText(appids.getGameName() + " (" + appids.getAppid() + ")");
        return view;
    }
}
