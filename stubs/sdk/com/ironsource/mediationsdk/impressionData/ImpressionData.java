// Stand-in for the IronSource SDK com.ironsource.mediationsdk.impressionData.ImpressionData (SDK not served here).
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImpressionData {
    /**
     * Only five values; the SDK's impression data also has placement, precision and more.
     */
    private final String adUnit;
    private final String adNetwork;
    private final String instanceName;
    private final String country;
    private final Double revenue;

    public ImpressionData(String adUnit, String adNetwork, String instanceName, String country, Double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.instanceName = instanceName;
        this.country = country;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getCountry() {
        return country;
    }

    public Double getRevenue() {
        return revenue;
    }

    /** The same values as one JSON object. */
    public JSONObject getAllData() {
        JSONObject all = new JSONObject();
        try {
            all.put("adUnit", adUnit);
            all.put("adNetwork", adNetwork);
            all.put("instanceName", instanceName);
            all.put("country", country);
            all.put("revenue", revenue);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return all;
    }
}
