/*
 * Carries a ScrapedItem between screens as a Serializable under the "item" key, both into and out
 * of a Bundle.
 */
package com.github.drabetra.unchained.search.view

import android.os.Bundle
import androidx.navigation.NavArgs
import com.github.drabetra.unchained.plugins.model.ScrapedItem

/** The search item screen's argument: the result it shows, under "item". */
class SearchItemFragmentArgs(val item: ScrapedItem) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("item", item) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): SearchItemFragmentArgs = SearchItemFragmentArgs(bundle.getSerializable("item") as ScrapedItem)
    }
}
