package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewFader {

	public static void fadeView(final View view, final int visibility, final int duration) {
		if (visibility == View.VISIBLE) {
			// Alpha is set to 0 before showing, so the view does not flash at full opacity.
			view.setAlpha(0.0f);
			view.setVisibility(View.VISIBLE);
			ObjectAnimator obj = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(duration);
			// Cancels a fade-out of this view that is still running, so it does not hide the view.
			obj.setAutoCancel(true);
			obj.start();
		} else {
			ObjectAnimator obj = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(duration);
			obj.setAutoCancel(true);
			obj.start();
			// The fade-out ends with GONE, so the view stops taking layout space once it is
			// invisible. A cancelled fade-out leaves the view as it is.
			obj.addListener(new Animator.AnimatorListener() {
				boolean cancelled;

				@Override
				public void onAnimationEnd(Animator animation) {
					if (!cancelled) {
						view.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {
					cancelled = true;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
	}

}
