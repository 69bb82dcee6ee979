/*
 * A loaded ad that draws itself into a given container; AdCache.show casts cached entries to this
 * type.
 */
package ads.core;

import android.content.Context;
import android.view.ViewGroup;

import ads.event.AdEventHandler;

public abstract class AdPresenter {
    public AdEventHandler listener;

    public abstract void show(Context context, ViewGroup viewGroup);
}
