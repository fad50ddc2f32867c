/*
 * Horizontal chooser that spaces option items evenly with weighted spacers and lets the user pick
 * one. Choosing an item disables all items, shrinks the other items' images and slides the chosen
 * item to the container's left padding edge. It also fades in the item's title and a clear button;
 * clearing reverses all of this. setOptions rebuilds the items, and tryInitialize applies the
 * starting state without animation once the view and the selected item have been laid out. Views
 * are looked up in onFinishInflate, so the inflated layout must contain the three ids.
 */
package app.login;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionChooserView extends FrameLayout implements View.OnClickListener {

    private ViewGroup optionsContainer;
    private TextView selectedText;
    View clearButton;

    /**
     * selectedOption and selectedItem are set together; selectedItem is the holder whose option
     * carries the selected value.
     */
    private List<Option> options;
    private Option selectedOption;
    /**
     * Reset by setOptions so that tryInitialize applies the new state exactly once.
     */
    private boolean layoutDone;

    private ItemHolder selectedItem;

    private Callback callback;

    public OptionChooserView(Context context) {
        super(context);
    }

    public OptionChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        optionsContainer = (ViewGroup) findViewById(R.id.view_option_chooser_options_container);
        selectedText = (TextView) findViewById(R.id.view_option_chooser_selected_text);
        clearButton = findViewById(R.id.view_option_chooser_clear);

        clearButton.setOnClickListener(this);
        // The title and clear button start hidden until something is selected.
        clearButton.setAlpha(0);
        selectedText.setAlpha(0);
    }

    /**
     * Every item is disabled while a choice is shown, so only the clear button can change it.
     */
    private void animateSelection(boolean animated) {
        if (selectedItem == null) {
            return;
        }

        int childCount = optionsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object tag = optionsContainer.getChildAt(i).getTag();
            if (tag instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) tag;
                itemHolder.view.setEnabled(false);
                if (itemHolder != selectedItem) {
                    if (animated) {
                        animateItem(itemHolder, false);
                    } else {
                        setItemState(itemHolder, false);
                    }
                }
            }
        }

        if (animated) {
            animateItem(selectedItem, true);
        } else {
            setItemState(selectedItem, true);
        }

    }

    private void setItemState(ItemHolder itemHolder, boolean normal) {
        if (normal) {
            // E.g. an item with left 300 in a container with left padding 20 gets offset 280 and
            // translationX -280, which puts it at the padding edge.
            int offset = itemHolder.view.getLeft() - optionsContainer.getPaddingLeft();

            itemHolder.imageView.setScaleY(1);
            itemHolder.imageView.setScaleX(1);
            itemHolder.view.setTranslationX(-offset);
            selectedText.setTranslationX(0);
            selectedText.setAlpha(1);
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setRotation(0.0f);
            clearButton.setAlpha(1.0f);
        } else {
            itemHolder.imageView.setScaleX(0);
            itemHolder.imageView.setScaleY(0);
        }
    }

    private void animateItem(ItemHolder itemHolder, boolean normal) {
        if (normal) {
            int offset = itemHolder.view.getLeft() - optionsContainer.getPaddingLeft();
            itemHolder.view.animate().cancel();
            itemHolder.view.animate().translationX(-offset).setDuration(700).setStartDelay(0)
                    .setInterpolator(Interpolators.getDefault()).start();

            // The title starts shifted by the same offset and slides back to 0, trailing the item
            // by 100ms.
            selectedText.setTranslationX(offset);
            selectedText.setAlpha(0);
            selectedText.animate().translationX(0).alpha(1)
                    .setDuration(700).setStartDelay(100).setInterpolator(Interpolators.getDefault()).start();

            clearButton.setVisibility(View.VISIBLE);
            clearButton.setRotation(-60);
            clearButton.setAlpha(0);
            // Cancelling drops a running fade-out whose end action would hide the button, since
            // end actions do not run on cancel.
            clearButton.animate().withEndAction(null).cancel();
            clearButton.animate().withEndAction(null).rotation(0).alpha(1).setDuration(300).setListener(null).start();
        } else {
            itemHolder.imageView.animate().scaleX(0).scaleY(0).setDuration(300)
                    .setStartDelay(0).setInterpolator(Interpolators.getDefault()).start();
        }
    }

    private void animateOptions(boolean animated) {
        int childCount = optionsContainer.getChildCount();

        // The selected item gets its normal icon back before all options are shown again.
        if (selectedItem != null) {
            selectedItem.imageView.setImageResource(selectedOption.icon);
        }

        // Instant reset, used by tryInitialize when nothing is selected.
        if (!animated) {
            for (int i = 0; i < childCount; i++) {
                Object tag = optionsContainer.getChildAt(i).getTag();
                if (tag instanceof ItemHolder) {
                    ItemHolder item = (ItemHolder) tag;
                    item.view.setEnabled(true);
                    item.imageView.setScaleX(1);
                    item.imageView.setScaleY(1);
                    item.view.setTranslationX(0);
                }
            }

            selectedText.setAlpha(0);
            clearButton.setAlpha(0);
            clearButton.setRotation(60);
            clearButton.setVisibility(View.INVISIBLE);
            return;
        }

        int itemIndex = 0;
        for (int i = 0; i < childCount; i++) {
            Object tag = optionsContainer.getChildAt(i).getTag();
            if (tag instanceof ItemHolder) {
                ItemHolder item = (ItemHolder) tag;
                item.view.setEnabled(true);

                if (item.equals(selectedItem)) {
                    item.view.animate().translationX(0).setDuration(300).alpha(1).setStartDelay(0)
                            .setInterpolator(Interpolators.getDefault()).start();
                } else {
                    item.imageView.animate().scaleX(1).scaleY(1).alpha(1).setDuration(300)
                            .setStartDelay(itemIndex * 100).setInterpolator(Interpolators.getDefault()).start();
                }
                itemIndex++;
            }
        }

        selectedText.animate().alpha(0).setDuration(100)
                .setStartDelay(0).setInterpolator(Interpolators.getDefault()).start();

        // The button is hidden only after the fade ends, so it stays visible while it rotates out.
        clearButton.animate().rotation(60).alpha(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            // Without a selection there is nothing to animate back; the fields are cleared either
            // way.
            if (selectedItem != null) {
                animateOptions(true);
            }
            selectedOption = null;
            selectedItem = null;
            clearButton.setEnabled(false);
            if (callback != null) {

            }
        } else {
            Object tag = view.getTag();
            if (tag instanceof ItemHolder) {
                // Only item views carry an ItemHolder tag, so clicks from any other view are
                // ignored.
                selectItem((ItemHolder) tag, true);
            }
        }
    }

    private void selectItem(ItemHolder itemHolder, boolean animated) {
        selectedItem = itemHolder;
        selectedOption = selectedItem.option;
        selectedText.setText(selectedOption.titleRes);
        // Shows the selected icon; animateOptions restores the normal icon on clear.
        selectedItem.imageView.setImageResource(selectedOption.selectedIcon);
        clearButton.setEnabled(true);
        animateSelection(animated);
    }

    public void setOptions(List<Option> options, int selectedValue) {
        this.options = options;
        Option newSelectedOption = null;
        // The first option with a matching value wins; if none matches, nothing is selected.
        for (Option option : options) {
            if (option.value == selectedValue) {
                newSelectedOption = option;
                break;
            }
        }
        this.selectedOption = newSelectedOption;
        selectedItem = null;

        layoutDone = false;
        optionsContainer.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        spacerParams.weight = 1;

        for (int i = 0; i < this.options.size(); i++) {
            Option option = this.options.get(i);
            // Inflated with this as parent only to get layout params; the view is then added to
            // optionsContainer with itemParams.
            View item = layoutInflater.inflate(R.layout.list_item_option_chooser, this, false);

            ItemHolder itemHolder = new ItemHolder(item, option);
            if (selectedOption != null && selectedOption.value == option.value) {
                selectedItem = itemHolder;
            }
            item.setTag(itemHolder);

            // Items accept clicks only when nothing is preselected.
            itemHolder.view.setEnabled(selectedOption == null);
            itemHolder.view.setOnClickListener(this);
            // Compared by identity, which works because selectedOption was taken from the same
            // list.
            itemHolder.imageView.setImageResource(option == selectedOption ? option.selectedIcon : option.icon);

            optionsContainer.addView(item, itemParams);

            // Spacers go only between items, so three options give five children: item, spacer,
            // item, spacer, item.
            if (i < this.options.size() - 1) {
                Space spacer = new Space(getContext());
                optionsContainer.addView(spacer, spacerParams);
            }
        }

        // May return early before layout; onSizeChanged and onLayout try again.
        tryInitialize();
    }

    private void tryInitialize() {
        if (getWidth() == 0) {
            return;
        }

        if (options == null) {
            return;
        }

        // The slide offset uses the selected item's position, so that item must be laid out first.
        if (selectedItem != null && selectedItem.view.getWidth() == 0) {
            return;
        }

        if (layoutDone) {
            return;
        }

        layoutDone = true;

        if (selectedItem == null) {
            animateOptions(false);
        } else {
            // Selecting again without animation sets the text, the icon and the final positions.
            selectItem(selectedItem, false);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tryInitialize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        tryInitialize();
    }

    public interface Callback {
    }

    public static final class Option {
        public int value;
        @DrawableRes
        public int icon;
        @DrawableRes
        public int selectedIcon;
        @StringRes
        public int titleRes;
    }

    public static final class ItemHolder {
        public View view;
        public ImageView imageView;
        final Option option;

        public ItemHolder(View view, OptionChooserView.Option option) {
            this.view = view;
            // The image is looked up by id, so the item layout must contain that id.
            this.imageView = (ImageView) view.findViewById(R.id.list_item_option_chooser_image);
            this.option = option;
        }
    }
}
