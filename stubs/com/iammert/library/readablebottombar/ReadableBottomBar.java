// Stand-in for ReadableBottomBar (com.iammert.library, not served): a plain bar with one button a tab.
package com.iammert.library.readablebottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The tabs' labels come from the string array given in the layout as {@code android:entries}.
 * Tapping a tab selects it and calls the listener with its index.
 */
public class ReadableBottomBar extends LinearLayout {
    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    private ItemSelectListener listener;

    public ReadableBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabs = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        CharSequence[] labels = tabs == 0 ? new CharSequence[0] : getResources().getTextArray(tabs);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            Button tab = new Button(context);
            tab.setText(labels[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.setSingleLine();
            tab.setPadding(0, 0, 0, 0);
            tab.setOnClickListener(v -> {
                selectItem(index);
                if (listener != null) listener.onItemSelected(index);
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectItem(0);
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the tab at {@code index} selected (pink text, the others black); calls no listener. */
    public void selectItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            Button tab = (Button) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? Color.rgb(0xE9, 0x1E, 0x63) : Color.BLACK);
        }
    }
}
