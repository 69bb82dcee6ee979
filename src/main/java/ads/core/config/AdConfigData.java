/*
 * Gson target for the config asset, holding the network list and the site list.
 */
package ads.core.config;

public class AdConfigData {
    public AdNetwork[] networks;
    public AdSite[] sites;
}
