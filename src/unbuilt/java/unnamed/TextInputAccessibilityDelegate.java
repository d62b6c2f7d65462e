/*
 * Fills the accessibility node of a TextInputLayout from the layout's current state. The original
 * delegate populates the node first. Then text, hint, traversal order, maximum length and error
 * are set from the edit text, hint, helper, placeholder and counter values, and the end icon
 * delegate gets the node last. Event population likewise runs the base class and then the end icon
 * delegate.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
   public final TextInputLayout layout;

   public TextInputAccessibilityDelegate(TextInputLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
      AccessibilityNodeInfo nodeInfo = info.nodeInfo;
      // Runs first so the values set below replace whatever the default delegate put on the node.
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
      CharSequence helperText = textInputLayout.getHelperText();
      CharSequence errorText = textInputLayout.getError();
      CharSequence placeholderText = textInputLayout.getPlaceholderText();
      int length = textInputLayout.getCounterMaxLength();
      CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
      boolean shouldShowDataInputState;
      // TextUtils.isEmpty treats null as empty, so a missing EditText counts as no input.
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
      // A counter overflow description alone also marks the field as in error.
      if (!TextUtils.isEmpty(errorText) || !TextUtils.isEmpty(counterOverflowDescription)) {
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

      // Helper text is added to the hint only when the indicator has displayedState 2 and shows a
      // non-empty helperText.
      if (!TextUtils.isEmpty(helperText)) {
         HelperTextIndicator indicatorViewController = textInputLayout.indicatorViewController;
         if (indicatorViewController.displayedState == 2 && indicatorViewController.helperView != null && !TextUtils.isEmpty(indicatorViewController.helperText)) {
            if (TextUtils.isEmpty(contentInputHint)) {
               contentInputHint = helperText.toString();
            } else {
               contentInputHint = contentInputHint + ", " + helperText;
            }
         }
      }

      StartLayout startLayout = textInputLayout.startLayout;
      View prefixView = startLayout.prefixView;
      // A shown prefix labels the field and is read before it.
      // Otherwise reading follows iconView.
      if (prefixView.getVisibility() == View.VISIBLE) {
         nodeInfo.setLabelFor(prefixView);
         nodeInfo.setTraversalAfter(prefixView);
      } else {
         nodeInfo.setTraversalAfter(startLayout.iconView);
      }

      // Text priority is the typed text, else the hint, else the placeholder. Example: an empty
      // field with hint "Email", placeholder "Required" and B0 false gives "Email, Required"; with
      // B0 true it gives "Email".
      if (shouldShowDataInputState) {
         nodeInfo.setText(charsSequence);
      } else if (!TextUtils.isEmpty(contentInputHint)) {
         nodeInfo.setText(contentInputHint);
         if (!isHintShowing && placeholderText != null) {
            nodeInfo.setText(contentInputHint + ", " + placeholderText);
         }
      } else if (placeholderText != null) {
         nodeInfo.setText(placeholderText);
      }

      if (!TextUtils.isEmpty(contentInputHint)) {
         nodeInfo.setHintText(contentInputHint);
         // The hint is reported as showing only while the field has no text.
         nodeInfo.setShowingHintText(shouldShowDataInputState ^ true);
      }

      boolean lengthReached;
      // The counter limit is reported only when the text length equals it exactly; e.g. limit 10
      // with 10 characters reports 10, and with 9 characters reports -1.
      if (charsSequence != null && charsSequence.length() == length) {
         lengthReached = true;
      } else {
         lengthReached = false;
      }

      if (!lengthReached) {
         length = -1;
      }

      nodeInfo.setMaxTextLength(length);
      if (shouldShowDataError) {
         // The error text takes precedence; the counter overflow description is used only when no
         // error text is set.
         nodeInfo.setError(!TextUtils.isEmpty(errorText) ? errorText : counterOverflowDescription);
      }

      // Called last, after every field above is set, and given the wrapper rather than the raw
      // node.
      textInputLayout.endLayout.getIconDelegate().onInitializeAccessibilityNodeInfo(info);
   }

   @Override
   public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      super.onPopulateAccessibilityEvent(host, event);
      // Adds the end icon's part to the event after the base class has filled it.
      layout.endLayout.getIconDelegate().onPopulateAccessibilityEvent(event);
   }
}
