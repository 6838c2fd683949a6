/*
 * These are resource ids, not sizes; callers resolve them through Resources to get pixel values.
 */
package ralraro.sad30secstatus.statussong;

/**
 * The colour picker dialog's dimension resources.
 */
public final class Dimens {
    public static final int sliderHeight = R.dimen.picker_slider_height;
    public static final int sidePadding = R.dimen.picker_side_padding;
    public static final int topPadding = R.dimen.picker_top_padding;
}
