/*
 * Gives Gson the AdConfigData type for parsing the config asset.
 */
package ads.core.config;

import com.google.gson.reflect.TypeToken;

final class AdConfigTypeToken extends TypeToken<AdConfigData> {
}
