package com.altarix.pro.ui.util

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.altarix.pro.R
import java.io.File

/**
 * Opens the system share chooser for a PDF file and returns true only if the chooser was started.
 */
fun sharePdf(context: Context, file: File): Boolean {
    // A missing or zero-length file returns false without calling FileProvider.
    if (!file.exists() || file.length() == 0L) {
        return false
    }
    val result = runCatching {
        // The authority must match a FileProvider declared as "<package>.fileprovider". If the
        // file lies outside that provider's configured paths, this call throws, and runCatching
        // turns the failure into false.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Setting ClipData makes the read-permission flag cover this URI for whichever app is
            // picked in the chooser.
            clipData = ClipData.newRawUri("resume", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, context.getString(R.string.share_resume)).apply {
            // Starting an activity from a non-Activity context requires NEW_TASK, or startActivity
            // throws.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(chooser)
        true
    }
    // Any exception, including having no activity to handle the intent, yields false.
    return result.getOrElse { false }
}
