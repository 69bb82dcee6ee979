package ads.core.config;

import com.google.gson.annotations.SerializedName;

/**
 * One network entry within a site.
 */
public class AdNetworkEntry {
    @SerializedName("adNetworkName")
    public String networkName;
    /** The network's own id for the placement. */
    public String id;

    @Override
    public String toString() {
        return "{adNetworkName:null,type:null,id:null,";
    }
}
