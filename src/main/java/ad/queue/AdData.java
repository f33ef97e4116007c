package ad.queue;

/**
 * One campaign/profile of the ad list.
 */
public class AdData {
}
