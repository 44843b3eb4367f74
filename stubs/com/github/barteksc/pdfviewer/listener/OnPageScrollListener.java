/*
 * Stand-in for android-pdf-viewer (see PDFView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {

    void onPageScrolled(int page, float positionOffset);
}
