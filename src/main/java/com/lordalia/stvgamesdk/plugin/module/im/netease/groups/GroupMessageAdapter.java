/*
 * Builds one list row per GroupMsgBean. The row is aligned by the message's isLeft flag, which
 * MessageHanderManager.applyLeftRightLogic sets. It holds the sender's nick above either a
 * coloured text block or a Glide-loaded image. The two update methods change the list in place and
 * then refresh the view.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;

import java.util.List;

/** The group chat's messages, each on its side: the sender over the text or the image. */
public class GroupMessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself is kept; both update methods change it in place, so it must be
     * mutable and the caller sees every change.
     */
    private final List<GroupMsgBean> messages;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public GroupMessageAdapter(Context context, List<GroupMsgBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Replaces the messages. */
    public void update(List<GroupMsgBean> list) {
        // Clears before adding, so the result is exactly the given list.
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /** Adds a newer message at the end. */
    public void update(GroupMsgBean bean) {
        messages.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public GroupMsgBean getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when messages are inserted before others.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupMsgBean bean = getItem(position);
        // A new row is built on every call; convertView is not reused.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Left messages align to the start and right ones to the end, and the bubble colour below
        // follows the same flag.
        row.setGravity(bean.isLeft() ? Gravity.START : Gravity.END);
        // Padding and the image size below are raw pixels, with no density scaling.
        row.setPadding(16, 8, 16, 8);
        TextView sender = new TextView(context);
        sender.setText(bean.getFromNick());
        sender.setTextColor(Color.LTGRAY);
        row.addView(sender, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only type 0 is text; every other type is drawn as an image from fileUrl.
        if (bean.getType() == 0) {
            TextView text = new TextView(context);
            text.setText(bean.getContent());
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.parseColor(bean.isLeft() ? "#38393E" : "#2E7D32"));
            text.setPadding(16, 8, 16, 8);
            row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView image = new ImageView(context);
            // Fixed at 160 by 160 pixels, whatever the image's own size.
            row.addView(image, new LinearLayout.LayoutParams(160, 160));
            // The image takes no click or focus of its own: the row's item click opens it.
            Glide.with(context).load(bean.getFileUrl()).into(image);
        }
        return row;
    }
}
