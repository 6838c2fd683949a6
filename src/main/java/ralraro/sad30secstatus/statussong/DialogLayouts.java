/*
 * Both header styles resolve to the same layout resource, styled_dialog.
 */
package ralraro.sad30secstatus.statussong;

/**
 * The layouts of StyledDialog's two header styles; both hold every view of DialogViewIds.
 */
final class DialogLayouts {
    static final int headerWithIcon = R.layout.styled_dialog;
    static final int headerWithTitle = R.layout.styled_dialog;
}
