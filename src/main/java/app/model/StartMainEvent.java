package app.model;

/**
 * Posted (sticky) on the EventBus once the application has finished starting, so the splash
 * screen may move on to the main screen.
 */
public class StartMainEvent {
}
