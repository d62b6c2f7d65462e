package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Fills the accessibility node of a TextInputLayout from its text, hint, helper, placeholder,
 * counter and error.
 */
public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
   public final TextInputLayout layout;

   public TextInputAccessibilityDelegate(TextInputLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
      AccessibilityNodeInfo nodeInfo = info.nodeInfo;
      this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
      TextInputLayout textInputLayout = this.layout;
      EditText editText = textInputLayout.getEditText();
      CharSequence charsSequence;
      if (editText != null) {
         charsSequence = editText.getText();
      } else {
         charsSequence = null;
      }

      CharSequence hintText = textInputLayout.getHint();
      CharSequence chars2 = textInputLayout.getHelperText();
      CharSequence chars3 = textInputLayout.getError();
      CharSequence chars4 = textInputLayout.getPlaceholderText();
      int length = textInputLayout.getCounterMaxLength();
      CharSequence chars5 = textInputLayout.getCounterOverflowDescription();
      boolean shouldShowDataInputState;
      if (!TextUtils.isEmpty(charsSequence)) {
         shouldShowDataInputState = true;
      } else {
         shouldShowDataInputState = false;
      }

      boolean shouldShowDataHint;
      if (!TextUtils.isEmpty(hintText)) {
         shouldShowDataHint = true;
      } else {
         shouldShowDataHint = false;
      }

      boolean isHintShowing = textInputLayout.B0;
      boolean shouldShowDataError;
      if (!TextUtils.isEmpty(chars3) || !TextUtils.isEmpty(chars5)) {
         shouldShowDataError = true;
      } else {
         shouldShowDataError = false;
      }

      String contentInputHint;
      if (shouldShowDataHint) {
         contentInputHint = hintText.toString();
      } else {
         contentInputHint = "";
      }

      // Helper text is added to the hint only when indicator q has displayedState 2 and shows a
      // non-empty helperText.
      if (!TextUtils.isEmpty(chars2)) {
         HelperTextIndicator indicatorViewController = textInputLayout.q;
         if (indicatorViewController.displayedState == 2 && indicatorViewController.helperView != null && !TextUtils.isEmpty(indicatorViewController.helperText)) {
            if (TextUtils.isEmpty(contentInputHint)) {
               contentInputHint = chars2.toString();
            } else {
               contentInputHint = contentInputHint + ", " + chars2;
            }
         }
      }

      StartLayout endTextDrawableCenteredHorizontally = textInputLayout.h_2;
      View layout = endTextDrawableCenteredHorizontally.prefixView;
      // A visibility of 0 is View.VISIBLE. A shown prefix labels the field and is read before it.
      // Otherwise reading follows iconView.
      if (layout.getVisibility() == 0) {
         nodeInfo.setLabelFor(layout);
         nodeInfo.setTraversalAfter(layout);
      } else {
         nodeInfo.setTraversalAfter(endTextDrawableCenteredHorizontally.iconView);
      }

      // Entered text wins. Otherwise the hint is used, with the placeholder appended only while B0
      // is false. The placeholder alone is the last fallback.
      if (shouldShowDataInputState) {
         nodeInfo.setText(charsSequence);
      } else if (!TextUtils.isEmpty(contentInputHint)) {
         nodeInfo.setText(contentInputHint);
         if (!isHintShowing && chars4 != null) {
            nodeInfo.setText(contentInputHint + ", " + chars4);
         }
      } else if (chars4 != null) {
         nodeInfo.setText(chars4);
      }

      if (!TextUtils.isEmpty(contentInputHint)) {
         nodeInfo.setHintText(contentInputHint);
         // The hint is marked as showing only when the field has no text.
         nodeInfo.setShowingHintText(shouldShowDataInputState ^ true);
      }

      boolean lengthReached;
      if (charsSequence != null && charsSequence.length() == length) {
         lengthReached = true;
      } else {
         lengthReached = false;
      }

      // The counter limit is reported only when the text is exactly at it. Otherwise -1 is passed.
      if (!lengthReached) {
         length = -1;
      }

      nodeInfo.setMaxTextLength(length);
      if (shouldShowDataError) {
         // The error text takes priority over the counter overflow description.
         nodeInfo.setError(!TextUtils.isEmpty(chars3) ? chars3 : chars5);
      }

      // Runs last, so the icon delegate can adjust what was set above.
      textInputLayout.i.getIconDelegate().onInitializeAccessibilityNodeInfo(info);
   }

   @Override
   public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      super.onPopulateAccessibilityEvent(host, event);
      // The base class fills the event first, then the icon delegate adds its part.
      layout.i.getIconDelegate().onPopulateAccessibilityEvent(event);
   }
}
