/*
 * Lists the actions carried by the Action wrapper classes. none is the starting field value in
 * ActionCommand, ActionEvent, ActionHolder2, ActionPayload and ActionRequest.
 */
package app.model;

public enum ActionType {

    none,

    refresh,
    notifyDataSetChanged,
    notifyItemChanged,
    scrollToTop,

    createPostSuccess,

    popupBoostWindow,

    onNativeLoaded,
    forcePlayVideo,

    seekBarStartTouch,
    seekBarStopTouch,
    setProgress,
    setMaxProgress,
    playlistHandleClick,
    playlistDrawerOpen,
    showMusicSyncDot,
    askWriteExternalStorage,
    resetHeaderBadge,
    loginSuccess,
    loginFail
}
