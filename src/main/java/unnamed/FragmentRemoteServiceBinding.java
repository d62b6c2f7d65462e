/*
 * Inflates the remote-service form and looks up its progress bar, type, port and credential
 * fields, default switch and three buttons once. The screen can then read these views from fields
 * instead of repeating findViewById calls.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.github.drabetra.unchained.R;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View references of fragment_remote_service. */
public final class FragmentRemoteServiceBinding {
    public final View root;
    public final LinearProgressIndicator progressBar;
    public final AutoCompleteTextView typeInput;
    public final EditText portInput;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final MaterialSwitch defaultSwitch;
    /** Tests the connection; disabled while a test runs. */
    public final Button resetButton;
    public final Button saveButton;
    public final Button deleteButton;

    /**
     * The constructor is private, so instances come only from inflate, which makes root this
     * layout.
     */
    private FragmentRemoteServiceBinding(View root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so that field is null instead of
        // failing here.
        progressBar = root.findViewById(R.id.progressBar);
        typeInput = root.findViewById(R.id.typeInput);
        portInput = root.findViewById(R.id.portInput);
        usernameInput = root.findViewById(R.id.usernameInput);
        passwordInput = root.findViewById(R.id.passwordInput);
        defaultSwitch = root.findViewById(R.id.defaultSwitch);
        resetButton = root.findViewById(R.id.resetButton);
        saveButton = root.findViewById(R.id.saveButton);
        deleteButton = root.findViewById(R.id.deleteButton);
    }

    public static FragmentRemoteServiceBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters, and the returned root
        // is not yet in the view hierarchy.
        return new FragmentRemoteServiceBinding(inflater.inflate(R.layout.fragment_remote_service, parent, false));
    }
}
