package ads.core.config;

import com.google.gson.annotations.SerializedName;

/**
 * One ad placement: its id and the networks to try, in order.
 */
public class AdSite {
    public AdNetworkEntry[] networks;
    @SerializedName("adid")
    public String siteId;
    /** "parallel" loads all networks at once; otherwise they are tried one after another. */
    public String strategy;
}
