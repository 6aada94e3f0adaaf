/*
 * A RadioButton that adds nothing beyond the constructor used when it is inflated from layout XML.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class NewRadioButton extends RadioButton {

    public NewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
