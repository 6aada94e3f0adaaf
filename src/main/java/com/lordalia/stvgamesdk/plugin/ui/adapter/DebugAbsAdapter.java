/*
 * Keeps its own list of debug models and renders each as a TextView tile, with the model's
 * drawable above its title, for a list or grid widget.
 */
package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.DebugModel;

import java.util.ArrayList;
import java.util.List;

/** The debug menu's tiles: each one its icon over its title. */
public class DebugAbsAdapter extends BaseAdapter {
    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    public DebugAbsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Neither clear nor replace calls notifyDataSetChanged, so the caller must notify the widget
     * after changing the list.
     */
    public void clear() {
        models.clear();
    }

    public void replace(List<DebugModel> list) {
        models.clear();
        models.addAll(list);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public DebugModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across replace.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as a TextView, and every property is set again below so a
        // reused tile keeps nothing from its previous model.
        TextView tile = convertView == null ? new TextView(context) : (TextView) convertView;
        DebugModel model = getItem(position);
        tile.setText(model.getTitle());
        tile.setTextColor(Color.WHITE);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(8, 16, 8, 16);
        // getDrawable is used as a resource id; the 0 passed for left, right and bottom means no
        // drawable there.
        tile.setCompoundDrawablesWithIntrinsicBounds(0, model.getDrawable(), 0, 0);
        return tile;
    }
}
