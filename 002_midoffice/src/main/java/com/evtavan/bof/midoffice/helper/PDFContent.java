/*
 * Marker type with no members; PDFUtil.createPdfSheet uses it to sort content into a sheet's
 * images or text parts.
 */
package com.evtavan.bof.midoffice.helper;

public interface PDFContent{
}
