/*
 * Full-screen overlay that marks a target with a bullseye and shows a speech-bubble annotation
 * beside it. AnchorTask sets anchorPoint and targetView, and onSizeChanged splits the view into
 * six zones. onLayout finds the zone that holds the anchor and from it picks the bubble drawable,
 * the bubble's position and the pivot used when hiding. A touch on the enabled overlay or a click
 * on the annotation calls dismiss, which notifies the listener, runs the scale-out and then
 * removes the view through DismissTask.
 */
package app.login;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class BubbleView extends FrameLayout implements View.OnClickListener {
	public interface DismissListener {
		void onDismiss();
	}

	public static final class Config {
		public final Context context;
		public int layoutRes;
		public int offset;
		public DismissListener listener;

		public Config(Context context) {
			this.context = context;
		}
	}
	/**
	 * Anchor in this view's coordinates, written by AnchorTask. The bullseye is centred on it.
	 */
	final Point anchorPoint;
	View annotationView;
	View bullseyeView;
	private DismissListener dismissListener;
	private Rect bottomLeftZone;
	private Rect bottomRightZone;
	private Rect bottomZone;
	/**
	 * Fractions of the annotation (0, 0.5 or 1) set in onLayout and passed to the hide animation
	 * as the scale pivot.
	 */
	private float pivotX;
	private float pivotY;
	/**
	 * Holds -8 dp in pixels, which pulls the bubble 8 dp toward the anchor in both the top and the
	 * bottom zones.
	 */
	private int verticalOffset;
	private Rect topLeftZone;
	private Rect topRightZone;
	private Rect topZone;
	View targetView;

	public BubbleView(Context context) {
		super(context);

		anchorPoint = new Point();

		initViews(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		anchorPoint = new Point();

		initViews(context);
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		anchorPoint = new Point();

		initViews(context);
	}

	/**
	 * Needs annotationView from initViews. It sets the two texts from string resources and
	 * replaces any previous dismiss listener.
	 */
	public final void setup(int titleRes, int descriptionRes, DismissListener listener) {
		((TextView) annotationView.findViewById(AppResources3.Ids.view_bubble_title)).setText(titleRes);
		((TextView) annotationView.findViewById(AppResources3.Ids.view_bubble_description)).setText(descriptionRes);
		dismissListener = listener;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// A touch on the enabled overlay starts dismissal; the event still goes on to the
		// superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
			dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The listener runs first, before the hide animation. setEnabled(false) keeps onTouchEvent
	 * from starting a second dismissal.
	 */
	public final void dismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}

		setEnabled(false);
		HideAnimationUtils.hideWithScale(getContext(), bullseyeView, annotationView, pivotX, pivotY, new Handler.Callback() {
			@Override
			public final boolean handleMessage(Message msg) {
				// Removal is posted rather than done inside the animation callback. DismissTask
				// returns quietly if the view is already detached.
				BubbleView.this.post(new DismissTask(BubbleView.this));
				return true;
			}
		});
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int bullseyeWidth = bullseyeView.getMeasuredWidth();
		int bullseyeHeight = bullseyeView.getMeasuredHeight();
		int bullseyeLeft = anchorPoint.x - (bullseyeWidth / 2);
		int bullseyeTop = anchorPoint.y - (bullseyeHeight / 2);
		bullseyeView.layout(bullseyeLeft, bullseyeTop, bullseyeLeft + bullseyeWidth, bullseyeTop + bullseyeHeight);

		// If the anchor lies in no zone, for example before onSizeChanged has run, the bubble
		// keeps position (0, 0) and the bottom-left drawable.
		int l = 0;
		int t = 0;
		int res = AppResources3.DrawableIds.img_onboarding_bubble_bl;

		int annotationWidth = annotationView.getMeasuredWidth();
		int annotationHeight = annotationView.getMeasuredHeight();
		// Top zones put the bubble below the bullseye and bottom zones put it above the target.
		// Left, centre and right zones line up the bubble's left edge, centre or right edge with
		// the anchor.
		if (topLeftZone.contains(anchorPoint.x, anchorPoint.y)) {
			pivotY = 0.0f;
			pivotX = 0.0f;
			res = AppResources3.DrawableIds.img_onboarding_bubble_tl;
			l = anchorPoint.x;
			// For example, with anchor (100, 200), a 40 px bullseye and an offset of -16 px, top =
			// 200 + 20 - 16 = 204.
			t = anchorPoint.y + (bullseyeView.getHeight() / 2) + verticalOffset;
		} else if (topZone.contains(anchorPoint.x, anchorPoint.y)) {
			pivotY = 0.0f;
			pivotX = 0.5f;
			res = AppResources3.DrawableIds.img_onboarding_bubble_t;
			l = anchorPoint.x - (annotationView.getWidth() / 2);
			t = anchorPoint.y + (bullseyeView.getHeight() / 2) + verticalOffset;
		} else if (topRightZone.contains(anchorPoint.x, anchorPoint.y)) {
			pivotY = 0.0f;
			pivotX = 1.0f;
			res = AppResources3.DrawableIds.img_onboarding_bubble_tr;
			l = anchorPoint.x - annotationView.getWidth();
			t = anchorPoint.y + (bullseyeView.getHeight() / 2) + verticalOffset;
		} else if (bottomLeftZone.contains(anchorPoint.x, anchorPoint.y)) {
			pivotY = 1.0f;
			pivotX = 0.0f;
			res = AppResources3.DrawableIds.img_onboarding_bubble_bl;
			l = anchorPoint.x;
			t = (anchorPoint.y - (targetView.getHeight() / 2)) - annotationView.getHeight() - verticalOffset;
		} else if (bottomZone.contains(anchorPoint.x, anchorPoint.y)) {
			pivotY = 1.0f;
			pivotX = 0.5f;
			res = AppResources3.DrawableIds.img_onboarding_bubble_b;
			l = anchorPoint.x - (annotationView.getWidth() / 2);
			t = (anchorPoint.y - (targetView.getHeight() / 2)) - annotationView.getHeight() - verticalOffset;
		} else if (bottomRightZone.contains(anchorPoint.x, anchorPoint.y)) {
			pivotY = 1.0f;
			pivotX = 1.0f;
			res = AppResources3.DrawableIds.img_onboarding_bubble_br;
			l = anchorPoint.x - annotationView.getWidth();
			t = (anchorPoint.y - (targetView.getHeight() / 2)) - annotationView.getHeight() - verticalOffset;
		}

		// Clamps the bubble inside this view's bounds. For example, l = -50 with getLeft() 0
		// becomes 0, and a 720 px bubble at l = 500 in a 1080 px view moves to 360.
		if (l < getLeft()) {
			l = getLeft();
		} else if (l + annotationWidth > getRight()) {
			l = getRight() - annotationWidth;
		}
		if (t < getTop()) {
			t = getTop();
		} else if (t + annotationHeight > getBottom()) {
			t = getBottom() - annotationHeight;
		}

		annotationView.setBackgroundResource(res);
		annotationView.layout(l, t, l + annotationWidth, t + annotationHeight);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Three columns by two rows: 1080x1920 gives zones 360 wide and 960 high. The right column
		// ends at w, so it takes any remainder of the width.
		int sectionWidth = w / 3;
		int sectionHeight = h / 2;
		topLeftZone.set(0, 0, sectionWidth, sectionHeight);
		topZone.set(sectionWidth, 0, sectionWidth * 2, sectionHeight);
		topRightZone.set(sectionWidth * 2, 0, w, sectionHeight);
		bottomLeftZone.set(0, sectionHeight, sectionWidth, h);
		bottomZone.set(sectionWidth, sectionHeight, sectionWidth * 2, h);
		bottomRightZone.set(sectionWidth * 2, sectionHeight, w, getTop() + h);
	}

	@Override
	public final void onClick(View v) {
		// Disabling both children stops further clicks during the hide animation.
		annotationView.setEnabled(false);
		bullseyeView.setEnabled(false);
		dismiss();
	}

	private void initViews(Context context) {
		// The zones must exist before the first onSizeChanged and onLayout, which only resize and
		// read them.
		topLeftZone = new Rect();
		topZone = new Rect();
		topRightZone = new Rect();
		bottomLeftZone = new Rect();
		bottomZone = new Rect();
		bottomRightZone = new Rect();

		// Both views are inflated with no parent and start INVISIBLE until AnimateTask reveals
		// them.
		annotationView = View.inflate(context, AppResources3.LayoutIds.view_bubble_annotation, null);
		bullseyeView = View.inflate(context, AppResources3.LayoutIds.view_bubble_bullseye, null);

		annotationView.setVisibility(View.INVISIBLE);
		bullseyeView.setVisibility(View.INVISIBLE);

		annotationView.setOnClickListener(this);

		// For example, at density 2 this is -16 px.
		verticalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8.0f, context.getResources().getDisplayMetrics());

		// -2 is WRAP_CONTENT; the annotation gets params of its own, so its width leaves the
		// bullseye's alone.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
		addView(bullseyeView, params);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The bubble is two thirds of the display width, for example 720 px on a 1080 px screen,
		// and its height wraps its content.
		params = new FrameLayout.LayoutParams(((windowManager.getDefaultDisplay().getWidth() / 3) * 2), -2);

		addView(annotationView, params);
	}
}
