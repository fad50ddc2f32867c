/*
 * ArrayAdapter that draws PopupItem rows with a title and an optional icon. It can colour checked
 * items with a highlight and centre the text, and it reports each item's enabled flag to the list.
 */
package app.login;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class PopupItemAdapter extends ArrayAdapter<PopupItem> {
	private static final int layoutResId = AppResources3.LayoutIds.popup_dradatro_item;

	/**
	 * Colour resource ids, turned into colours in getView.
	 */
	private int textColor = AppResources3.ColorIds.text_color_primary;
	private int highlightColor = AppResources3.ColorIds.primary_light;

	boolean centerText = false;
	boolean highlightSelected = false;
	OnItemSelectedListener selectionListener;

	public PopupItemAdapter(Context context, List<PopupItem> objects) {
		super(context, layoutResId, objects);
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Disabled items cannot be selected or clicked in the list.
		return getItem(position).enabled;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with attachToRoot false, so the list adds the row to parent rather than this
		// call.
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
		final PopupItem item = getItem(position);
		TextView textView = (TextView) viewGroup.findViewById(AppResources3.Ids.popup_dradatro_item_title);
		ImageView imageView = (ImageView) viewGroup.findViewById(AppResources3.Ids.popup_dradatro_item_icon);

		textView.setText(getItem(position).title);

		// An iconRes of 0 means no icon, and GONE removes the icon view from the layout.
		if (getItem(position).iconRes != 0) {
			imageView.setImageResource(getItem(position).iconRes);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}

		// The plain colour is set first, so a checked item's highlight replaces it only when
		// highlightSelected is on.
		textView.setTextColor(parent.getContext().getResources().getColor(this.textColor));
		if (this.highlightSelected && item.checked) {
			textView.setTextColor(parent.getContext().getResources().getColor(this.highlightColor));
		}
		if (this.centerText) {
			textView.setGravity(Gravity.CENTER);
		}
		return viewGroup;
	}
}
