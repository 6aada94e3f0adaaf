/*
 * Builds a focusable, clickable product tile in code: a vertical card holding, in order, the name,
 * price, discount tag and gift texts. The card's background gains a yellow border when the tile is
 * focused or selected. setGoodsVip fills the name and price, and the show methods toggle the tag
 * and the gift line.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

/** A membership product on the membership page: name, price, the discount tag and the gift. */
public class VipItemLayout extends LinearLayout {
    private final LinearLayout card;
    private final TextView name;
    private final TextView price;
    private final TextView discount;
    private final TextView gift;

    public VipItemLayout(Context context, int style) {
        super(context);
        setFocusable(true);
        setClickable(true);
        card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(24, 16, 24, 16);
        // The card copies this layout's drawable state, so focus on the outer tile reaches the
        // selector on the card's background.
        card.setDuplicateParentStateEnabled(true);
        // Radius 12 and stroke 3 are sizes for a 1080 px short side. The fill is the same in both
        // states, and only the border changes from transparent to #FFE600.
        card.setBackground(SelectorUtil.getBgSelector(context, 12, "#38393E", "#38393E", "#00000000", "#FFE600", 3));
        addView(card);
        name = text(context, Color.WHITE);
        price = text(context, Color.parseColor("#FFE600"));
        discount = text(context, Color.parseColor("#FF7043"));
        discount.setText("特惠");
        gift = text(context, Color.LTGRAY);
    }

    /**
     * card must already be assigned when this runs, because each new view is added to it. The
     * order of calls sets the vertical order of the texts.
     */
    private TextView text(Context context, int color) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        card.addView(view);
        return view;
    }

    public void setRootPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setGoodsVip(GoodsVip goodsVip) {
        name.setText(goodsVip.getName());
        // The price appears exactly as getPrice returns it, with only the ¥ sign added in front.
        price.setText("¥" + goodsVip.getPrice());
    }

    public void showDiscounts(boolean show) {
        discount.setVisibility(show ? VISIBLE : GONE);
    }

    public void showGift(String desc, boolean show) {
        gift.setText(desc);
        // GONE removes the gift line from the layout, so the card shrinks instead of leaving a
        // blank row.
        gift.setVisibility(show ? VISIBLE : GONE);
    }
}
