/*
 * Holds one page's images and text parts in mutable lists that callers fill by adding to the
 * returned lists.
 */
package com.evtavan.bof.midoffice.helper;

import java.util.ArrayList;
import java.util.List;

public class PdfSheet {
	private final List<PDFImage> images = new ArrayList<>();
	private final List<PDFContentPart> textParts = new ArrayList<>();
	
	public List<PDFImage> getImages() {
		return images;
	}

	public List<PDFContentPart> getTextParts() {
		return textParts;
	}

}
