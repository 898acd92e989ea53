package app.adapter;

import android.view.animation.Animation;

import app.util.DebugLog;

public class SayBindingAnimationListener implements Animation.AnimationListener {
	public final SayBinding binding;
	
	public SayBindingAnimationListener(SayBinding binding) {
		this.binding = binding;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		DebugLog.builder("public void onAnimationStart(Animation animation) {:S.ID:").append(binding.info.id).toString();
		// animationStat is 1 while the animation runs and goes back to 0 when it ends.
		binding.info.animationStat = 1;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		DebugLog.builder("public void onAnimationEnd(Animation animation) {:S.ID:").append(binding.info.id).toString();
		binding.info.animationStat = 0;
		// The finished animation is cleared from the container.
		binding.container.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
