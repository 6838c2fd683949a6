/*
 * The theme is AppCompat's light dialog theme, while all three animation speeds point at the same
 * DialogTheme style.
 */
package ralraro.sad30secstatus.statussong;

/**
 * The theme and window animation styles of StyledDialog.
 */
final class DialogStyles {
    static final int dialogTheme = R.style.Theme_AppCompat_Light_Dialog;
    static final int normalAnimation = R.style.DialogTheme;
    static final int fastAnimation = R.style.DialogTheme;
    static final int slowAnimation = R.style.DialogTheme;
}
