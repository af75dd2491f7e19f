/*
 * Renders sample PDFs through PDFUtil.wrapAsPDF and writes each one to ./test/<name>.pdf for
 * manual inspection. Nothing is asserted, so the test fails only if rendering or writing throws.
 * The first call passes three text parts with the fourth array slot still null. Then one image is
 * added and rendered once for each corner, reusing the same PDFImage with its position changed
 * between calls.
 */
package com.evtavan.bof.midoffice.helper;

import com.evtavan.xtrip.common.test.TestBase;
import com.evtavan.xtrip.common.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

public class PDFUtilTest extends TestBase {

	private static final String footer = "Test footer";

	@SuppressWarnings("deprecation")
	@Test
	public void wrapAsPDFTest() throws Exception {
		// Sized 4 so the image can fill the last slot after the text-only render.
		PDFContent[] parts = new PDFContent[4];
		PDFContentPart part1 = new PDFContentPart();
		part1.setText("Test text 1.");
		part1.setFontSize(9.5f);
		part1.setCharacterSpacing(1.25f);
		PDFContentPart part2 = new PDFContentPart();
		part2.setText("Test text 2.");
		part2.setFontSize(8.5f);
		part2.setCharacterSpacing(1.25f);
		PDFContentPart part3 = new PDFContentPart();
		part3.setText("Test text 3.");
		part3.setFontSize(7.5f);
		part3.setCharacterSpacing(1.25f);

		parts[0] = part1;
		parts[1] = part2;
		parts[2] = part3;

		writeFile("wrapped-text", PDFUtil.wrapAsPDF(footer, parts));

		// Loaded from a resource next to this class; the stream is closed in finally even if
		// copying fails.
		InputStream strm = this.getClass().getResourceAsStream("einstein.jpg");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			IoUtil.copyStream(strm, baos, 256);
		} finally {
			strm.close();
		}
		PDFImage image = new PDFImage();
		image.setWidth(100);
		image.setHeight(115);
		image.setMarginX(10);
		image.setMarginY(10);
		image.setData(baos.toByteArray());
		
		image.setPosition(Position.TOP_LEFT);
		parts[3] = image;
		writeFile("wrapped-text-image-"+image.getPosition().name(), PDFUtil.wrapAsPDF(footer, parts));

		image.setPosition(Position.TOP_RIGHT);
		writeFile("wrapped-text-image-"+image.getPosition().name(), PDFUtil.wrapAsPDF(footer, parts));
		
		image.setPosition(Position.BOTTOM_LEFT);
		writeFile("wrapped-text-image-"+image.getPosition().name(), PDFUtil.wrapAsPDF(footer, parts));

		image.setPosition(Position.BOTTOM_RIGHT);
		writeFile("wrapped-text-image-"+image.getPosition().name(), PDFUtil.wrapAsPDF(footer, parts));
	}

	/**
	 * Writes the bytes as <name>.pdf, and each corner gets its own file name.
	 */
	private void writeFile(String name, byte[] data) throws IOException {
		// The path is relative to the working directory, and FileOutputStream throws if ./test
		// does not exist.
		File file = new File(String.format("./test/%s.pdf", name));
		OutputStream strm = new FileOutputStream(file);
		try {
			strm.write(data);
		} finally {
			strm.close();
		}
		log.debug("PDF data written to file " + file);
	}
}
