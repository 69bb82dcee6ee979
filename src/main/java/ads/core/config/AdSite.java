package ads.core.config;

/**
 * One ad placement: its id and the networks to try, in order.
 */
public class AdSite {
    public AdNetworkEntry[] networks;
    public String siteId;
}
