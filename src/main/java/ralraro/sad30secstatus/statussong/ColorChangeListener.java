package ralraro.sad30secstatus.statussong;

/**
 * Told of every colour the picker shows while the user moves over it.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
