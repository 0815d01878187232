/*
 * Holds the route patterns plus builders that fill in resumeId; editor(7) yields "editor/7",
 * matching the Editor pattern.
 */
package com.altarix.pro.ui.navigation

object Routes {
    const val Home: String = "home"
    const val Editor: String = "editor/{resumeId}"
    const val Preview: String = "preview/{resumeId}"

    fun editor(resumeId: Long): String = "editor/$resumeId"
    fun preview(resumeId: Long): String = "preview/$resumeId"
}
