/*
 * Gathers R.id constants in one class so dialog code finds its views through these names rather
 * than raw resource ids.
 */
package ralraro.sad30secstatus.statussong;

/**
 * The view ids of StyledDialog's layouts.
 */
final class DialogViewIds {
    static final int header = R.id.styled_header;
    static final int icon = R.id.styled_icon;
    static final int headerIcon = R.id.styled_header_icon;
    static final int title = R.id.styled_title;
    static final int content = R.id.styled_content;
    static final int customViewFrame = R.id.styled_custom_view;
    static final int divider = R.id.styled_divider;
}
