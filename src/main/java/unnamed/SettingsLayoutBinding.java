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

/**
 * View references for the settings form.
 */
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
     * The order of the arguments must match the fields they are assigned to: root view, then the
     * cancel, reset and save buttons, the dropdown, the switch, the password layout, and the five
     * inputs in order.
     */
    public SettingsLayoutBinding(NonFocusableNestedScrollView scrollView, Button button, Button button2, Button button3, AutoCompleteTextView autoCompleteTextView, TextInputLayout textInputLayout, MaterialSwitch materialSwitch, TextInputLayout textInputLayout2, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, TextInputEditText textInputEditText4, TextInputEditText textInputEditText5) {
        this.rootView = scrollView;
        this.cancelButton = button;
        this.resetButton = button2;
        this.saveButton = button3;
        this.dropdownInput = autoCompleteTextView;
        this.dropdownLayout = textInputLayout;
        this.enableSwitch = materialSwitch;
        this.passwordLayout = textInputLayout2;
        this.firstInput = textInputEditText;
        this.secondInput = textInputEditText2;
        this.thirdInput = textInputEditText3;
        this.fourthInput = textInputEditText4;
        this.fifthInput = textInputEditText5;
    }

    /** Inflates fragment_complete_service, the remote service form. */
    public static SettingsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        NonFocusableNestedScrollView root = (NonFocusableNestedScrollView) inflater.inflate(R.layout.fragment_complete_service, parent, false);
        return new SettingsLayoutBinding(root, root.findViewById(R.id.cancelButton), root.findViewById(R.id.resetButton),
                root.findViewById(R.id.saveButton), root.findViewById(R.id.dropdownInput), root.findViewById(R.id.dropdownLayout),
                root.findViewById(R.id.enableSwitch), root.findViewById(R.id.passwordLayout), root.findViewById(R.id.firstInput),
                root.findViewById(R.id.secondInput), root.findViewById(R.id.thirdInput), root.findViewById(R.id.fourthInput),
                root.findViewById(R.id.fifthInput));
    }
}
