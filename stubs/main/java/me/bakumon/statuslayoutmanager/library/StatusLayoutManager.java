/*
 * Stand-in for the StatusLayoutManager library (not served here). It swaps the content view in its
 * parent for a loading layout or an error layout (whose retry button calls onErrorChildClick), and
 * puts the content back on success.
 */
package me.bakumon.statuslayoutmanager.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Swaps views in the content's parent. show puts the chosen layout at the content's index with the
 * content's layout params, and current remembers what fills that slot. The loading and error
 * layouts are built on first use and reused. Nothing changes while current has no parent.
 */
public class StatusLayoutManager {
    private final View contentLayout;
    private final OnStatusChildClickListener listener;
    private final String loadingText;
    private View loadingLayout;
    private View errorLayout;
    private View current;

    private StatusLayoutManager(Builder builder) {
        contentLayout = builder.contentLayout;
        listener = builder.listener;
        loadingText = builder.loadingText;
        current = contentLayout;
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            TextView text = new TextView(contentLayout.getContext());
            text.setText(loadingText);
            loadingLayout = column(new ProgressBar(contentLayout.getContext()), text);
        }
        show(loadingLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            Context context = contentLayout.getContext();
            TextView text = new TextView(context);
            text.setText("Loading failed");
            Button retry = new Button(context);
            retry.setText("Retry");
            retry.setOnClickListener(v -> listener.onErrorChildClick(v));
            errorLayout = column(text, retry);
        }
        show(errorLayout);
    }

    public void showSuccessLayout() {
        show(contentLayout);
    }

    private View column(View... children) {
        LinearLayout layout = new LinearLayout(contentLayout.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        for (View child : children) {
            layout.addView(child);
        }
        return layout;
    }

    private void show(View view) {
        ViewGroup parent = (ViewGroup) current.getParent();
        if (view == current || parent == null) {
            return;
        }
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams params = current.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(view, index, params);
        current = view;
    }

    public static class Builder {
        private final View contentLayout;
        private OnStatusChildClickListener listener = new DefaultOnStatusChildClickListener();
        private String loadingText = "Loading…";

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDefaultLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
