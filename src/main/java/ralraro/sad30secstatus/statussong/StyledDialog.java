/*
 * Builds a header layout with icon, title and content, then wraps it in a ButtonDialog that
 * carries the button texts, callbacks, cancel rules and window animation. Builder collects options
 * with defaults from its constructor; build() creates a StyledDialog whose constructor runs
 * createDialog, which calls createView, and stores the ButtonDialog in builder.dialog. show() and
 * dismiss() act on that inner ButtonDialog rather than on this Dialog. Because the ButtonDialog
 * lives on the shared Builder, each build() replaces it, and every StyledDialog from that Builder
 * then controls the newest one.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

// Dialog with a coloured header, icon, title and content text
public class StyledDialog extends Dialog {

    /**
     * Kept because show and dismiss reach the inner ButtonDialog only through builder.dialog.
     */
    protected final Builder builder;

    protected StyledDialog(Builder builder) {
        super(builder.context, DialogStyles.dialogTheme);
        this.builder = builder;
        // Set before build() returns; a second build() from the same Builder overwrites it.
        this.builder.dialog = createDialog(this.builder);
    }

    private ButtonDialog createDialog(Builder builder) {

        ButtonDialog.Builder caBuilder = new ButtonDialog.Builder(builder.context);
        // Always the light theme; no Builder option changes it.
        caBuilder.theme(DialogTheme.LIGHT);

        caBuilder.cancelable(builder.cancelable);
        // The inflated header layout becomes the ButtonDialog body, while button texts and
        // callbacks are passed separately below.
        caBuilder.customView(createView(builder), false);

        // Text is passed only when non-null and non-empty, so setPositiveText("") acts like never
        // setting it; listeners are registered independently of their text.
        if (builder.positiveText != null && builder.positiveText.length() != 0) {
            caBuilder.positiveText(builder.positiveText);
        }

        if (builder.negativeListener != null) {
            caBuilder.onNegative(builder.negativeListener);
        }

        if (builder.negativeText != null && builder.negativeText.length() != 0) {
            caBuilder.negativeText(builder.negativeText);
        }

        if (builder.positiveListener != null) {
            caBuilder.onPositive(builder.positiveListener);
        }

        if (builder.neutralText != null && builder.neutralText.length() != 0) {
            caBuilder.neutralText(builder.neutralText);
        }

        if (builder.neutralListener != null) {
            caBuilder.onNeutral(builder.neutralListener);
        }

        caBuilder.canceledOnTouchOutside(builder.cancelableOnTouchOutside);

        ButtonDialog caDialog = caBuilder.build();

        // Window animations are set only when animate is true (false by default); an
        // animationSpeed other than NORMAL, FAST or SLOW leaves the window's default animation.
        if (builder.animate) {
            if (builder.animationSpeed == AnimationSpeed.NORMAL) {
                caDialog.getWindow().getAttributes().windowAnimations = DialogStyles.normalAnimation;
            } else if (builder.animationSpeed == AnimationSpeed.FAST) {
                caDialog.getWindow().getAttributes().windowAnimations = DialogStyles.fastAnimation;
            } else if (builder.animationSpeed == AnimationSpeed.SLOW) {
                caDialog.getWindow().getAttributes().windowAnimations = DialogStyles.slowAnimation;
            }
        }

        return caDialog;
    }

    private View createView(Builder builder) {

        LayoutInflater inflater = LayoutInflater.from(builder.context);
        View dialogView;

        // headerType must be non-null, as switching on a null enum throws NullPointerException;
        // any value but HEADER_WITH_TITLE falls back to the icon-header layout.
        switch (builder.headerType) {
            case HEADER_WITH_ICON:
                dialogView = inflater.inflate(DialogLayouts.headerWithIcon, null);
                break;
            case HEADER_WITH_TITLE:
                dialogView = inflater.inflate(DialogLayouts.headerWithTitle, null);
                break;
            default:
                dialogView = inflater.inflate(DialogLayouts.headerWithIcon, null);
                break;
        }

        // header and icon views are used unconditionally below, so both layouts must provide those
        // ids; headerIcon is only touched when the type is not HEADER_WITH_TITLE.
        RelativeLayout rlContainer = dialogView.findViewById(DialogViewIds.header);
        ImageView ivIcon = dialogView.findViewById(DialogViewIds.icon);
        ImageView ivIconHeader = dialogView.findViewById(DialogViewIds.headerIcon);
        TextView tvTitle = dialogView.findViewById(DialogViewIds.title);
        TextView tvContent = dialogView.findViewById(DialogViewIds.content);
        FrameLayout customView = dialogView.findViewById(DialogViewIds.customViewFrame);
        View divider = dialogView.findViewById(DialogViewIds.divider);

        if (builder.icon != null) {
            ivIcon.setImageDrawable(builder.icon);
            if (builder.tintEnabled) {
                // MULTIPLY by grey 123 scales each channel to about 48% (123/255), so a white
                // pixel becomes rgb(123, 123, 123); tintEnabled defaults to false.
                ivIcon.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
            }
        }

        // backgroundColor is unboxed here and must be non-null; the Builder constructor fills it
        // from ThemeColors.defaultHeaderColor.
        rlContainer.setBackgroundColor(builder.backgroundColor);
        ivIcon.setScaleType(builder.scaleType);

        // Padding applies only around a supplied custom view; the padding fields default to 0.
        if (builder.customView != null) {
            customView.addView(builder.customView);
            customView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        }

        if (builder.headerIcon != null && builder.headerType != HeaderStyle.HEADER_WITH_TITLE) {
            ivIconHeader.setImageDrawable(builder.headerIcon);
        }

        // A null or empty title is hidden with GONE so it takes no layout space.
        if (builder.title != null && builder.title.length() != 0) {
            tvTitle.setText(builder.title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (builder.content != null && builder.content.length() != 0) {
            tvContent.setText(builder.content);
            tvContent.setVerticalScrollBarEnabled(builder.scrollable);

            // When scrollable, text is capped at maxLines (5 by default, unboxed so non-null) and
            // ScrollingMovementMethod lets the user scroll the rest inside the TextView; otherwise
            // the full text shows.
            if (builder.scrollable) {
                tvContent.setMaxLines(builder.maxLines);
                tvContent.setMovementMethod(new ScrollingMovementMethod());
            } else {
                tvContent.setMaxLines(Integer.MAX_VALUE);
            }
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // tintIcon defaults to true, so the header icon view is tinted unless cleared, and never
        // for HEADER_WITH_TITLE.
        if (builder.tintIcon && builder.headerType != HeaderStyle.HEADER_WITH_TITLE) {
            IconTinter.tint(builder.context, ivIconHeader);
        }

        // The divider is only ever made visible here, so with showDivider false it keeps the
        // layout's own visibility.
        if (builder.showDivider) {
            divider.setVisibility(View.VISIBLE);
        }

        return dialogView;
    }

    @Override
    public void dismiss() {
        // Delegates to the inner ButtonDialog instead of super.dismiss(); with no inner dialog
        // this does nothing.
        if (this.builder != null) {
            if (this.builder.dialog != null) {
                this.builder.dialog.dismiss();
            }
        }
    }

    @Override
    public void show() {
        // super.show() is not called, so only the inner ButtonDialog's window appears.
        if (this.builder != null) {
            if (this.builder.dialog != null) {
                this.builder.dialog.show();
            }
        }
    }

    /**
     * The Builder Class
     */
    public static class Builder {

        /**
         * The ButtonDialog from the latest build(), shared by every StyledDialog built from this
         * Builder.
         */
        protected ButtonDialog dialog;

        protected Context context;
        protected HeaderStyle headerType;
        protected boolean animate;
        protected AnimationSpeed animationSpeed;
        protected boolean cancelable;
        protected boolean showDivider;
        protected Drawable icon;
        protected boolean tintIcon;
        protected boolean tintEnabled;
        protected ImageView.ScaleType scaleType;
        protected View customView;
        protected Drawable headerIcon;
        protected int paddingLeft;
        protected int paddingTop;
        protected int paddingRight;
        protected int paddingBottom;
        protected CharSequence title;
        protected CharSequence content;
        protected Integer backgroundColor;
        protected boolean scrollable;
        protected Integer maxLines;
        protected CharSequence positiveText;
        protected ButtonDialog.ButtonCallback positiveListener;
        protected CharSequence negativeText;
        protected ButtonDialog.ButtonCallback negativeListener;
        protected CharSequence neutralText;
        protected ButtonDialog.ButtonCallback neutralListener;
        protected boolean cancelableOnTouchOutside;

        /**
         * Creates a dialog builder
         *
         * @param context The parent context.
         */
        public Builder(Context context) {
            this.context = context;
            // Defaults: icon header with header-icon tinting, no animation or divider, cancelable
            // including by outside touch, 5 max lines when scrollable, CENTER_CROP icon scaling.
            this.headerType = HeaderStyle.HEADER_WITH_ICON;
            this.tintIcon = true;
            this.animate = false;
            this.showDivider = false;
            this.tintEnabled = false;
            this.animationSpeed = AnimationSpeed.NORMAL;
            this.cancelable = true;
            this.backgroundColor = ThemeColors.defaultHeaderColor(context);
            this.scrollable = false;
            this.maxLines = 5;
            this.cancelableOnTouchOutside = true;
            this.scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        /**
         * Show dialog
         */
        public StyledDialog show() {
            StyledDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Create a StyledDialog instance
         *
         * @return The new StyledDialog instance.
         */
        public StyledDialog build() {
            // Each call makes a new StyledDialog and inner ButtonDialog, replacing the one held in
            // dialog.
            return new StyledDialog(this);
        }

        public Builder setPositiveListener(ButtonDialog.ButtonCallback positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(ButtonDialog.ButtonCallback negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            // Unboxes the argument, so null throws NullPointerException.
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setIcon(Integer resIcon) {
            // Resolved from the context's resources at call time with no theme, so theme
            // attributes in the drawable stay unresolved; resIcon is unboxed and must be non-null.
            this.icon = ResourcesCompat.getDrawable(this.context.getResources(), resIcon, null);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
    }
}
