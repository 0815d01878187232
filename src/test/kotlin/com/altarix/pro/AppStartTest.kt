package com.altarix.pro

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstLaunchListsSeededDemoResume() {
        rule.waitUntil(5_000) {
            rule.onAllNodesWithText("Sample — Product Designer").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("Sample — Product Designer").assertExists()
    }
}
