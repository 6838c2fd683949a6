/*
 * Two header variants, which DialogLayouts maps to one shared layout.
 */
package ralraro.sad30secstatus.statussong;

/**
 * Header of a StyledDialog: an icon over the header picture, or the title alone.
 */
public enum HeaderStyle {
    HEADER_WITH_ICON, HEADER_WITH_TITLE
}
