/*
 * Holds the settings of one ad unit: which network and format to load, the network's unit id, how
 * long a load may take, and when the unit may be shown, skipped and shown again. All values are
 * public fields filled from the slot's JSON. getPlacement reports the format as the native
 * placement.
 */
package model;

/**
 * One ad unit of a slot, an element of AdItem.adInfo (kept as JSON in the slot's row).
 */
public class AdInfo2 {

    /** The slot id of the AdItem it belongs to. */
    public long adId;

    /** The ad network: 1 Google, 2 Facebook, 3 om, 4 AppLovin, 5 IronSource. */
    public int plan;

    /** The ad format (the server's template), which picks the loader. */
    public int adType;

    /** The network's unit id. */
    public String unitId;

    /** Seconds a load may take before it is reported as timed out; 0 or less waits forever. */
    public int timeoutSeconds;

    public boolean cacheNext;

    /** Seconds before a shown ad can be skipped, and after which it closes itself. */
    public int skipSeconds;

    /** Seconds after a completed show during which the unit is not shown again. */
    public int showDelaySeconds;

    /** Wall-clock milliseconds before which the unit is not shown. */
    public long showTime;

    /** The placement a native ad is loaded for, which is its ad format. */
    public int getPlacement() {
        return adType;
    }
}
