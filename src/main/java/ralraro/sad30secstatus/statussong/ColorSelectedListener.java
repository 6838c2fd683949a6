/*
 * Single callback that receives the final ARGB colour.
 */
package ralraro.sad30secstatus.statussong;

/**
 * Told of the colour the picker holds when the user lifts the finger.
 */
public interface ColorSelectedListener {
    void onColorSelected(int color);
}
