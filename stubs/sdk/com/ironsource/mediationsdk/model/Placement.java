// Stand-in for the IronSource SDK com.ironsource.mediationsdk.model.Placement (SDK not served here).
package com.ironsource.mediationsdk.model;

/**
 * Empty here, unlike IronSource's Placement, which carries the placement name and reward.
 */
public final class Placement {
}
