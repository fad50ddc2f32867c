/*
 * Text view that, once given a colour palette, shows text as a centred white letter badge. By
 * default it shows only the first letter or digit in upper case; otherwise it shows the whole text
 * in upper case. The background colour is picked from the palette by one character.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LetterBoxTextView extends TextView {

	public LetterBoxTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(android.R.color.white));
	}

	public LetterBoxTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(android.R.color.white));
	}

	public LetterBoxTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(android.R.color.white));
	}

	/**
	 * Null until setLetterBoxColors is called, so the setText that runs during construction takes
	 * the plain path.
	 */
	private int[] letterBoxColors;
	private boolean showOnlyOne = true;

	public void setLetterBoxColors(int[] colors) {
		this.letterBoxColors = colors;
		setMaxLines(1);
		// Only redraws; the badge letter and colour are applied on the next setText.
		invalidate();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void setText(CharSequence text, BufferType type) {
		if (isInEditMode() || letterBoxColors == null || letterBoxColors.length <= 0 || TextUtils.isEmpty(text)) {
			super.setText(text, type);
			return;
		}

		CharSequence finalText = showOnlyOne ? String.valueOf(Character.toUpperCase(firstLetterOrDigit(text))) : String
				.valueOf(text).toUpperCase();

		int character;
		if (!showOnlyOne) {
			// last letter or digit after the first character, else the last character
			int pos = finalText.length() - 1;
			character = finalText.charAt(pos);
			while (pos > 0) {
				if (Character.isLetterOrDigit(finalText.charAt(pos))) {
					character = finalText.charAt(pos);
					break;
				}
				pos--;
			}
		} else {
			character = firstLetterOrDigit(finalText);
		}

		// E.g. 'C' with five colours gives (67 - 65) % 5 = 2. A digit such as '3' gives -14 % 5 =
		// -4, and abs turns that into 4.
		int colorIndex = Math.abs((character - 'A') % letterBoxColors.length);

		setBackgroundColor(letterBoxColors[colorIndex]);

		super.setText(finalText, type);
	}

	private static char firstLetterOrDigit(CharSequence text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.isLetterOrDigit(text.charAt(i))) {
				return text.charAt(i);
			}
		}
		// With no letter or digit the first character is used; the caller has already rejected
		// empty text.
		return text.charAt(0);
	}

	public void setShowOnlyOneCharacter(boolean showOnlyOne) {
		this.showOnlyOne = showOnlyOne;
	}
}
