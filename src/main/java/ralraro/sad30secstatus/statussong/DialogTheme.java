/*
 * LIGHT is the one and only scheme this enum offers.
 */
package ralraro.sad30secstatus.statussong;

/**
 * Colour scheme of a ButtonDialog: LIGHT is dark text on white.
 */
public enum DialogTheme {
    LIGHT
}
