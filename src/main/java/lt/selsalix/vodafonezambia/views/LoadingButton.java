/*
 * Provides a button-like RelativeLayout that inflates a text view and a colored progress bar,
 * styles them from XML attributes, and cross-fades between them while a request is pending. All
 * three constructors run init, so the child views exist before any setter is called. setLoading
 * drives the fade and the enabled state, and the click wrapper installed by setOnClickListener
 * checks isLoading and a 5-second window before forwarding a click. As a Checkable it adds
 * state_checked to its drawable state and can swap its label and text color when checked.
 */
package lt.selsalix.vodafonezambia.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.utils.Logger;

public class LoadingButton extends RelativeLayout implements Checkable {

	private boolean mIsChecked;

	private Drawable backgroundRes;
	/**
	 * Pixel size from the textSize attribute; 0 means the attribute was absent and the layout's
	 * own size is kept.
	 */
	private int textSize;
	/**
	 * Label from the text attribute, shown again by setChecked(false) when checkedText is set.
	 */
	private String text;
	/**
	 * Label shown while checked; when null, setChecked leaves the current text alone.
	 */
	private String checkedText;
	/**
	 * May be null; init and setChecked then fall back to white.
	 */
	private ColorStateList textColor;
	private Drawable drawableStart;
	private Drawable drawableTop;
	private Drawable drawableEnd;
	private Drawable drawableBottom;

	private TextView textView;
	private ColoredProgressBar progress;

	private boolean loading;

	private int progressbarColor;

	/**
	 * Length in milliseconds of both cross-fade animations in setLoading.
	 */
	private static int FADE_DURATION = 300;

	/**
	 * Merged into the drawable state while checked, so selectors with state_checked match this
	 * view.
	 */
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public LoadingButton(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Caller's listener; the wrapper reads this field at click time, not when it is installed.
	 */
	private View.OnClickListener mOnClickListener;
	/**
	 * Elapsed realtime of the last click that passed the 5-second window; starting at 0 lets the
	 * first click through once the device has been up longer than 5 seconds.
	 */
	private long lastClickTimestamp = 0;

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
		// Ignore repeated clicks within 5 seconds and clicks while loading
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final long currentTimestamp = SystemClock.elapsedRealtime();
				// Clicks at 10,000 ms and 15,000 ms pass, while one at 13,000 ms is dropped
				// because 3,000 < 5,000. The stamp is renewed even when the button is loading, so
				// a click during loading still starts a new window.
				if(currentTimestamp - lastClickTimestamp >= 5000) {
					lastClickTimestamp = SystemClock.elapsedRealtime();
					Logger.e(this, "Click!");
					if(!isLoading())
					mOnClickListener.onClick(v);
				}
			}
		});
	}

	private void init(Context context, AttributeSet attrs) {
		final Resources.Theme theme = context.getTheme();
		// Passes 0 for both the default style attribute and the default style resource, so the
		// constructor's defStyleAttr is not used here.
		final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.LoadingButton, 0, 0);
		try {
			text = a.getString(R.styleable.LoadingButton_text);
			checkedText = a.getString(R.styleable.LoadingButton_checkedText);
			backgroundRes = a.getDrawable(R.styleable.LoadingButton_backgroundRes);
			textSize = a.getDimensionPixelSize(R.styleable.LoadingButton_textSize, 0);
			textColor = a.getColorStateList(R.styleable.LoadingButton_textColor);
			progressbarColor = a.getColor(R.styleable.LoadingButton_progressbarColor, Color.WHITE);
			drawableStart = a.getDrawable(R.styleable.LoadingButton_drawableStart);
			drawableTop = a.getDrawable(R.styleable.LoadingButton_drawableTop);
			drawableEnd = a.getDrawable(R.styleable.LoadingButton_drawableEnd);
			drawableBottom = a.getDrawable(R.styleable.LoadingButton_drawableBottom);
		}
		finally {
			// Recycled in finally so the TypedArray is released even if a getter throws.
			a.recycle();
		}

		// Inflates with this view as parent, adding the text view and progress bar as children
		// before they are looked up.
		inflate(getContext(), R.layout.loading_button, this);
		textView = findViewById(R.id.loading_button_text);
		progress = findViewById(R.id.loading_button_progress);
		progress.setProgressColor(progressbarColor);
		textView.setText(text);

		if(textSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		// Falls back to the red state-list drawable when no backgroundRes attribute is given.
		setBackground(backgroundRes != null ? backgroundRes : getResources().getDrawable(R.drawable.button_states_red));
		textView.setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
		textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.default_padding));
		setLayoutTransition(new LayoutTransition());

		if(textColor != null) {
			textView.setTextColor(textColor);
		}
		else {
			textView.setTextColor(Color.WHITE);
		}

		// Starts idle: label opaque and progress bar transparent, the same end state as
		// setLoading(false).
		textView.setAlpha(1);
		progress.setAlpha(0);
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Disabling the view stops taps from being delivered as clicks while loading; the label and
	 * progress bar fade in opposite directions over FADE_DURATION.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;

		setEnabled(!loading);

		textView.animate().alpha(loading ? 0 : 1).setDuration(FADE_DURATION).start();
		progress.animate().alpha(loading ? 1 : 0).setDuration(FADE_DURATION).start();
	}

	/**
	 * Changes only the visible label; the stored text is untouched, so setChecked(false) with
	 * checkedText set brings back the attribute text.
	 */
	public void setText(String text) {
		textView.setText(text);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so mergeDrawableStates has room for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		mIsChecked = checked;

		// Refreshed before the color lookup so getDrawableState already includes the new checked
		// value.
		refreshDrawableState();

		// Resolves the list to the one color for the current state, so a list with a checked entry
		// yields that color after setChecked(true); with no list, white.
		textView.setTextColor(textColor != null ? textColor.getColorForState(getDrawableState(), Color.WHITE) : Color.WHITE);
		
		if(checkedText != null) {
			if(mIsChecked) {
				textView.setText(checkedText);
			}
			else {
				textView.setText(text);
			}
		}
	}

	@Override
	public boolean isChecked() {
		return mIsChecked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}
}
