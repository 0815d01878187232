/*
 * Builds a ViewModelProvider.Factory for each of the home, editor and preview screens. Each
 * factory takes its shared dependencies (the resume repository, the AI resume service and the PDF
 * exporter) from the application object, so those dependencies are not rebuilt for every
 * ViewModel.
 */
package com.altarix.pro.ui.util

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.altarix.pro.CvoraiApplication
import com.altarix.pro.ui.editor.ResumeEditorViewModel
import com.altarix.pro.ui.home.HomeViewModel
import com.altarix.pro.ui.preview.ResumePreviewViewModel

object AppViewModelFactory {
    /**
     * This is an unchecked cast, so it throws ClassCastException if the process's Application is
     * not CvoraiApplication.
     */
    private val Application.app: CvoraiApplication
        get() = this as CvoraiApplication

    fun home(application: Application): ViewModelProvider.Factory = viewModelFactory {
        // The initializer block runs only when a ViewModelProvider first asks this factory for a
        // HomeViewModel.
        initializer {
            HomeViewModel(
                application = application,
                repository = application.app.resumeRepository
            )
        }
    }

    /**
     * The resumeId is captured in the initializer's closure, so each factory built here always
     * produces a ViewModel for that one resume.
     */
    fun editor(application: Application, resumeId: Long): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            ResumeEditorViewModel(
                application = application,
                repository = application.app.resumeRepository,
                aiResumeService = application.app.aiResumeService,
                resumeId = resumeId
            )
        }
    }

    fun preview(application: Application, resumeId: Long): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            // Unlike the other two ViewModels, this one is not given the Application, only the
            // repository and the PDF exporter.
            ResumePreviewViewModel(
                repository = application.app.resumeRepository,
                pdfExporter = application.app.pdfExporter,
                resumeId = resumeId
            )
        }
    }
}
