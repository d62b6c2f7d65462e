/*
 * Rebuilds the details screen's argument from a Bundle, reading the DownloadItem serialized under
 * the key "item".
 */
package com.github.drabetra.unchained.downloaddetails.view

import android.os.Bundle
import androidx.navigation.NavArgs
import com.github.drabetra.unchained.data.model.DownloadItem

/** The details screen's nav argument `item`. */
class DownloadDetailsFragmentArgs(@JvmField val item: DownloadItem) : NavArgs {
    companion object {
        /**
         * A missing key makes the cast fail.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadDetailsFragmentArgs =
            DownloadDetailsFragmentArgs(bundle.getSerializable("item") as DownloadItem)
    }
}
