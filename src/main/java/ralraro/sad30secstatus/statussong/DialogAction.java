/*
 * Names each of a dialog's three standard buttons.
 */
package ralraro.sad30secstatus.statussong;

/**
 * Which button of a ButtonDialog was pressed.
 */
public enum DialogAction {
    POSITIVE, NEGATIVE, NEUTRAL
}
