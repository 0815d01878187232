/*
 * Stand-in for Android's PDF renderer (not app code). Robolectric has no working
 * android.graphics.pdf.PdfDocument: it has no native document, so startPage throws and writeTo
 * writes nothing. This shadow, registered for every run in robolectric.properties, gives each page
 * a real Canvas on a bitmap (drawn for real under native graphics) and writes the finished pages as
 * a PDF through Apache PDFBox, one image per page at the page's size.
 */
package com.altarix.pro.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val finished = mutableListOf<Pair<PdfDocument.PageInfo, Bitmap>>()
    private val open = mutableMapOf<PdfDocument.Page, Bitmap>()

    /**
     * Unlike Android's PdfDocument, which throws while another page is open, this stub allows
     * several open pages.
     */
    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        // Drawn at twice the page's point size so the text stays sharp in the written PDF.
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth * SCALE, pageInfo.pageHeight * SCALE, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap).apply { scale(SCALE.toFloat(), SCALE.toFloat()) }
        val page = ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo),
        )
        open[page] = bitmap
        return page
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        finished += page.info to checkNotNull(open.remove(page)) { "page not started" }
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        PDDocument().use { pdf ->
            finished.forEach { (info, bitmap) ->
                val page = PDPage(PDRectangle(info.pageWidth.toFloat(), info.pageHeight.toFloat()))
                pdf.addPage(page)
                // Each page is written as one image, so unlike Android's output its text is not
                // selectable.
                val image = LosslessFactory.createFromImage(pdf, bitmap.toBufferedImage())
                PDPageContentStream(pdf, page).use {
                    it.drawImage(image, 0f, 0f, info.pageWidth.toFloat(), info.pageHeight.toFloat())
                }
            }
            pdf.save(out)
        }
    }

    @Implementation
    fun close() {
        open.clear()
        finished.clear()
    }

    private fun Bitmap.toBufferedImage(): BufferedImage {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        return BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply {
            setRGB(0, 0, width, height, pixels, 0, width)
        }
    }

    private companion object {
        const val SCALE = 2
    }
}
