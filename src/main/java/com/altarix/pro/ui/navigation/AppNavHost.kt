/*
 * Wires the three screens into one navigation graph that starts at Home. Home opens the editor for
 * a resume id. The editor can pop back or open the preview for the same id, and the preview can
 * only pop back. Each resume destination reads the Long resumeId argument from its back-stack
 * entry. It then builds its view model through the shared factory, passing in the application and
 * that id.
 */
package com.altarix.pro.ui.navigation

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.altarix.pro.ui.editor.ResumeEditorScreen
import com.altarix.pro.ui.editor.ResumeEditorViewModel
import com.altarix.pro.ui.home.HomeScreen
import com.altarix.pro.ui.home.HomeViewModel
import com.altarix.pro.ui.preview.ResumePreviewScreen
import com.altarix.pro.ui.preview.ResumePreviewViewModel
import com.altarix.pro.ui.util.AppViewModelFactory

@Composable
fun AppNavHost(
    navController: NavHostController,
    application: Application,
    modifier: Modifier = Modifier,
) {
    // The route patterns declared here must match the concrete paths that the Routes helpers build
    // for navigate calls.
    NavHost(
        navController = navController,
        startDestination = Routes.Home,
        modifier = modifier,
    ) {
        composable(Routes.Home) {
            val vm: HomeViewModel = viewModel(factory = AppViewModelFactory.home(application))
            HomeScreen(
                viewModel = vm,
                onNavigateToEditor = { id -> navController.navigate(Routes.editor(id)) },
            )
        }
        composable(
            Routes.Editor,
            arguments = listOf(navArgument("resumeId") { type = NavType.LongType }),
        ) { entry ->
            val id = entry.arguments?.getLong("resumeId") ?: return@composable
            // Keyed by resume id so each resume gets its own view model instance.
            val vm: ResumeEditorViewModel = viewModel(
                key = "editor-$id",
                factory = AppViewModelFactory.editor(application, id),
            )
            ResumeEditorScreen(
                viewModel = vm,
                onBack = { navController.popBackStack() },
                onOpenPreview = { navController.navigate(Routes.preview(id)) },
            )
        }
        composable(
            Routes.Preview,
            arguments = listOf(navArgument("resumeId") { type = NavType.LongType }),
        ) { entry ->
            val id = entry.arguments?.getLong("resumeId") ?: return@composable
            // Keying by id keeps the preview view models for different resumes apart, just as the
            // editor does.
            val vm: ResumePreviewViewModel = viewModel(
                key = "preview-$id",
                factory = AppViewModelFactory.preview(application, id),
            )
            ResumePreviewScreen(viewModel = vm, onBack = { navController.popBackStack() })
        }
    }
}
