package com.gartatia.pianpian.ui.editor.weight;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fade-in used for the dialog's animated view.
 */
public class AlphaInAnimator extends com.flyco.a.a_2 {
    public AlphaInAnimator() {
        a = 100L;
    }

    @Override
    public void a(View view) {
        view.getContext().getResources().getDisplayMetrics();

        // With four evenly spaced keyframes, alpha reaches 1 at one third of the duration and then
        // holds.
        b.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1, 1, 1 }));
    }
}
