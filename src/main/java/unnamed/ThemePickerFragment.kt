/*
 * Builds the theme dialog around a RecyclerView of themes and routes a tap through the view model.
 * The row calls onThemeClicked, which posts an Event to pickedThemes, and the observer set in
 * onCreate reacts. The colour wheel, shown only where dynamic colour is available, writes the
 * custom seed and refreshes the list.
 */
package unnamed

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import com.google.android.material.color.DynamicColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The theme picker: a list of the available themes with the current one checked. Tapping a theme
 * saves it and restyles the app (CallbackRouter case 22). Where dynamic colour exists, a colour
 * wheel sets the seed colour of the custom theme.
 */
class ThemePickerFragment : DialogFragment(), ThemeListener {
    lateinit var adapter: ItemAdapter

    /**
     * Created on first use with the application's factory, so the model survives configuration
     * changes of this dialog.
     */
    @JvmField
    val viewModel: Lazy<ThemeViewModel> = viewModels { (requireActivity().application as UnchainedApplication).viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed from onCreate with the fragment as lifecycle owner, so events stop once the
        // fragment is destroyed.
        viewModel.value.pickedThemes.observe(this, Observer(CallbackRouter(22, this)::invoke))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Inflated without a parent because the alert dialog supplies its own container.
        val view = layoutInflater.inflate(R.layout.dialog_theme_picker, null)
        // The current theme's key lets the adapter mark that row as checked.
        adapter = ItemAdapter(this, SettingsUtils.getCurrentTheme(context).key)
        adapter.submitList(SettingsUtils.getAvailableThemes(context))
        view.findViewById<RecyclerView>(R.id.theme_list).adapter = adapter
        if (DynamicColors.isDynamicColorAvailable()) showColorWheel(view)
        // The OK button has no listener; it only closes the dialog.
        return MaterialAlertDialogBuilder(context)
            .setTitle(R.string.theme_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    /** A colour picked on the wheel becomes the custom theme's seed colour. */
    private fun showColorWheel(view: View) {
        val preferences: SharedPreferences = viewModel.value.preferences
        val holder = ColorWheelHolder(view.findViewById(R.id.color_wheel), GradientDrawable())
        holder.drawable.shape = GradientDrawable.OVAL
        // The preview starts at the custom theme's top colour. first{} throws if the list has no
        // "custom_theme" entry.
        holder.drawable.setColor(SettingsUtils.getAvailableThemes(requireContext()).first { it.key == "custom_theme" }.topColor)
        view.findViewById<View>(R.id.seed_preview).background = holder.drawable
        view.findViewById<View>(R.id.custom_seed).visibility = View.VISIBLE
        // Each pick recolours the preview, stores the seed and resubmits a freshly read theme
        // list.
        holder.wheel.onColorPicked = { color ->
            holder.drawable.setColor(color)
            preferences.edit().putInt("custom_theme_seed_color", color).apply()
            adapter.submitList(SettingsUtils.getAvailableThemes(requireContext()))
        }
    }

    override fun onThemeClicked(theme: ThemeItem) {
        viewModel.value.pickedThemes.value = Event(theme)
    }

    /** The new theme is saved: the picker closes and the recreated screen shows the theme. */
    fun onThemeChanged() {
        dismiss()
    }
}
