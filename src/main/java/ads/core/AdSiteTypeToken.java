package ads.core;

import com.google.gson.reflect.TypeToken;

import ads.core.config.AdSite;

/**
 * Carries the generic AdSite type for Gson serialisation.
 */
class AdSiteTypeToken extends TypeToken<AdSite> {
}
