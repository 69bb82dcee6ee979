/*
 * Wraps the chosen AdSite for one load. toString renders the site id with freq always null, or
 * returns the text null when no site is set.
 */
package ads.core;

import ads.core.config.AdSite;
import util.text.Strings;

public class AdRequest {
    public AdSite site;

    @Override
    public String toString() {
        String text = "null";
        if (this.site != null) {
            StringBuilder builder = new StringBuilder().append("{").append("adSiteConfig:{").append("adid:").append(this.site.siteId).append(",").append("freq:").append((Object) null);
            text = Strings.appendTwo(builder, "},", "}");
        }
        return text;
    }
}
