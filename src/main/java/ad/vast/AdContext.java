package ad.vast;

/**
 * Marker interface passed through the VAST request callbacks.
 */
public interface AdContext {

}
