/*
 * Keeps one flag in app-wide private shared preferences recording that the initial bootstrap has
 * run; it reads false until markInitialBootstrapComplete is called.
 */
package com.altarix.pro.data.preferences

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isInitialBootstrapComplete(): Boolean = prefs.getBoolean(KEY_BOOTSTRAP_DONE, false)

    fun markInitialBootstrapComplete() {
        // apply saves in the background but updates the in-memory value at once, so the next read
        // already returns true.
        prefs.edit().putBoolean(KEY_BOOTSTRAP_DONE, true).apply()
    }

    companion object {
        private const val PREFS_NAME = "altarix_pro_app_prefs"
        private const val KEY_BOOTSTRAP_DONE = "initial_bootstrap_done"
    }
}
