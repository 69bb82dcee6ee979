/*
 * Item decoration base type that exposes the spacing value of a concrete decoration.
 */
package com.lanrelor.ngallery.ui.widget.decoration;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSpacingDecoration extends RecyclerView.ItemDecoration {
    public abstract int getSpacing();
}
