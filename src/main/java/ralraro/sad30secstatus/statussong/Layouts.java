/*
 * Gathers three R.layout ids into public constants that other classes read directly.
 */
package ralraro.sad30secstatus.statussong;

/**
 * The colour picker dialog's layouts: hex field, preset row and one preset.
 */
public final class Layouts {
    public static final int colorEdit = R.layout.color_edit;
    public static final int colorPresets = R.layout.color_presets;
    public static final int presetItem = R.layout.color_preset_item;
}
