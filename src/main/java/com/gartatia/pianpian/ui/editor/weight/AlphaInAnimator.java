/*
 * Fades a view in over 100 ms. The alpha keyframes 0, 1, 1, 1 reach full opacity a third of the
 * way through and then hold there.
 */
package com.gartatia.pianpian.ui.editor.weight;

import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaInAnimator extends com.flyco.animation.BaseAnimatorSet {
    public AlphaInAnimator() {
        duration = 100L;
    }

    @Override
    public void setAnimation(View view) {
        view.getContext().getResources().getDisplayMetrics();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1, 1, 1 }));
    }
}
