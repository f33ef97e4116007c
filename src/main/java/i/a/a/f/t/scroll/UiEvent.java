package i.a.a.f.t.scroll;

/**
 * The kinds of UI event passed with a parameter map to LoadMoreCallback.onEvent.
 */
public enum UiEvent {
    onClickNoCreditDialogYesButton,
    onIAPSuccess,
    onReleaseLongPress,
    onClick,
    onShowConfirmDialog,
    onShowNoCreditDialog,
    onCancel,
    onCallApiStart,
    onFail
}
