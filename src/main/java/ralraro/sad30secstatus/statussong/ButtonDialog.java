/*
 * The constructor assembles the whole layout from the Builder. The optional custom view, wrapped
 * in a ScrollView if asked, sits above a right-aligned row of borderless buttons. A button is
 * created only when its text is set. Each click runs its ButtonCallback with this dialog and its
 * DialogAction, then dismisses the dialog.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A dialog of one custom view above a row of up to three buttons (neutral, negative, positive).
 * A button runs its callback, if any, and then closes the dialog.
 */
public class ButtonDialog extends Dialog implements DialogHost {

    public interface ButtonCallback {
        /**
         * which tells a callback shared by several buttons which one was pressed.
         */
        void onClick(DialogHost dialog, DialogAction which);
    }

    protected ButtonDialog(Builder builder) {
        // Theme 0 takes the context's default dialog theme.
        super(builder.context, 0);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Only LIGHT sets a white background; any other theme, or none, keeps the window default.
        if (builder.theme == DialogTheme.LIGHT) root.setBackgroundColor(Color.WHITE);
        View content = builder.customView;
        // The view is nested in a ScrollView only when it exists and scrolling was asked for, so
        // long content can scroll above the buttons.
        if (content != null && builder.wrapInScrollView) {
            ScrollView scroll = new ScrollView(builder.context);
            scroll.addView(content);
            content = scroll;
        }
        // With no custom view, the dialog shows only the button row.
        if (content != null) root.addView(content);
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        // The call order fixes the left-to-right layout: neutral, negative, positive, all pushed
        // to the end of the row.
        addButton(buttons, builder.neutralText, builder.neutralCallback, DialogAction.NEUTRAL);
        addButton(buttons, builder.negativeText, builder.negativeCallback, DialogAction.NEGATIVE);
        addButton(buttons, builder.positiveText, builder.positiveCallback, DialogAction.POSITIVE);
        root.addView(buttons);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws an AndroidRuntimeException.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private void addButton(LinearLayout row, CharSequence text, ButtonCallback callback, DialogAction action) {
        // A null text means no button, so a callback set without matching text is never used.
        if (text == null) return;
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setOnClickListener(v -> {
            // The callback runs before dismiss, so it can still read the dialog's views. A null
            // callback just closes the dialog.
            if (callback != null) callback.onClick(this, action);
            dismiss();
        });
        row.addView(button);
    }

    public static class Builder {
        protected final Context context;
        protected DialogTheme theme;
        /**
         * Both cancel flags default to true, so back and outside taps close the dialog unless
         * turned off.
         */
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected View customView;
        protected boolean wrapInScrollView;
        protected CharSequence positiveText, negativeText, neutralText;
        protected ButtonCallback positiveCallback, negativeCallback, neutralCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(DialogTheme theme) {
            this.theme = theme;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public Builder onNegative(ButtonCallback callback) {
            this.negativeCallback = callback;
            return this;
        }

        public Builder onNeutral(ButtonCallback callback) {
            this.neutralCallback = callback;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public ButtonDialog build() {
            return new ButtonDialog(this);
        }
    }
}
