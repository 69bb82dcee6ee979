package ads.core.config;

/**
 * One network entry within a site.
 */
public class AdNetworkEntry {
    public String networkName;

    @Override
    public String toString() {
        return "{adNetworkName:null,type:null,id:null,";
    }
}
