/*
 * Binds a CardViewModel to the training card. Setters store a variable, set a dirty bit and
 * request a rebind. executeBindings snapshots and clears the bits under the lock, then rebuilds
 * texts, sizes, padding and visibilities when bit 2 (view model) or bit 4 (invalidate all) is set,
 * and attaches the two click listeners only on bit 4. Bit 1 marks the click handler.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TrainingCardBindingImpl extends TrainingCardBinding implements BindingClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;


    @NonNull
    private final FrameLayout contentFrame;

    @Nullable
    private final View.OnClickListener firstClickListener;

    @Nullable
    private final View.OnClickListener secondClickListener;

    /**
     * -1 sets every bit until the constructor replaces it with 4.
     */
    private long mDirtyFlags = -1L;


    public TrainingCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root_) {
        // Eight slots, all found through binding tags since sViewsWithIds is null; slot 4 is the
        // content frame, which the base class does not hold.
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 8, sIncludes, sViewsWithIds));
    }

    private TrainingCardBindingImpl(DataBindingComponent bindingComponent, View[] root_, Object[] bindings) {
        // Slots map as 1 root layout, 7 title, 6 subtitle, 0 image, 3 first button, 2 second
        // button, 5 footer.
        super(bindingComponent, root_[0], (LinearLayout) bindings[1], (TextView) bindings[7], (TextView) bindings[6], (CardImageView) bindings[0], (StyledButton) bindings[3], (StyledButton) bindings[2], (TextView) bindings[5]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.imageInclude.setTag(null);
        this.contentFrame = (FrameLayout) bindings[4];
        this.contentFrame.setTag(null);
        this.button1Include.setTag(null);
        this.button2Include.setTag(null);
        this.footerText.setTag(null);

        for (View view : root_) {
            view.setTag(com.android.databinding.library.R.id.dataBinding, this);
        }

        // Each listener is built once from this binding and a number, 1 or 2, and reused on every
        // rebind.
        this.firstClickListener = new BindingClickListener(this, 1);
        this.secondClickListener = new BindingClickListener(this, 2);
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void setClickHandler(@Nullable CardBindingAdapters.ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            // OR keeps any bits already pending, so one rebind after both setters covers both.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }


    @Override
    public final void setViewModel(@Nullable CardViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 2 is inside the 6 mask, so the next executeBindings redraws every card view.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a setter that runs during this pass sets a
        // fresh bit and gets its own rebind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String footer = null;
        String title = null;
        int size = 0;
        boolean titleVisible = false;
        Drawable image = null;
        String button1Text = null;
        int maxLines = 0;
        String subtitle = null;
        String button2Text = null;
        // The field is read once, so the whole pass works from the same model.
        CardViewModel model = this.viewModel;
        float bottomPadding = 0.0F;
        boolean footerVisible = false;
        boolean button2Visible = false;
        if ((dirtyFlags & 6L) != 0L) {
            // With a null model every local keeps its default: texts null, size 0 and all
            // visibility flags false.
            if (model != null) {
                footer = model.footer;
                title = model.title;
                size = model.size;
                // The title shows only when it is non-empty and the footer is empty; for example,
                // title "Day 3" with footer "" shows, but with footer "Done" the title hides and
                // the footer shows.
                titleVisible = !TextUtils.isEmpty(model.title) && TextUtils.isEmpty(model.footer);
                image = model.image;
                button1Text = model.button1Text;
                subtitle = model.subtitle;
                button2Text = model.button2Text;
                footerVisible = !TextUtils.isEmpty(model.footer);
                button2Visible = !TextUtils.isEmpty(model.button2Text);
            }

            // Only size 1 counts as large; 0, 2 or any other value gets the small settings.
            boolean large = size == 1;
            if ((dirtyFlags & 6L) != 0L) {
                if (large) {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                }
            }

            // Large gives 3 title lines and spacing_m bottom padding; otherwise 2 lines and
            // spacing_s.
            maxLines = large ? 3 : 2;
            bottomPadding = large
                    ? this.rootLayout.getResources().getDimension(R2.dimen.spacing_m)
                    : this.rootLayout.getResources().getDimension(R2.dimen.spacing_s);
        }

        if ((dirtyFlags & 6L) != 0L) {
            View root = this.rootLayout;
            // round to the nearest pixel, but keep a non-zero padding at least one pixel
            int rounded = (int) (bottomPadding + 0.5F);
            // Examples: 12.4 gives (int)12.9 = 12; 0.3 gives 0, so 1; 0.0 gives 0; -0.3 gives
            // (int)0.2 = 0, so -1.
            int paddingBottom;
            if (rounded != 0) {
                paddingBottom = rounded;
            } else if (bottomPadding == 0.0F) {
                paddingBottom = 0;
            } else {
                paddingBottom = bottomPadding > 0.0F ? 1 : -1;
            }
            // Only the bottom padding changes; the other three sides are read back and kept.
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), paddingBottom);

            this.titleText.setMaxLines(maxLines);
            TextBindingAdapter.setText(titleText, title);

            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden title takes no space.
            this.titleText.setVisibility(titleVisible ? 0 : 8);
            TextBindingAdapter.setText(subtitleText, subtitle);

            // The image and both buttons receive the same size value that picks the title's line
            // count.
            CardBindingAdapters.setImageSize(imageInclude, size);
            this.imageInclude.setImageDrawable(image);

            TextBindingAdapter.setText(button1Include, button1Text);
            CardBindingAdapters.setButtonSize(button1Include, size);

            TextBindingAdapter.setText(button2Include, button2Text);

            this.button2Include.setVisibility(button2Visible ? 0 : 8);
            CardBindingAdapters.setButtonSize(button2Include, size);
            TextBindingAdapter.setText(footerText, footer);

            this.footerText.setVisibility(footerVisible ? 0 : 8);
        }

        // Listeners depend only on bit 4, so they are set after construction or invalidateAll, not
        // after setViewModel.
        if ((dirtyFlags & 4L) != 0L) {
            // The first button gets the listener built with 2, and the second button the one built
            // with 1.
            this.button1Include.setOnClickListener(secondClickListener);
            this.button2Include.setOnClickListener(firstClickListener);
        }
    }


    static {
        sViewsWithIds = null;
    }
}
