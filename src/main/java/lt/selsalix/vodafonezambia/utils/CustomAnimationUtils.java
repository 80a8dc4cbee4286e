/*
 * Animates views and counts numbers up or down inside text views. expand and collapse change a
 * view's layout height on each frame, animateUp and animateDown slide a view by a full screen
 * height, and setVisibility fades alpha before hiding. incrementPriceNumber and
 * incrementDataNumber each keep a class-wide Handler: every call first clears that handler's
 * pending steps, then posts a TextUpdater chain. Each step adds a fixed amount to a shared
 * FloatWrapper, writes the formatted value and reposts itself until the target is passed. The
 * build flavor picks single-line or multi-line balance text.
 */
package lt.selsalix.vodafonezambia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.FloatWrapper;

public class CustomAnimationUtils {

	public static float LOGO_ROMBUS_SCALE_X = 3.3f;
	/**
	 * Each handler runs at most one count chain at a time: a new call to the matching increment
	 * method removes every pending step of the old chain before it starts a new one, so two chains
	 * never step the same FloatWrapper together.
	 */
	static Handler dataIncrementHandler, priceIncrementHandler;

	public static void expand(final View v, int duration, final Runnable runAfter) {

		// Read before the height is forced to 1, so the view must already be laid out. If it
		// reports 0, the view stays collapsed until the last frame switches to WRAP_CONTENT.
		final int targetHeight = v.getHeight();

		v.setVisibility(View.VISIBLE);
		v.getLayoutParams().height = 1;
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The last frame uses WRAP_CONTENT so the view can resize freely afterwards. For
				// example, targetHeight 200 at interpolatedTime 0.5 gives 100.
				v.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int)(targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(duration);
		a.setAnimationListener(new CustomAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// runAfter is called without a null check, so callers must pass a Runnable.
				runAfter.run();
			}
		});

		v.startAnimation(a);
	}

	public static void animateImageTint(final ImageView image, int colorFrom, int colorTo, int duration, Interpolator interpolator) {
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		colorAnimation.setDuration(duration);
		colorAnimation.setInterpolator(interpolator);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				// ArgbEvaluator yields a boxed Integer color, which is unboxed for the tint.
				image.setColorFilter((int)animator.getAnimatedValue());
			}

		});
		colorAnimation.start();
	}

	public static void collapse(final View v, int duration, Animation.AnimationListener listener) {
		// This is the measured height from the last measure pass, taken once when the animation
		// starts.
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame the view is only hidden, and its layout height keeps the small
				// value set by the frame before.
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				}
				else {
					// For example, initialHeight 200 at interpolatedTime 0.25 gives 200 - 50 =
					// 150.
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(duration);
		a.setAnimationListener(listener);
		v.startAnimation(a);
	}

	public static void animateUp(FragmentActivity activity, View animationView, int delay) {
		// A full display height puts the view just below the screen before it slides back to 0. A
		// null activity gives 0, so nothing moves.
		float pixelsOffScreen = getAmountOfScreen(activity, 1, true);

		animationView.setTranslationY(pixelsOffScreen);
		animationView.animate().translationY(0).setDuration(500).setStartDelay(delay).start();
	}

	public static void animateDown(FragmentActivity activity, View animationView, int delay, Runnable runnable) {
		float pixelsOffScreen = getAmountOfScreen(activity, 1, true);

		// withEndAction runs the runnable only when the slide ends normally, not when it is
		// cancelled.
		animationView.animate().translationY(pixelsOffScreen).setDuration(500).setStartDelay(delay).withEndAction(runnable).start();
	}

	public static float getVodafoneLogoCornerTranslation(FragmentActivity activity, boolean getHeight) {
		// Negative values move the view up and left. For example, a 1920 x 1080 display gives
		// -1670.4 for height and -453.6 for width.
		return getHeight ? -1 * getAmountOfScreen(activity, 0.87f, true) : -1 * getAmountOfScreen(activity, 0.42f, false);
	}

	public static float getVodafoneLogoCornerTranslation(View rootView, boolean getHeight) {
		// Measures the root view rather than the display. Width is taken from getRight, so a root
		// view with a nonzero left edge gives a larger value.
		return getHeight ? -1 * getAmountOfScreen(rootView, 0.91f, true) : -1 * getAmountOfScreen(rootView, 0.42f, false);
	}

	public static float centerCoordinatesX(View view) {
		// Integer division drops the half pixel: left 10 and width 101 give 60. The result is in
		// parent coordinates.
		return view.getLeft() + view.getWidth() / 2;
	}

	public static float centerCoordinatesY(View view) {
		return view.getTop() + view.getHeight() / 2;
	}

	public static float getAmountOfScreen(FragmentActivity activity, float amountOfScreen, boolean getHeight) {
		float result = 0;
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			// The display size follows the current rotation, so width and height swap in
			// landscape.
			display.getSize(size);
			result = (getHeight ? size.y : size.x) * amountOfScreen;
		}

		return result;
	}

	public static float getAmountOfScreen(View view, float amountOfScreen, boolean getHeight) {
		float result = 0;
		if (view != null) {
			// Returns 0 when the view is null or has not been laid out.
			result = (getHeight ? view.getHeight() * amountOfScreen : view.getRight() * amountOfScreen);
		}

		return result;
	}

	public static void incrementPriceNumber(final Context context, final FloatWrapper currentAmount, final float newAmount, final int duration, final int fraction, final TextView textView) {

		if (priceIncrementHandler != null) {
			priceIncrementHandler.removeCallbacksAndMessages(null);
		}

		priceIncrementHandler = new Handler();
		// The delay per step is duration / fraction in integer math: 1000 and 20 give 50 ms, and
		// fraction 0 throws ArithmeticException. currentAmount is changed in place, so a later
		// call starts from wherever this count stopped.
		priceIncrementHandler.post(new TextUpdater(priceIncrementHandler, context, duration / fraction, fraction, currentAmount, newAmount, newAmount - currentAmount.value, textView));
	}

	public static void setVisibility(final View view, boolean setVisible, boolean withAnimations) {
		if (setVisible) {
			view.setVisibility(View.VISIBLE);
			if (withAnimations) {

				// The listener is replaced before alpha(1) cancels a running fade-out, whose end
				// would otherwise set GONE after this show.
				view.animate().setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
					}
				}).alpha(1).setDuration(150);
			}
			else {
				view.setAlpha(1);
			}
		}
		else {

			if (withAnimations) {
				view.animate().alpha(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.GONE);
					}
				});
			}
			else {
				// Alpha is reset to 0, so a later animated show fades in from fully transparent.
				view.setAlpha(0);
				view.setVisibility(View.GONE);
			}
		}
	}

	public static void setVisibility(final View view, boolean setVisible) {
		// Defaults to the 150 ms fade.
		setVisibility(view, setVisible, true);
	}

	public static void incrementDataNumber(Categories category, final Context context, final FloatWrapper currentAmount, final float newAmount, final int duration,
										   final int fraction, final TextView textView) {

		if (dataIncrementHandler != null) {
			dataIncrementHandler.removeCallbacksAndMessages(null);
		}

		dataIncrementHandler = new Handler();
		// Same flow as incrementPriceNumber, but with a category, so the text is formatted as a
		// balance instead of a price.
		dataIncrementHandler.post(new TextUpdater(dataIncrementHandler, category, context, duration / fraction, fraction, currentAmount, newAmount, newAmount - currentAmount.value, textView));
	}

	/**
	 * Each run performs one step, then schedules a fresh TextUpdater with the same fields through
	 * the category constructor. For prices that category is null.
	 */
	static class TextUpdater implements Runnable {

		private Handler handler;
		private Context context;
		/**
		 * DELAY is the pause in milliseconds between steps, and FRACTION is the number of steps
		 * that span originalDifference.
		 */
		private int DELAY, FRACTION;
		private FloatWrapper currentAmount;
		/**
		 * The sign of originalDifference fixes the direction for the whole chain.
		 */
		private float totalAmount, originalDifference;
		private TextView textView;
		private Categories category;

		public TextUpdater(Handler handler, Categories category, Context context, int DELAY, int FRACTION, FloatWrapper currentAmount, float totalAmount, float originalDifference, TextView textView) {
			this.handler = handler;
			this.category = category;
			this.context = context;
			this.DELAY = DELAY;
			this.FRACTION = FRACTION;
			this.currentAmount = currentAmount;
			this.totalAmount = totalAmount;
			this.originalDifference = originalDifference;
			this.textView = textView;
		}

		public TextUpdater(Handler handler, Context context, int DELAY, int FRACTION, FloatWrapper currentAmount, float totalAmount, float originalDifference, TextView textView) {
			this.handler = handler;
			this.context = context;
			this.DELAY = DELAY;
			this.FRACTION = FRACTION;
			this.currentAmount = currentAmount;
			this.totalAmount = totalAmount;
			this.originalDifference = originalDifference;
			this.textView = textView;
		}

		@Override
		public void run() {

			// A null context stops the chain: nothing is incremented or reposted.
			if (context != null) {

				// The value moves one step before it is checked. For example, 10 to 20 over 5
				// steps shows 12, 14 and so on. Once it passes 20 it is clamped to 20 and the
				// chain stops. A zero difference matches neither direction, so the target is
				// written at once.
				increment();
				String whatToSet = null;

                // valueOf throws IllegalArgumentException for a flavor name not in Flavors. GHANA
                // differs from the other flavors only in using multi-line balance text.
                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {

                    case ZAMBIA:
                    case UGANDA:
                    case CAMEROON:
                    default:
                        if ((originalDifference > 0 && currentAmount.value <= totalAmount) || (originalDifference < 0 && currentAmount.value >= totalAmount)) {
                            if (category == null) {
                                whatToSet = BasicUtils.formatPrice(currentAmount.value, false, context);
                            } else {
                                whatToSet = BasicUtils.formatBalance(currentAmount.value, category, context);
                            }
                            handler.postDelayed(new TextUpdater(handler, category, context, DELAY, FRACTION, currentAmount, totalAmount, originalDifference, textView), DELAY);

                        } else {
                            // Writes the exact target back into the shared wrapper, so the next
                            // count starts from it rather than from the overshoot.
                            currentAmount.value = totalAmount;
                            if (category == null) {
                                whatToSet = BasicUtils.formatPrice(totalAmount, false, context);
                            } else {
                                whatToSet = BasicUtils.formatBalance(totalAmount, category, context);
                            }
                        }
                        break;
                    case GHANA:
                        if ((originalDifference > 0 && currentAmount.value <= totalAmount) || (originalDifference < 0 && currentAmount.value >= totalAmount)) {
                            if (category == null) {
                                whatToSet = BasicUtils.formatPrice(currentAmount.value, false, context);
                            } else {
                                whatToSet = BasicUtils.formatBalanceMultiLine(currentAmount.value, category, context);
                            }
                            handler.postDelayed(new TextUpdater(handler, category, context, DELAY, FRACTION, currentAmount, totalAmount, originalDifference, textView), DELAY);

                        } else {
                            currentAmount.value = totalAmount;
                            if (category == null) {
                                whatToSet = BasicUtils.formatPrice(totalAmount, false, context);
                            } else {
                                whatToSet = BasicUtils.formatBalanceMultiLine(totalAmount, category, context);
                            }
                        }
                        break;
                }

				textView.setText(whatToSet);
			}
		}

		private void increment() {
			// For example, a difference of 10 over 4 steps adds 2.5 each run.
			this.currentAmount.value += (originalDifference / FRACTION);
		}

	}

}
