package i.a.a.f.t.scroll;

/**
 * Empty marker interface implemented by AutoLoadScrollListener; it declares no methods.
 */
public interface Trackable {
}
