package com.evtavan.bof.midoffice.helper;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.InputStream;
import java.util.Collections;

import org.junit.Test;

public class PdfRenderTest {

	static PDFContentPart text(String text, boolean bold, boolean border) {
		PDFContentPart result = new PDFContentPart();
		result.setText(text);
		result.setFontSize(9);
		result.setCharacterSpacing(1);
		result.setBold(bold);
		result.setBorder(border);
		return result;
	}

	static PDFImage image(Position position, float height) throws Exception {
		PDFImage result = new PDFImage();
		try (InputStream in = PdfRenderTest.class.getResourceAsStream("einstein.jpg")) {
			result.setData(in.readAllBytes());
		}
		result.setWidth(100);
		result.setHeight(height);
		result.setMarginX(10);
		result.setMarginY(10);
		result.setPosition(position);
		return result;
	}

	/** The text matrix that starts the text of the page or of the first page it imports. */
	static String textStart(PdfReader reader, int page) throws Exception {
		String content = new String(reader.getPageContent(page), "ISO-8859-1");
		PdfDictionary forms = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		for (Object name : forms == null ? Collections.emptySet() : forms.getKeys())
			if (PdfReader.getPdfObject(forms.get((PdfName) name)) instanceof PRStream form && PdfName.FORM.equals(form.get(PdfName.SUBTYPE)))
				content += new String(PdfReader.getStreamBytes(form), "ISO-8859-1");
		return content.replaceAll("(?s).*?1 0 0 1 27 ([\\d.]+) Tm.*", "$1");
	}

	static String textStart(byte[] pdf) throws Exception {
		return textStart(new PdfReader(pdf), 1);
	}

	@Test
	public void wrapsTextAndImagesAndJoinsPages() throws Exception {
		byte[] pdf = PDFUtil.wrapAsPDF("Footer 22", text("Plain one\nPlain two", false, false),
				text("Bold boxed", true, true), image(Position.TOP_LEFT, 115));
		PdfReader reader = new PdfReader(pdf);
		assertEquals(1, reader.getNumberOfPages());
		assertEquals(842, reader.getPageSize(1).getHeight(), 0.01);
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		for (String expected : new String[] { "Plain one", "Plain two", "Bold boxed", "Footer 22" })
			assertTrue(text, text.contains(expected));
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		assertTrue(content, content.contains(" l\n"));
		assertTrue(content, content.contains("Do"));

		byte[] joined = PDFUtil.joinPdf(pdf, PDFUtil.wrapAsPDF("Footer 2", text("Second", false, false)));
		reader = new PdfReader(joined);
		assertEquals(2, reader.getNumberOfPages());
		assertEquals("702.5", textStart(reader, 1));
		assertEquals("817.5", textStart(reader, 2));
	}

	@Test
	public void imagesMoveTheTextDown() throws Exception {
		PDFContentPart part = text("Text", false, false);
		assertEquals("817.5", textStart(PDFUtil.wrapAsPDF("f", part)));
		assertEquals("702.5", textStart(PDFUtil.wrapAsPDF("f", part, image(Position.TOP_RIGHT, 115))));
		assertEquals("717.5", textStart(PDFUtil.wrapAsPDF("f", part, image(Position.TOP_LEFT, 40),
				image(Position.BOTTOM_RIGHT, 60))));
	}
}
