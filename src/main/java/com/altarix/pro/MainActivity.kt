/*
 * Hosts the whole Compose UI in one activity: it draws edge to edge, applies the app theme
 * following the system dark setting, and hands a navigation controller plus the Application to
 * AppNavHost, which fills the screen.
 */
package com.altarix.pro

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.altarix.pro.ui.navigation.AppNavHost
import com.altarix.pro.ui.theme.AltaRixAITheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Read inside composition, so switching the system theme recomposes the UI with the
            // new value.
            val isDarkMode = isSystemInDarkTheme()
            AltaRixAITheme(
                darkTheme = isDarkMode,
                dynamicColor = false,
            ) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // Remembered, so the same controller and its back stack survive recomposition.
                    val navController = rememberNavController()
                    AppNavHost(
                        navController = navController,
                        application = application,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}
