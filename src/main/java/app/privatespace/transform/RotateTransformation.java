package app.privatespace.transform;

import com.bumptech.glide.load.resource.bitmap.Rotate;

/**
 * Glide's Rotate by a whole number of degrees (thumbnails turn in quarter turns).
 */
public class RotateTransformation extends Rotate {

    public RotateTransformation(float degrees) {
        // Fractional degrees are cut toward zero. For example, 89.9 becomes 89.
        super((int) degrees);
    }
}
