/*
 * Builds a color-picker AlertDialog. The constructor creates the dialog builder and a vertical
 * container that already holds the picker view. The fluent setters either record options or
 * forward them to the picker or the dialog builder. build then adds, below the picker, an optional
 * lightness slider, alpha slider, hex edit field and preset swatch row, attaching each to the
 * picker and seeding it with the initial color taken from presets. Options must be set before
 * build, because build reads the flags and the presets array only once.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class ColorPickerDialogBuilder {

    private AlertDialog.Builder
            dialogBuilder;
    private ColorPickerStyle picker;
    private LinearLayout container;
    private EditText colorEdit;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private LinearLayout presetsLayout;
    private boolean showLightness = true;
    private boolean showAlpha = true;
    private boolean showBorder = true;
    private boolean showColorEdit = false;
    private boolean showPresets = false;
    /**
     * Upper bound on how many swatches build inflates; with the default of 1, at most the first
     * preset is shown.
     */
    private int presetColumns = 1;
    private int sidePadding = 0;
    private int verticalPadding = 0;

    /**
     * Five slots of initial colors, where null marks an empty slot; counting stops at the first
     * null, so filled slots must run contiguously from index 0.
     */
    private Integer[] presets = {null, null, null, null, null};


    private ColorPickerDialogBuilder(Context context) {
        this(context, 0);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; for example, 10.6
     * becomes 11.1, then 11.
     */
    private static int dimensionToPx(Context context, int dimenId) {
        float px = context.getResources().getDimension(dimenId);
        return (int) (px + 0.5f);
    }

    /**
     * Picks the preset at the index countPresets yields; with only slot 0 filled, that index is 0,
     * so the color from setColor is returned.
     */
    private int getInitialColor(Integer[] allColors) {
        Integer presetId = countPresets(allColors);

        return presetId == null ? -1 : allColors[presetId];
    }

    /**
     * Counts leading non-null entries and halves the count with integer division; {c, null, ...}
     * stops at i = 1 and returns 0, while five filled slots return 5 / 2 = 2.
     */
    private Integer countPresets(Integer[] allColors) {
        int i = 0;
        for (; i < allColors.length && allColors[i] != null; i++) {
        }
        return i / 2;
    }

    private void onPositiveClick(DialogInterface dialogInterface, ItemsSelectListener positiveListener) {
        positiveListener.onItemsSelected(dialogInterface, picker.getSelectedColor(), picker.getAllColors());
    }

    public static ColorPickerDialogBuilder create(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public AlertDialog build() {
        Context context = dialogBuilder.getContext();

        // The picker gets its colors and border setting before any slider is attached, so the
        // sliders join an already seeded picker.
        picker.setInitialColors(presets, countPresets(presets));
        picker.setShowBorder(showBorder);

        if (showLightness) {
            LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimensionToPx(context, Dimens.sliderHeight));

            lightnessSlider = new LightnessSlider(context);
            lightnessSlider.setLayoutParams(lightnessParams);
            container.addView(lightnessSlider);

            // The slider is registered with the picker before its own color and border are set.
            picker.setLightnessSlider(lightnessSlider);
            lightnessSlider.setColor(getInitialColor(presets));
            lightnessSlider.setShowBorder(showBorder);
        }

        if (showAlpha) {
            LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimensionToPx(context, Dimens.sliderHeight));

            alphaSlider = new AlphaSlider(context);
            alphaSlider.setLayoutParams(alphaParams);
            container.addView(alphaSlider);

            picker.setAlphaSlider(alphaSlider);

            alphaSlider.setColor(getInitialColor(presets));
            alphaSlider.setShowBorder(showBorder);
        }

        if (showColorEdit) {
            LinearLayout.LayoutParams editlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Views are added to the container in this order (lightness, alpha, edit, presets),
            // which is their top-to-bottom order under the picker.
            colorEdit = (EditText) View.inflate(context, Layouts.colorEdit, null);
            colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            colorEdit.setSingleLine();
            colorEdit.setVisibility(View.GONE);

            // The cap is 9 characters when alpha is shown and 7 otherwise; the same showAlpha flag
            // goes to toHexString below, so the cap and the formatted text follow one setting.
            int maxLength = showAlpha ? 9 : 7;
            // This array replaces the filters set a few lines above, keeping AllCaps and adding
            // the length cap.
            colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(maxLength)});
            container.addView(colorEdit, editlayoutParams);

            colorEdit.setText(ColorHexUtils.toHexString(getInitialColor(presets), showAlpha));
            picker.setColorEdit(colorEdit);
        }

        if (showPresets) {
            presetsLayout = (LinearLayout) View.inflate(context, Layouts.colorPresets, null);
            // The row stays GONE while swatches are added and is made visible only after the loop.
            presetsLayout.setVisibility(View.GONE);
            container.addView(presetsLayout);

            if (presets.length == 0) {
                ImageView presetView = (ImageView) View.inflate(context, Layouts.presetItem, null);
                presetView.setImageDrawable(new ColorDrawable(Color.WHITE));
            } else {
                // Stops at whichever comes first: presets.length, presetColumns, or the first null
                // slot.
                for (int i = 0; i < presets.length && i < presetColumns; i++) {
                    if (presets[i] == null) {
                        break;
                    }

                    LinearLayout layout = (LinearLayout) View.inflate(context, Layouts.presetItem, null);
                    ImageView presetView = layout.findViewById(Ids.presetImage);
                    presetView.setImageDrawable(new ColorDrawable(presets[i]));
                    presetsLayout.addView(layout);
                }
            }

            presetsLayout.setVisibility(View.VISIBLE);
            picker.setColorPreview(presetsLayout, countPresets(presets));
        }

        return dialogBuilder.create();
    }

    public ColorPickerDialogBuilder setDensity(int count) {
        picker.setDensity(count);
        return this;
    }

    public ColorPickerDialogBuilder setColor(int color) {
        // Overwrites slot 0, which is the slot getInitialColor uses when no other slot is filled.
        presets[0] = color;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        dialogBuilder.setNegativeButton(text, onClickListener);
        return this;
    }

    public ColorPickerDialogBuilder setColorChangeListener(ColorChangeListener listener) {
        picker.addOnColorChangedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setColorSelectedListener(ColorSelectedListener listener) {
        picker.addOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ItemsSelectListener positiveListener) {
        // The wrapper reads the picker's selected color and full color list when the button is
        // clicked, not when the listener is registered.
        dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onPositiveClick(dialogInterface, positiveListener);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder setRenderer(ColorPickerStyle.PickerShape shape) {
        picker.setRenderer(WheelFactory.create(shape));
        return this;
    }

    private ColorPickerDialogBuilder(Context context, int themeId) {
        sidePadding = dimensionToPx(context, Dimens.sidePadding);
        verticalPadding = dimensionToPx(context, Dimens.topPadding);

        // The one-argument constructor passes themeId 0, which lets AlertDialog.Builder fall back
        // to the context's default alert dialog theme.
        dialogBuilder = new AlertDialog.Builder(context, themeId);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        // Bottom padding is 0; only the sides and the top get the dimension-based padding.
        container.setPadding(sidePadding, verticalPadding, sidePadding, 0);

        // Height 0 with weight 1 makes the picker take whatever vertical space the sliders and
        // other controls added later leave free.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;

        picker = new ColorPickerStyle(context);
        container.addView(picker, params);

        dialogBuilder.setView(container);
    }
}
