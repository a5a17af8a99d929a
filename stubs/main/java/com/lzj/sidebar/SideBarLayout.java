/*
 * Stand-in for the SideBarLayout library (not served here): a column of letters A-Z and # at the
 * end edge. Tapping a letter reports it to the listener; OnItemScrollUpdateText marks the letter
 * of the row that the list shows first.
 */
package com.lzj.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one column of 27 equal-height letters, A-Z then #, at the end edge. A tap turns that
 * letter blue and the rest dark gray, then tells the listener, if one is set.
 */
public class SideBarLayout extends FrameLayout {
    public interface OnSideBarLayoutListener {
        void onSideBarScrollUpdateItem(String word);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final LinearLayout bar;
    private OnSideBarLayoutListener listener;

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        for (char letter : LETTERS.toCharArray()) {
            TextView item = new TextView(context);
            item.setText(String.valueOf(letter));
            item.setTextSize(11);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.DKGRAY);
            item.setOnClickListener(v -> {
                OnItemScrollUpdateText(item.getText().toString());
                if (listener != null) {
                    listener.onSideBarScrollUpdateItem(item.getText().toString());
                }
            });
            bar.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        }
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setSideBarLayout(OnSideBarLayoutListener listener) {
        this.listener = listener;
    }

    public void OnItemScrollUpdateText(String word) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView item = (TextView) bar.getChildAt(i);
            item.setTextColor(item.getText().toString().equals(word) ? Color.BLUE : Color.DKGRAY);
        }
    }
}
