/*
 * Renders every page of a PDF file into one tall bitmap and shows it in a TouchImageView, zoomed
 * to fit the width. The constructor opens the file read-only and builds the PdfRenderer at once,
 * so a file that cannot be opened makes construction fail. displayAllPages draws from that
 * renderer, and closeRenderer releases it.
 */
package com.eltetra.archerfish.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.ui.components.views.TouchImageView

import java.io.File
import java.io.IOException

class PdfRendererHelper(pdfFile: File, private val imageView: TouchImageView) {
    private val logger = Logger(PdfRendererHelper::class.simpleName, false)

    /**
     * If PdfRenderer rejects the descriptor, the descriptor is closed before rethrowing; an
     * IOException from either step ends up wrapped in a RuntimeException.
     */
    private val renderer: PdfRenderer = try {
        val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        logger.d("fileDescriptor = $fileDescriptor")
        try {
            PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            fileDescriptor.close()
            throw e
        }
    } catch (e: IOException) {
        throw RuntimeException("Error opening PDF file", e)
    }

    fun displayAllPages() {
        if (renderer.pageCount == 0) {
            logger.e("No pages in PDF")
            return
        }

        // Determina altezza e larghezze totali
        var maxWidth = 0
        var totalHeight = 0

        // Calculate max dimensions
        for (i in 0 until renderer.pageCount) {
            val page = renderer.openPage(i)
            maxWidth = maxWidth.coerceAtLeast(page.width)
            totalHeight += page.height
            page.close()
        }

        logger.d("pageCount = ${renderer.pageCount} | maxWidth = ${maxWidth} | totalHeight = ${totalHeight}")
        // Create bitmap
        val bitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE) // Sfondo bianco

        // Draw all pages
        var currentY = 0
        for (i in 0 until renderer.pageCount) {
            renderer.openPage(i).run {
                val pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                render(pageBitmap, null, null,  PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // Pages are stacked at x 0, so with pages 600 and 800 wide and 1000 high the
                // bitmap is 800 by 2000, and the narrower page leaves white on its right.
                canvas.drawBitmap(pageBitmap, 0f, currentY.toFloat(), null)
                currentY += height
                close()
            }
        }

        // Set image and calculate initial zoom
        imageView.setImageBitmap(bitmap)
        imageView.scaleType = ImageView.ScaleType.CENTER

        // Calculate zoom to fit the width
        imageView.post {
            if (imageView.width > 0 && maxWidth > 0) {
                logger.d("imageView.width = ${imageView.width} | maxWidth = ${maxWidth}")
                val scale = imageView.width.toFloat() / maxWidth

                imageView.setMinZoom(scale * 0.5f)
                imageView.setMaxZoom(scale * 3f)
                imageView.setZoom(scale)
                imageView.setScrollPosition(0f,0f)
                logger.d("Zoom set to $scale")
            }
        }
    }

    fun closeRenderer() {
        try {
            renderer.close()
        } catch (e: Exception) {
            logger.e("Error closing renderer ${e.localizedMessage}")
        }
    }
}
