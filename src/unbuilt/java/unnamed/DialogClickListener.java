/*
 * Click listener for a SheetDialog whose type selects the action. Type 0 dismisses; any other
 * value cancels, but only when the dialog is cancelable, showing and allowed to close on an
 * outside touch.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final SheetDialog dialog;

    public DialogClickListener(SheetDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                SheetDialog sheetDialog = this.dialog;
                if (sheetDialog.cancelable && sheetDialog.isShowing()) {
                    // read the theme's close-on-touch-outside flag once
                    if (!sheetDialog.cancelOnTouchOutsideResolved) {
                        // Defaults to true when the theme does not define the attribute. recycle
                        // releases the TypedArray, and the resolved flag caches the result on the
                        // dialog so later clicks skip this lookup.
                        TypedArray array = sheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        sheetDialog.cancelOnTouchOutside = array.getBoolean(0, true);
                        array.recycle();
                        sheetDialog.cancelOnTouchOutsideResolved = true;
                    }
                    if (sheetDialog.cancelOnTouchOutside) {
                        // cancel rather than dismiss, so the dialog's cancel listener also runs.
                        sheetDialog.cancel();
                        break;
                    }
                }
                break;
        }
    }
}
