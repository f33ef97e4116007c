package i.a.a.f.t.scroll;

/**
 * The three outcomes passed to ResultCallback.onResult: cancelled, failed or succeeded.
 */
public enum ResultType {
    onCancel,
    onFail,
    onSuccess
}
