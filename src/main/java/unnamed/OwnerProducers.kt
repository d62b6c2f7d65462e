/*
 * Two function objects that choose the owner a view model is scoped to: the parent fragment or the
 * host activity. Both throw IllegalStateException when that owner is missing.
 */
package unnamed

import androidx.fragment.app.Fragment

/** The owner of the plug-ins tab's view model: the search screen that holds the tab. */
class PluginSearchOwnerProducer(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = fragment.requireParentFragment()
}

/** The owner of the search item screen's view model: the activity. */
class ItemOwnerProducer(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = fragment.requireActivity()
}
