/*
 * Shows a list of text items in a DradatroPopup. Builder carries the settings: dismissOnTouch sets
 * the adapter's highlightSelected, autoDismiss sets its centerText and is also passed to the
 * popup, and params becomes the adapter's selection listener. Items go into a list shared with the
 * adapter, so addItem only appends and notifies. The showing flag is set by show and cleared when
 * the popup reports dismissal.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog to display a list of items
 */
public final class ListDialog implements DialogInterface.OnDismissListener {
	
	public static final class Builder {
		
		Context context;
		boolean autoDismiss = false;
		public boolean dismissOnTouch = false;
		public View customView;
		public OnItemSelectedListener params;
		/**
		 * Defaults to true; the constructor copies it to the popup's setCancelable.
		 */
		public boolean cancelable = true;
		
		/**
		 * Creates a new ListDialog.Builder
		 * @param context the Context inside of which the ListDialog should be shown
		 */
		public Builder(Context context) {
			this.context = context;
		}
	}
	
	private DialogInterface.OnDismissListener dismissListener;
	
	public boolean showing = false;
	
	private List<PopupItem> items = new ArrayList<>();
	
	private PopupItemAdapter adapter;
	
	public DradatroPopup dialog;
	
	/**
	 * The marker argument is ignored; this overload behaves exactly like the single-argument
	 * constructor.
	 */
	public ListDialog(Builder builder, byte marker) {
		this(builder);
	}
	
	public ListDialog(Builder builder) {
		adapter = new PopupItemAdapter(builder.context, items);
		adapter.selectionListener = builder.params;
		adapter.highlightSelected = builder.dismissOnTouch;
		adapter.centerText = builder.autoDismiss;
		dialog = new DradatroPopup(builder.context, builder.customView, builder.autoDismiss, adapter);
		// The dialog registers itself as the popup's dismiss listener so showing is reset however
		// the popup closes.
		dialog.setOnDismissListener(this);
		dialog.setCancelable(builder.cancelable);
	}
	
	public final void addItem(CharSequence sequence) {
		// Each item is added with its boolean flag false, and the adapter is notified so an open
		// popup refreshes.
		items.add(new PopupItem(sequence, false));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Opens the popup next to the anchor view.
	 */
	public final void show() {
		showing = true;
		dialog.show();
	}
	
	@Override
	public final void onDismiss(DialogInterface di) {
		showing = false;
		// The dismiss event is forwarded only when a listener has been set.
		if (dismissListener != null) {
			dismissListener.onDismiss(di);
		}
	}
}
