/*
 * Copies the animation's interpolated time into a PassWordInputView's scale field on each frame
 * and schedules a redraw. The time runs from 0 to 1 with the default interpolator.
 */
package com.seltatra.hider.vault.commons.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PinInputAnimation extends Animation {
    final PassWordInputView pinInput;

    PinInputAnimation(PassWordInputView pinInput, ConsumingLongClickListener longClickListener) {
        this.pinInput = pinInput;
    }
    @Override
    protected void applyTransformation(float nowTime, Transformation transformation) {
        super.applyTransformation(nowTime, transformation);
        this.pinInput.scale = nowTime;
        this.pinInput.postInvalidate();
    }
}
