package com.dradatro.android.ui.components.slider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatSeekBar
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.jakewharton.rxbinding2.widget.RxSeekBar
import com.dradatro.android.ui.components.R
import app.login.GradientDrawable2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A slider (seek bar) component based on the Android SeekBar.
 * It supports colored zones and a stepping of the selectable values.
 */
class RtSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * Contains information for a segment on the [RtSlider],
     * for which the progress of the Slider can be colored differently.
     * Optionally, a dataset can be applied, for example to show additional text in a tooltip.
     *
     * @param [start] SeekBar progress in which the Zone starts
     * @param [end] SeekBar progress in which the Zone ends
     * @param [colors] Color to be applied for this Zone
     * @param [data] Optional dataset which can be held alongside a Zone.
     */
    class Zone internal constructor(val start: Int, val end: Int, @get:ColorInt val colors: List<Int>, internal val data: String) {
        constructor(start: Int, end: Int, @ColorInt color: Int) : this(start, end, listOf(color), "")

        /**
         * Zones compare by value, including colors and data.
         */
        override fun equals(other: Any?): Boolean {
            return this === other ||
                (other is Zone && start == other.start && end == other.end && colors == other.colors && data == other.data)
        }

        /**
         * Uses the same fields as equals so equal zones hash alike.
         */
        override fun hashCode(): Int {
            var result = start
            result = 31 * result + end
            result = 31 * result + colors.hashCode()
            result = 31 * result + data.hashCode()
            return result
        }

        override fun toString(): String {
            return "SeekBarZone(start=$start, end=$end, colors=$colors, data=$data)"
        }
    }

    /**
     * An [Observable] emitting the [Zone] in which the progress of the [RtSlider] is,
     * every time this zone changes.
     */
    val zoneChanges: Observable<Zone> by lazy {
        // distinctUntilChanged relies on Zone.equals, so moving within one zone, or into a
        // value-equal zone, emits nothing.
        progressChanges.map(::findZone).distinctUntilChanged()
    }

    /**
     * A subject emitting the progress whenever it is set programmatically.
     */
    private val progressSubject = PublishSubject.create<Int>()

    /**
     * An [Observable] subscribing to changes of the zone value by user interaction (and not programmatically).
     */
    private val userChanges = RxSeekBar.userChanges(this).map(::toRawValue).share()

    /**
     * An [Observable] monitoring changes to the seek bars progress.
     * This is either triggered by the user moving the knob or
     * getting set by the [progressSubject] programmatically.
     */
    internal val progressChanges = Observable.merge(userChanges, progressSubject).doOnNext { Timber.tag("RtSlider").d("Progress changed to $it") }.share()

    /**
     * The background drawable of the Slider showing the [Zone]s.
     */
    private lateinit var trackDrawable: GradientDrawable2

    /**
     * The height of the track of the seek bar in pixel size
     */
    private var trackHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()

    /**
     * The horizontal padding to give the thumb the space to move on whole width of the seek bar
     */
    private var thumbPadding: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()

    /**
     * The current progress of the slider within the range of the [Zone]s.
     */
    private var currentProgress: Float = 0f

    /**
     * The lowest value of the minimum starts of all [Zone]s.
     */
    private var minValue: Int = 0

    /**
     * The highest value of the maximum ends of all [Zone]s.
     */
    private var maxValue: Int = 100

    private var stepping: Int = 1

    /**
     * The duration for the animation to move to a new progress triggered by calling
     * [setProgressValue] or to animate the color change once reaching another [Zone],
     * expressed in milliseconds.
     */
    private var animationDuration: Long = 150

    /**
     * The [ValueAnimator] animating the color of the thumb when moving along the progress.
     */
    private val colorAnimator = ValueAnimator.ofInt(0).apply {
        duration = animationDuration
        setEvaluator(ArgbEvaluator())
        addUpdateListener {
            // The tint is applied on every frame. The view is then invalidated on the next
            // animation frame.
            DrawableCompat.setTint(thumb, it.animatedValue as Int)
            ViewCompat.postInvalidateOnAnimation(this@RtSlider)
        }
    }

    /**
     * The [ValueAnimator] handling the animated progress movement, triggered by calling [setProgressValue].
     */
    private val progressAnimator = ValueAnimator.ofFloat(0f).apply {
        // This is 1.5 times the color duration, so the default of 150 ms gives 225 ms.
        duration = (animationDuration * 1.5).toLong()
        interpolator = FastOutSlowInInterpolator()
        addUpdateListener { animator ->
            currentProgress = animator.animatedValue as Float
            updateThumbPosition(currentProgress)
            // The thumb color follows the zone under the animated position, rounded to a whole
            // value.
            animateThumbColor(findZone(currentProgress.roundToInt()).colors.firstOrNull() ?: ContextCompat.getColor(context, R.color.accent))
        }

        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Emits the final rounded value once the animation ends so zoneChanges sees it.
                // Android also calls onAnimationEnd after cancel(), so a cancelled run emits the
                // value it stopped at.
                progressSubject.onNext(currentProgress.roundToInt())
            }
        })
    }

    /**
     * The zones shown on the slider.
     */
    private var zones: List<Zone> = emptyList()

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the track from being cut open around the thumb.
            splitTrack = false
        }

        val dividerValue = TypedValue()
        context.theme.resolveAttribute(R.attr.dividerColor, dividerValue, true)
        val defaultDividerColor = dividerValue.data
        trackDrawable = GradientDrawable2(trackHeight, thumbPadding)
        // A single default zone of 0..100 in the divider color is set before stepping is read, so
        // setStepping has a zone to align.
        setZones(listOf(Zone(minValue, maxValue, defaultDividerColor)))
        background = trackDrawable

        // Update whenever the zone is changed, works for both programmatic changes and change via user interaction.
        zoneChanges.subscribe {
            // Falls back to the accent color when the zone has no colors.
            animateThumbColor(it.colors.firstOrNull() ?: ContextCompat.getColor(context, R.color.accent))
        }

        val accentValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorControlActivated, accentValue, true)
        val accentColor = accentValue.data

        thumb = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.rt_slider_thumb)!!)
        DrawableCompat.setTint(thumb, accentColor)

        // User drags arrive already converted to raw values, which keeps currentProgress in the
        // zone range.
        userChanges.subscribe {
            currentProgress = it.toFloat()
        }

        // Stepping is applied after the default zone exists, so the alignment and max use it.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RtSlider, defStyleAttr, 0)
        setStepping(a.getInt(R.styleable.RtSlider_rtsStepping, stepping))
        a.recycle()
    }

    companion object

    /**
     * A stepping can be used to only allow a certain step of values.
     * For example having `0..400` be the range and a stepping of `20`,
     * then only `0, 20, 40, 60, 80 ... 400` can be set by user interaction.
     */
    fun setStepping(stepping: Int) {
        // Values below 1 are clamped to 1 so the divisions by stepping never divide by zero.
        this.stepping = maxOf(stepping, 1)
        val oldProgress = currentProgress
        // Rounds the range up to a whole number of steps so the last step lands exactly on the
        // end. For example, with zones 0..100 and a stepping of 30, ceil(100 / 30) = 4, so the end
        // becomes 0 + 4 * 30 = 120.
        val maxAligned = minValue + ceil((maxValue - minValue).toDouble() / this.stepping).toInt() * this.stepping

        if (maxAligned != maxValue) {
            maxValue = maxAligned
            val zones = ArrayList(this.zones)
            val zoneIndex = this.zones.lastIndex
            val lastZone = zones[zoneIndex]
            // Zone is immutable, so the last zone is rebuilt with the new end while keeping its
            // colors and data.
            zones[zoneIndex] = Zone(lastZone.start, maxValue, lastZone.colors, lastZone.data)
            setZones(zones)
            trackDrawable.setZones(this.zones)
            Timber.tag("RtSlider").d("Resized zones to fit mapping: ${this.zones}")
        }

        // The SeekBar's own max counts steps, not raw values. A range of 0..120 with a stepping of
        // 30 gives max = 4.
        max = ((maxValue - minValue).toFloat() / this.stepping).roundToInt()
        // Re-applies the previous value so it is clamped to the new range and the thumb is
        // repositioned.
        setProgressValue(oldProgress.roundToInt())
    }

    /**
     * Set the duration of the animations for changing the progress and the thumb color,
     * expressed in milliseconds.
     */
    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
        progressAnimator.duration = duration
        colorAnimator.duration = duration
    }

    /**
     * Set or replace all zones on the [RtSlider].
     * The range of the slider goes from the lowest `start` to the highest `end` of the given [Zone]s.
     * The list must not be empty.
     */
    fun setZones(zones: List<Zone>) {
        // An empty list is rejected, so the min and max below always find a value.
        require(zones.isNotEmpty()) { "Zone list can not be empty!" }
        this.zones = zones
        minValue = zones.map(Zone::start).min() ?: 0
        maxValue = zones.map(Zone::end).max() ?: 0
        trackDrawable.setZones(this.zones)
        // With several zones the colored track in the background shows the zones, so the progress
        // fill is hidden.
        progressDrawable = if (zones.size > 1) {
            // Use a transparent Drawable so only the zones of the background are drawn
            ColorDrawable(Color.TRANSPARENT)
        } else {
            // Use the regular progress Drawable when there is only one Zone
            DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.rt_slider_progress)!!)
        }

        // Aligns the range to the stepping and sets the step count, as setStepping does. For
        // example, a range of 0..100 with a stepping of 20 gives max = 5.
        setStepping(stepping)
        // The current value may now lie outside the new range, so it is clamped and re-emitted.
        setProgressValue(currentProgress.roundToInt())
        animateThumbColor(findZone(currentProgress.roundToInt()).colors.firstOrNull() ?: ContextCompat.getColor(context, R.color.accent))
    }

    /**
     * Change if the view is enabled or not.
     * In contrast to Android's [View],
     * the [RtSlider] gets rendered semi-transparent when disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            alpha = 1.0f
        } else {
            alpha = 0.3764706f
        }
    }

    private var lastAnimatedColor: Int? = null

    /**
     * Animate the thumb over time from one to another color.
     *
     * @param [endColor] The color to which we want to animate
     */
    private fun animateThumbColor(@ColorInt endColor: Int) {
        // With a single zone the thumb keeps its tint and no color animation runs.
        if (zones.size > 1) {
            if (colorAnimator.isStarted) {
                colorAnimator.cancel()
            }
            // On the first call there is no previous color, so the animation runs from endColor to
            // itself.
            colorAnimator.setIntValues(lastAnimatedColor ?: endColor, endColor)
            colorAnimator.start()
            lastAnimatedColor = endColor
        }
    }

    /**
     * Find the zone in which the progress is at right now.
     *
     * @param [progress] The value to look for in all given [Zone]s.
     */
    private fun findZone(progress: Int): Zone {
        // When zones overlap, the first matching zone wins. Values outside every zone fall back to
        // the first zone.
        return zones.firstOrNull { progress >= it.start && progress <= it.end } ?: zones.first()
    }

    /**
     * Convert a progress of the underlying SeekBar into a value within the range of the [Zone]s,
     * honouring the stepping.
     */
    private fun toRawValue(it: Int) = it * maxOf(stepping, 1) + minValue

    /**
     * Gets the current progress of the underlying SeekBar.
     *
     * This is not the value within the range of the [Zone]s.
     */
    override fun getProgress(): Int {
        return super.getProgress()
    }

    /**
     * Set a new progress value to the SeekBar without animation.
     *
     * @param [progress] The progress where to move to. Range is from [minValue] to [maxValue]
     */
    fun setProgressValue(progress: Int) {
        // Clamps to minValue..maxValue. With a range of 0..100, an input of 130 becomes 100 and an
        // input of -5 becomes 0.
        currentProgress = maxOf(min(progress, maxValue), minValue).toFloat()
        updateThumbPosition(currentProgress)
        progressSubject.onNext(currentProgress.roundToInt())
    }

    /**
     * Set a new progress value to the SeekBar.
     *
     * @param [progress] The progress where to move to. Range is from [minValue] to [maxValue]
     * @param [animated] If the progress change should be animated or not
     */
    fun setProgressValue(progress: Int, animated: Boolean = false) {
        if (animated) {
            if (progressAnimator.isStarted) {
                progressAnimator.cancel()
            }
            // Starts from currentProgress, so a cancelled animation continues from where the thumb
            // stopped. The target is clamped to the zone range.
            progressAnimator.setFloatValues(currentProgress, maxOf(min(progress, maxValue), minValue).toFloat())
            progressAnimator.start()
        } else {
            setProgressValue(progress)
        }
    }

    /**
     * Set the progress as a value within the range of the [Zone]s, without animation.
     *
     * @param [progress] The progress where to move to. Range is from [minValue] to [maxValue]
     */
    override fun setProgress(progress: Int) {
        // The SeekBar constructor calls this before the fields of this class are initialized.
        if (progressSubject != null) {
            setProgressValue(progress)
        }
    }

    /**
     * Update the bounds of the thumb drawable to display it and the progress fill correctly.
     * Does not change the value of the Slider.
     *
     * @param [progress] progress for where the position of the Thumb should be.
     */
    private fun updateThumbPosition(progress: Float) {
        if (zones.size == 1) {
            // With only one Zone the progress is drawn by the SeekBar's own progress drawable,
            // so its progress has to be set in the range of the SeekBar and not in the range of the Zones.
            val superProgress = ((progress.roundToInt() - minValue).toFloat() / stepping).roundToInt()
            super.setProgress(superProgress)
        }

        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            val bounds = thumb.copyBounds()
            // The progress is a Float, so the ratio is computed in floating point. With a range of
            // 0..100, a progress of 50, a width of 332 and a padding of 16, the left bound is 0.5
            // * 300 = 150.
            bounds.left = ((progress - minValue) / (maxValue - minValue) * (width - 2 * thumbPadding)).roundToInt()
            bounds.right = bounds.left + thumb.bounds.width()
            thumb.bounds = bounds
        } else {
            // Without an actual size the position can not be calculated yet,
            // so re-align the Thumb once the layout is done.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed on the first layout so the realignment runs only once. It uses the
                    // progress captured when it was scheduled.
                    v.removeOnLayoutChangeListener(this)
                    val bounds = thumb.copyBounds()
                    bounds.left = (((progress - minValue) / (maxValue - minValue)) * (width - 2 * thumbPadding)).roundToInt()
                    bounds.right = bounds.left + thumb.bounds.width()
                    thumb.bounds = bounds
                }
            })
        }
    }

    /**
     * Saved state holding the progress of the [RtSlider].
     */
    class SliderSavedState : View.BaseSavedState {
        var progress: Int = 0

        constructor(superState: Parcelable) : super(superState)

        constructor(parcel: Parcel) : super(parcel) {
            // Reads the progress in the same order writeToParcel writes it, after the parent
            // state.
            progress = parcel.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(progress)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SliderSavedState> {
            override fun createFromParcel(parcel: Parcel): SliderSavedState {
                return SliderSavedState(parcel)
            }

            override fun newArray(size: Int): Array<SliderSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Save the current progress.
     */
    override fun onSaveInstanceState(): Parcelable {
        // The result of super is asserted non-null, because SliderSavedState needs a parent state.
        val superState = super.onSaveInstanceState()!!
        val state = SliderSavedState(superState)
        state.progress = currentProgress.roundToInt()
        return state
    }

    /**
     * Restore the saved progress.
     *
     * @param [state] The state for restoring the progress.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast throws if the state is not a SliderSavedState.
        val savedState = state as SliderSavedState
        super.onRestoreInstanceState(savedState.superState)
        // Restored after the parent state so the saved value wins and is clamped to the current
        // zones.
        setProgressValue(savedState.progress)
    }
}
