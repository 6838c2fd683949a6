/*
 * Exposes the generated preset_image id as a constant that other classes can read.
 */
package ralraro.sad30secstatus.statussong;

/**
 * The colour picker dialog's view ids.
 */
public final class Ids {
    public static final int presetImage = R.id.preset_image;
}
