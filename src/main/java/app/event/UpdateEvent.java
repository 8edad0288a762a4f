package app.event;

/**
 * One update that a ResultListener receives.
 */
public final class UpdateEvent {
}
