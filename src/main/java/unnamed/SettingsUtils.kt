/*
 * Stateless helpers for fragments and activities: a short vibration, clipboard read and write,
 * toasts, opening URLs and media, queueing and locating downloads, turning service status strings
 * and numeric error codes into localized text, and building the theme list. Every function sits in
 * the companion object with @JvmStatic, so Java callers use them as static methods and never
 * create an instance. The error paths of openUrlInBrowser, openMediaWithChooser and
 * openVideoChooser call showToastResource, which formats a string resource and passes it to
 * showToast. getCurrentTheme reads a saved key and searches the list that getAvailableThemes
 * rebuilds on each call. Shared state lives only in system services and the default shared
 * preferences.
 */
package unnamed

import android.app.DownloadManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.utilities.VideoPlayerChosenReceiver
import android.webkit.URLUtil
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import android.preference.PreferenceManager
import com.google.android.material.color.DynamicColors
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.TreeMap

/**
 * Has no fields or constructor logic; it serves only as the holder of the companion object below.
 */
class SettingsUtils {
    companion object {

        /**
         * Needs a Context only to reach the vibrator system service.
         */
        @JvmStatic
        fun vibrateShort(context: Context) {
            // The system service is cast straight to Vibrator, so the call assumes the service
            // exists on the device.
            val vibrator = (context.getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator)
            // createOneShot takes a duration in milliseconds, so this is a single 200 ms pulse at
            // the device's default strength.
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    200,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        }
        /**
         * requireContext throws IllegalStateException when the fragment is not attached, so call
         * this only while the fragment is attached.
         */
        @JvmStatic
        fun copyToClipboard(fragment: Fragment, label: String?, message: String) {
            val clipboardManager = fragment.requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // newPlainText wraps the message as one text/plain item with a label that may be null.
            // setPrimaryClip then replaces whatever clip was there before.
            val clipData = ClipData.newPlainText(label, message)
            clipboardManager.setPrimaryClip(clipData)
        }

        @JvmStatic
        fun getFirstClipText(fragment: Fragment): String {
            val clipboardManager = fragment.requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Plain text is checked first and HTML second. Both branches return the text of item
            // 0, so a clip with several items yields only its first entry.
            if (clipboardManager.hasPrimaryClip()) {
                val plainDescription = clipboardManager.primaryClipDescription
                if (plainDescription != null && plainDescription.hasMimeType("text/plain")) {
                    val primaryClip = clipboardManager.primaryClip!!
                    return primaryClip.getItemAt(0).text.toString()
                }
                val htmlDescription = clipboardManager.primaryClipDescription
                if (htmlDescription != null && htmlDescription.hasMimeType("text/html")) {
                    val primaryClip = clipboardManager.primaryClip!!
                    return primaryClip.getItemAt(0).text.toString()
                }
            }
            // Reached when there is no clip or when its description matches neither MIME type.
            // Callers get an empty string rather than null, so they should test isEmpty to detect
            // that there is nothing to paste.
            Timber.d("no text in the clipboard")
            return ""
        }

        @JvmStatic
        fun showToast(context: Context, message: String) {
            // LENGTH_SHORT keeps the toast on screen for the platform's short duration, and the
            // call returns at once.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * Formats a string resource with one integer argument. Callers in this file pass 1 or 0.
         */
        @JvmStatic
        fun showToastResource(context: Context, resourceID: Int, arg: Int) {

            // getString formats resourceID with arg as its only format argument. A resource with a
            // %1$d placeholder gets the number inserted, and a resource with no placeholder
            // ignores arg.
            showToast(context, context.getString(resourceID, arg))

        }

        /**
         * Opens an http(s) or similar URL in any activity that can handle a browsable VIEW intent.
         */
        @JvmStatic
        fun openUrlInBrowser(context: Context, url: String): Boolean {
            if (URLUtil.isValidUrl(url)) {
                try {
                    // The BROWSABLE category limits matching to activities that declare they can
                    // be opened from a link.
                    val intent = Intent(
                        "android.intent.action.VIEW",
                        Objects.requireNonNull(
                            Uri
                                .parse(url)
                        )
                    ).addCategory(
                        "android.intent.category.BROWSABLE"
                    )
                    context.startActivity(intent)
                    // The result is false only when validation fails. Both catch branches show a
                    // toast and still reach the true return below.
                    return true
                } catch (e: ActivityNotFoundException) {
                    // No installed activity matched the VIEW plus BROWSABLE intent.
                    Timber.e("no browser for $url")
                    showToastResource(context, R.string.browser_not_found, 1)
                } catch (e: SecurityException) {
                    // startActivity throws SecurityException when the matched activity cannot be
                    // launched by this app.
                    Timber.e("player refused $url")
                    showToastResource(context, R.string.invalid_player_found, 1)
                }
                return true
            }
            // Passes 0 as the format argument of the invalid_url resource.
            showToastResource(context, R.string.invalid_url, 0)
            return false
        }

        /**
         * Wraps the result as DownloadStarted or DownloadFailed, so callers branch on the type
         * instead of catching exceptions.
         */
        @JvmStatic
        fun enqueueDownload(
            downloadManager: DownloadManager,
            uri: Uri,
            title: String,
            description: String,
            fileName: String
        ): DownloadResult {
            // Any exception thrown while building or queueing the request is logged and returned
            // as DownloadFailed instead of propagating. This includes the IllegalArgumentException
            // DownloadManager raises for a non-http(s) URI.
            return try {

                // VISIBILITY_VISIBLE_NOTIFY_COMPLETED keeps the notification shown during the
                // transfer and after it finishes. The file is saved in the public Downloads
                // directory under fileName.
                val request = DownloadManager.Request(uri)
                    .setTitle(title)
                    .setDescription(description)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        fileName
                    )

                // enqueue returns the id that getDownloadedFileUri later uses to find the stored
                // file.
                val downloadId = downloadManager.enqueue(request)
                DownloadStarted(downloadId)
            } catch (e: Exception) {
                Timber.e(e, "download failed")
                DownloadFailed(e)
            }
        }

        /**
         * Shows a custom "open with" dialog listing each app that can view the URL. Returns false
         * when no app qualifies.
         */
        @JvmStatic
        fun openMediaWithChooser(
            context: AppCompatActivity,
            downloadUrl: String,
            fileType: String?
        ): Boolean {
            // Use the given type, else guess it from the extension, else fall back to video
            val contentFileType: String = fileType?.takeIf { !it.isBlank() } ?: run {
                // getFileExtensionFromUrl returns the text after the last dot of the path, for
                // example "MP4" for a path ending in clip.MP4. Lowercasing it to "mp4" lets
                // MimeTypeMap map it to "video/mp4". An empty result becomes null, so the lookup
                // is skipped.
                val extension = MimeTypeMap.getFileExtensionFromUrl(downloadUrl).takeIf { it.isNotEmpty() }
                var mimeType: String? = null
                if (extension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
                }
                // An unknown extension also leaves mimeType null, so both cases end at the video
                // wildcard.
                mimeType ?: "video/*"
            }

            val uri = Uri.parse(downloadUrl)

            val intent = Intent("android.intent.action.VIEW")
            // The Normalize variant lowercases the scheme and the MIME type, so lowercase intent
            // filters still match a mixed-case type such as "Video/MP4".
            intent.setDataAndTypeAndNormalize(uri, contentFileType)

            // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category. These
            // are the ones an implicit startActivity could reach.
            val resolveInfo = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

            // distinctBy keeps the first ResolveInfo for each package, so an app with several
            // matching activities appears once. The remaining entries are then ordered by
            // AppComparator.
            val apps = resolveInfo
                .distinctBy { it.activityInfo.packageName }
                .sortedWith(AppComparator(0, context))

            // With no handler, the dialog is never built and the caller gets false.
            if (apps.isEmpty()) {
                Timber.e("no app opens $downloadUrl")
                showToastResource(context, R.string.app_not_installed, 1)
                return false
            }

            // The vertical layout is placed inside a ScrollView so a long app list can scroll
            // within the dialog.
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.open_with)
            val scrollView = ScrollView(context)

            scrollView.addView(layout)

            builder.setView(scrollView)

            // The dialog is created before the rows so each row's listener can be given the same
            // dialog instance that displays it.
            val dialog = builder.create()
            for (info in apps) {
                // Passing attachToRoot as false applies the parent's layout params without adding
                // the row. The row is added explicitly at the end of the loop.
                val itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_open_with_app,
                    layout,
                    false
                )

                // loadIcon and loadLabel fall back to the application's icon and label when the
                // matched activity declares none.
                itemView.findViewById<ImageView>(R.id.ivAppIcon)
                    .setImageDrawable(info.loadIcon(context.packageManager))
                itemView.findViewById<TextView>(R.id.tvAppLabel)
                    .setText(info.loadLabel(context.packageManager))

                // Each row gets its own listener, which carries the chosen ResolveInfo together
                // with the parsed URI, the resolved MIME type and the raw URL.
                itemView.setOnClickListener(
                    OpenWithClickListener(dialog, info, context, uri, contentFileType, downloadUrl)
                )

                layout.addView(itemView)
            }
            // true means the dialog was shown, not that an app was launched.
            dialog.show()
            return true
        }

        @JvmStatic
        fun getDownloadedFileUri(context: Context, downloadId: Long): Uri? {
            // uri stays null unless a row exists and its status is successful. Pending, running,
            // paused or failed downloads, and unknown ids, all give null.
            var uri: Uri? = null
            val cursor: Cursor =
                (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
                    .query(DownloadManager.Query().setFilterById(downloadId))
            // The query filters on a single id, so at most one row is read.
            if (cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    // COLUMN_LOCAL_URI holds the stored file's location as a URI string, which is
                    // parsed back into a Uri.
                    val localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    uri = Uri.parse(localUri)
                }
            }
            // The cursor is closed whether or not a row matched.
            cursor.close()
            return uri
        }

        @JvmStatic
        fun getStatusLabel(context: Context, status: String): String {
            // Matching is exact and case-sensitive. Any value not listed is returned unchanged, so
            // an unknown status appears as its raw string.
            val label = when (status) {
                "waiting_files_selection" -> context.getString(com.github.drabetra.unchained.R.string.waiting_files_selection)
                "magnet_error" -> context.getString(com.github.drabetra.unchained.R.string.magnet_error)
                "magnet_conversion" -> context.getString(com.github.drabetra.unchained.R.string.magnet_conversion)
                "downloading" -> context.getString(com.github.drabetra.unchained.R.string.downloading)
                "downloaded" -> context.getString(com.github.drabetra.unchained.R.string.downloaded)
                "error" -> context.getString(com.github.drabetra.unchained.R.string.error)
                "virus" -> context.getString(com.github.drabetra.unchained.R.string.virus)
                "compressing" -> context.getString(com.github.drabetra.unchained.R.string.compressing)
                "uploading" -> context.getString(com.github.drabetra.unchained.R.string.uploading)
                "dead" -> context.getString(com.github.drabetra.unchained.R.string.dead)
                "ready" -> context.getString(com.github.drabetra.unchained.R.string.ready)
                "queued" -> context.getString(com.github.drabetra.unchained.R.string.queued)
                else -> status
            }
            return label
        }

        @JvmStatic
        fun getErrorMessage(context: Context, errorCode: Int?): String {
            // errorCode is nullable. Null, 0, values below -1 and values above 36 all map to
            // unknown_error. For example, 8 gives the bad_token text and -1 gives internal_error.
            val message = when (errorCode) {
                -1 -> context.getString(com.github.drabetra.unchained.R.string.internal_error)
                1 -> context.getString(com.github.drabetra.unchained.R.string.missing_parameter)
                2 -> context.getString(com.github.drabetra.unchained.R.string.bad_parameter_value)
                3 -> context.getString(com.github.drabetra.unchained.R.string.unknown_method)
                4 -> context.getString(com.github.drabetra.unchained.R.string.method_not_allowed)
                5 -> context.getString(com.github.drabetra.unchained.R.string.slow_down)
                6 -> context.getString(com.github.drabetra.unchained.R.string.resource_unreachable)
                7 -> context.getString(com.github.drabetra.unchained.R.string.resource_not_found)
                8 -> context.getString(com.github.drabetra.unchained.R.string.bad_token)
                9 -> context.getString(com.github.drabetra.unchained.R.string.permission_denied)
                10 -> context.getString(com.github.drabetra.unchained.R.string.tfa_needed)
                11 -> context.getString(com.github.drabetra.unchained.R.string.tfa_pending)
                12 -> context.getString(com.github.drabetra.unchained.R.string.invalid_login)
                13 -> context.getString(com.github.drabetra.unchained.R.string.invalid_password)
                14 -> context.getString(com.github.drabetra.unchained.R.string.account_locked)
                15 -> context.getString(com.github.drabetra.unchained.R.string.account_not_activated)
                16 -> context.getString(com.github.drabetra.unchained.R.string.unsupported_hoster)
                17 -> context.getString(com.github.drabetra.unchained.R.string.hoster_in_maintenance)
                18 -> context.getString(com.github.drabetra.unchained.R.string.hoster_limit_reached)
                19 -> context.getString(com.github.drabetra.unchained.R.string.hoster_temporarily_unavailable)
                20 -> context.getString(com.github.drabetra.unchained.R.string.hoster_not_available_for_free_users)
                21 -> context.getString(com.github.drabetra.unchained.R.string.too_many_active_downloads)
                22 -> context.getString(com.github.drabetra.unchained.R.string.ip_Address_not_allowed)
                23 -> context.getString(com.github.drabetra.unchained.R.string.traffic_exhausted)
                24 -> context.getString(com.github.drabetra.unchained.R.string.file_unavailable)
                25 -> context.getString(com.github.drabetra.unchained.R.string.service_unavailable)
                26 -> context.getString(com.github.drabetra.unchained.R.string.upload_too_big)
                27 -> context.getString(com.github.drabetra.unchained.R.string.upload_error)
                28 -> context.getString(com.github.drabetra.unchained.R.string.file_not_allowed)
                29 -> context.getString(com.github.drabetra.unchained.R.string.torrent_too_big)
                30 -> context.getString(com.github.drabetra.unchained.R.string.torrent_file_invalid)
                31 -> context.getString(com.github.drabetra.unchained.R.string.action_already_done)
                32 -> context.getString(com.github.drabetra.unchained.R.string.image_resolution_error)
                33 -> context.getString(com.github.drabetra.unchained.R.string.torrent_already_active)
                34 -> context.getString(com.github.drabetra.unchained.R.string.too_many_requests)
                35 -> context.getString(com.github.drabetra.unchained.R.string.infringing_file)
                36 -> context.getString(com.github.drabetra.unchained.R.string.usage_limit_reached)
                else -> context.getString(com.github.drabetra.unchained.R.string.unknown_error)
            }
            return message
        }

        @JvmStatic
        fun getDrawableOrNull(context: Context, resourceID: Int): Drawable? {
            // The drawable is resolved against the context's theme, so theme attribute references
            // inside it take the current theme's values.
            val drawable = context.resources.getDrawable(resourceID, context.theme)
            if (drawable != null) return drawable
            Timber.e("Drawable with id $resourceID was missing")
            return null
        }

        @JvmStatic
        fun getCurrentTheme(context: Context): ThemeItem {
            val themes = getAvailableThemes(context)
            // Opens the default shared preferences file by its name, the same store the custom
            // seed color is read from below.
            val sharedPreferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE
            )
            // If no key has been saved, "green_01" is used.
            val currentTheme =
                sharedPreferences.getString("current_theme_new", "green_01")

            // A saved key that matches no item falls back to index 6, which is the Green entry in
            // the fixed list. An example is a dynamic theme key on a device that does not report
            // dynamic color. The optional themes are appended after the fixed nine, so that index
            // does not shift.
            return themes.firstOrNull { it.key == currentTheme } ?: themes[6]
        }

        @JvmStatic
        fun getAvailableThemes(context: Context): List<ThemeItem> {
            // The list is rebuilt and its colors re-read from resources on every call, so the
            // colors follow the current configuration. The nine fixed entries always come first,
            // in this order.
            var themes = listOf(
                ThemeItem(
                    "Waves",
                    "waves_01",
                    "day",
                    R.style.Theme_Unchained_Material3_Waves_One,
                    context.resources.getColor(R.color.radical_red, null),
                    context.resources.getColor(R.color.waves_one_theme_surface, null),
                    context.resources.getColor(R.color.waves_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Black and White",
                    "bnw_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_BnW_One,
                    context.resources.getColor(R.color.bnw_one_theme_primary, null),
                    context.resources.getColor(R.color.bnw_one_theme_surface, null),
                    context.resources.getColor(R.color.bnw_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Red",
                    "red_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_Red_One,
                    context.resources.getColor(R.color.red_one_theme_primary, null),
                    context.resources.getColor(R.color.red_one_theme_surface, null),
                    context.resources.getColor(R.color.red_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Orange",
                    "orange_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_Orange_One,
                    context.resources.getColor(R.color.orange_one_theme_primary, null),
                    context.resources.getColor(R.color.orange_one_theme_surface, null),
                    context.resources.getColor(R.color.orange_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Yellow",
                    "yellow_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_Yellow_One,
                    context.resources.getColor(R.color.yellow_one_theme_primary, null),
                    context.resources.getColor(R.color.yellow_one_theme_surface, null),
                    context.resources.getColor(R.color.yellow_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Purple",
                    "purple_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_Purple_One,
                    context.resources.getColor(R.color.purple_one_theme_primary, null),
                    context.resources.getColor(R.color.purple_one_theme_surface, null),
                    context.resources.getColor(R.color.purple_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Green",
                    "green_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_Green_One,
                    context.resources.getColor(R.color.green_one_theme_primary, null),
                    context.resources.getColor(R.color.green_one_theme_surface, null),
                    context.resources.getColor(R.color.green_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Blue",
                    "blue_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_Blue_One,
                    context.resources.getColor(R.color.blue_one_theme_primary, null),
                    context.resources.getColor(R.color.blue_one_theme_surface, null),
                    context.resources.getColor(R.color.blue_one_theme_primaryContainer, null),
                    false
                ),
                ThemeItem(
                    "Grey",
                    "grey_01",
                    "auto",
                    R.style.Theme_Unchained_Material3_Grey_One,
                    context.resources.getColor(R.color.grey_one_theme_primary, null),
                    context.resources.getColor(R.color.grey_one_theme_surface, null),
                    context.resources.getColor(R.color.grey_one_theme_primaryContainer, null),
                    false
                )
            )

            // Add the dynamic and custom themes when supported
            if (DynamicColors.isDynamicColorAvailable()) {
                // Masking uiMode with UI_MODE_NIGHT_MASK leaves only the night bits. Only
                // UI_MODE_NIGHT_YES counts as night, so an undefined mode is treated as day.
                val nightMode =
                    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                val isNightMode = nightMode == Configuration.UI_MODE_NIGHT_YES
                // Each system palette swatch is chosen by night state, for example accent1_200 at
                // night and the darker accent1_600 by day. The same rule applies to the surface
                // and container swatches.
                val primary = if (isNightMode) android.R.color.system_accent1_200 else android.R.color.system_accent1_600
                val surface = if (isNightMode) android.R.color.system_neutral1_900 else android.R.color.system_neutral1_10
                val surfaceContainer = if (isNightMode) android.R.color.system_accent2_700 else android.R.color.system_accent2_100
                val primaryColor = context.resources.getColor(primary, null)
                val surfaceColor = context.resources.getColor(surface, null)
                val surfaceContainerColor = context.resources.getColor(surfaceContainer, null)

                // Adding with + creates a new list, which is why themes is a var. The dynamic
                // entry becomes the tenth item.
                themes = themes +
                        ThemeItem(
                            "Material You",
                            "dynamic_wallpaper",
                            "auto",
                            R.style.Theme_Unchained_Material3_Dynamic,
                            primaryColor,
                            surfaceColor,
                            surfaceContainerColor,
                            true
                        )

                // Add custom theme based on a saved seed color
                val sharedPreferences =
                    context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                // saved seed color
                val customPrimary = sharedPreferences.getInt(
                    "custom_theme_seed_color",
                    context.resources.getColor(R.color.green_one_theme_primary, null)
                )
                // seed color blended with white
                val customSurface = ColorUtils.blendARGB(customPrimary, Color.WHITE, 0.9f)
                // blendARGB interpolates each channel toward white. The surface uses 0.9 and the
                // container uses 0.7, so the container keeps more of the seed color. A channel at
                // 0 ends near 229 with 0.9 and near 178 with 0.7.
                val customSurfaceContainer = ColorUtils.blendARGB(customPrimary, Color.WHITE, 0.7f)

                // The custom entry is always the eleventh and last item, and it exists only in
                // this branch.
                themes = themes +
                        ThemeItem(
                            "Custom",
                            "custom_theme",
                            "auto",
                            R.style.Theme_Unchained_Material3_DynamicCustom,
                            customPrimary,
                            customSurface,
                            customSurfaceContainer,
                            true
                        )
            }
            // Returns nine items when dynamic color is unavailable and eleven when it is
            // available.
            return themes
        }

        @JvmStatic
        fun createPlayerIntent(packageName: String, uri: Uri, mimeType: String?): Intent {
            // The package name must match exactly. VLC receives the URI as shared text, both in an
            // extra and in the ClipData, instead of as VIEW data, and mimeType is not used on this
            // path.
            if (packageName == "org.videolan.vlc") {
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.TEXT", uri.toString())
                intent.clipData = ClipData.newPlainText(null, uri.toString())
                intent.setPackage("org.videolan.vlc")
                return intent
            }
            // Every other package gets a VIEW intent pinned to it with setPackage, so no chooser
            // appears. setDataAndType stores mimeType as given, including null.
            val intent = Intent("android.intent.action.VIEW")
            intent.setDataAndType(uri, mimeType)
            intent.setPackage(packageName)
            // Assigning flags replaces any flags set earlier. The read grant lets the target open
            // content URIs that this app can access.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            return intent
        }

        @JvmStatic
        fun openVideoChooser(context: Context, uri: Uri) {
            val intent = Intent("android.intent.action.VIEW")
            intent.setDataAndType(uri, "video/*")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // From Android 12, every PendingIntent must declare its mutability, and FLAG_MUTABLE
            // lets the system add the chosen component when the intent fires. Request code 0 with
            // UPDATE_CURRENT reuses one PendingIntent across calls.
            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            val broadcast = PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, VideoPlayerChosenReceiver::class.java),
                pendingFlags
            )
            // The chooser fires this IntentSender after the user picks a target. That delivers a
            // broadcast to VideoPlayerChosenReceiver with the chosen component attached.
            val chooser = Intent.createChooser(intent, context.getString(R.string.open_with), broadcast.intentSender)
            try {
                // If launching fails with ActivityNotFoundException, the user sees the
                // app_not_installed toast instead of the exception propagating.
                context.startActivity(chooser)
            } catch (e: ActivityNotFoundException) {
                Timber.e("no video player: $uri")
                showToastResource(context, R.string.app_not_installed, 1)
            }
        }
    }
}
