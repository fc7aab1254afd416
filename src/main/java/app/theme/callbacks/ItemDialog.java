/*
 * Dialog with no window title, whose layout holds its own title, message and two buttons; each
 * setter puts a string resource into one of those views, and the button setters also attach a
 * click listener.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.theme.R;

/**
 * Dialog with a title, a message and two buttons.
 */
public class ItemDialog extends Dialog {
    public ItemDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_item);
    }

    public void setConfirmButton(int textId, View.OnClickListener listener) {
        setText(R.id.dialog_confirm, textId).setOnClickListener(listener);
    }

    public void setCancelButton(int textId, View.OnClickListener listener) {
        setText(R.id.dialog_cancel, textId).setOnClickListener(listener);
    }

    public void setTitleText(int textId) {
        setText(R.id.dialog_title, textId);
    }

    public void setMessageText(int textId) {
        setText(R.id.dialog_message, textId);
    }

    /**
     * Returns the view so the button setters can attach their listener in the same expression.
     */
    private TextView setText(int viewId, int textId) {
        TextView view = findViewById(viewId);
        view.setText(textId);
        return view;
    }
}
