/*
 * Holds typed references to the views of a settings form under a scroll root: three buttons, a
 * dropdown with its layout, a switch, a password layout and five text inputs. inflate builds the
 * view tree and looks up each child by id once. Later code then reads these fields instead of
 * searching the tree again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.utilities.NonFocusableNestedScrollView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsLayoutBinding {
    public final Button cancelButton;
    public final AutoCompleteTextView dropdownInput;
    public final TextInputLayout dropdownLayout;
    public final MaterialSwitch enableSwitch;
    public final TextInputEditText fifthInput;
    public final TextInputEditText firstInput;
    public final TextInputEditText fourthInput;
    public final TextInputLayout passwordLayout;
    public final Button resetButton;
    public final NonFocusableNestedScrollView rootView;
    public final Button saveButton;
    public final TextInputEditText secondInput;
    public final TextInputEditText thirdInput;

    /**
     * The parameters come in a different order from the field declarations, and inflate passes its
     * arguments in this parameter order. Any new view must therefore be added in matching position
     * in both places.
     */
    public SettingsLayoutBinding(NonFocusableNestedScrollView rootView, Button cancelButton, Button resetButton, Button saveButton, AutoCompleteTextView dropdownInput, TextInputLayout dropdownLayout, MaterialSwitch enableSwitch, TextInputLayout passwordLayout, TextInputEditText firstInput, TextInputEditText secondInput, TextInputEditText thirdInput, TextInputEditText fourthInput, TextInputEditText fifthInput) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.resetButton = resetButton;
        this.saveButton = saveButton;
        this.dropdownInput = dropdownInput;
        this.dropdownLayout = dropdownLayout;
        this.enableSwitch = enableSwitch;
        this.passwordLayout = passwordLayout;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
    }

    /** Inflates fragment_complete_service, the remote service form. */
    public static SettingsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing false inflates the layout without attaching it, so parent only supplies layout
        // params and the caller attaches the root. The layout's top view must be a
        // NonFocusableNestedScrollView or the cast throws.
        NonFocusableNestedScrollView root = (NonFocusableNestedScrollView) inflater.inflate(R.layout.fragment_complete_service, parent, false);
        // findViewById returns null when an id is absent from the layout, so a missing view shows
        // up as a null field rather than an error here.
        return new SettingsLayoutBinding(root, root.findViewById(R.id.cancelButton), root.findViewById(R.id.resetButton),
                root.findViewById(R.id.saveButton), root.findViewById(R.id.dropdownInput), root.findViewById(R.id.dropdownLayout),
                root.findViewById(R.id.enableSwitch), root.findViewById(R.id.passwordLayout), root.findViewById(R.id.firstInput),
                root.findViewById(R.id.secondInput), root.findViewById(R.id.thirdInput), root.findViewById(R.id.fourthInput),
                root.findViewById(R.id.fifthInput));
    }
}
