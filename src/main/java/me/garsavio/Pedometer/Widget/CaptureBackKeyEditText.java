/*
 * Passes key events to a listener before the input method receives them.
 */
package me.garsavio.Pedometer.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CaptureBackKeyEditText extends EditText {
	private CaptureBackKeyEditText(Context context) {
		super(context);
	}

	public CaptureBackKeyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CaptureBackKeyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private OnKeyListener keyListener;

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (null != keyListener) {
			// Every key code is forwarded, not only back; the listener's return value is ignored,
			// and the default handling still runs.
			keyListener.onKey(this, keyCode, event);
		}
		return super.onKeyPreIme(keyCode, event);
	}

	private OnKeyListener getBackKeyListener() {
		return keyListener;
	}

	public void setBackKeyListener(OnKeyListener listener) {
		keyListener = listener;
	}
}
