/*
 * Holds one placement id. The ad type and group type passed to the constructor are not kept.
 */
package ad.queue;

public class Placement {
    public String placementId = null;

    public Placement(AdType adType, GroupType groupType, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
