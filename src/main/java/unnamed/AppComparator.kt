/*
 * Compares two resolved activities by the labels that the package manager loads for them, ignoring
 * case, so "maps" sorts before "Music".
 */
package unnamed

import android.content.Context
import android.content.pm.ResolveInfo

/** Orders the apps of the "open with" dialog by their label (kind 0, the only one used). */
class AppComparator(private val kind: Int, private val context: Context) : Comparator<ResolveInfo> {
    override fun compare(first: ResolveInfo, second: ResolveInfo): Int {
        val packageManager = context.packageManager
        return first.loadLabel(packageManager).toString()
            .compareTo(second.loadLabel(packageManager).toString(), ignoreCase = true)
    }
}
