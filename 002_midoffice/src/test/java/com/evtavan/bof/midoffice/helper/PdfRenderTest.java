/*
 * Renders PDFs through PDFUtil and inspects the raw content streams. text and image build parts
 * with fixed size, spacing and width; content decodes a page stream as ISO-8859-1, one char per
 * byte, and appends every form XObject listed in the page resources. textStart pulls the y offset
 * of the first text matrix placed at x 27.
 */
package com.evtavan.bof.midoffice.helper;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.*;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.util.regex.Pattern;

import org.junit.Test;

public class PdfRenderTest {

	static PDFContentPart text(String text, boolean boldBoxed) {
		PDFContentPart result = new PDFContentPart();
		result.setText(text);
		result.setFontSize(9);
		result.setCharacterSpacing(1.5f);
		result.setBold(boldBoxed);
		result.setBorder(boldBoxed);
		return result;
	}

	static PDFImage image(Position position, float height) throws Exception {
		PDFImage result = new PDFImage();
		result.setData(PdfRenderTest.class.getResourceAsStream("einstein.jpg").readAllBytes());
		result.setWidth(100);
		result.setHeight(height);
		result.setPosition(position);
		return result;
	}

	/** Content of the page and of the pages it imports. */
	static String content(PdfReader reader, int page) throws Exception {
		String result = new String(reader.getPageContent(page), "ISO-8859-1");
		PdfDictionary forms = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		for (Object name : forms.getKeys())
			if (PdfReader.getPdfObject(forms.get((PdfName) name)) instanceof PRStream form && PdfName.FORM.equals(form.get(PdfName.SUBTYPE)))
				result += new String(PdfReader.getStreamBytes(form), "ISO-8859-1");
		return result;
	}

	static String textStart(PdfReader reader, int page) throws Exception {
		// If no such text matrix exists, replaceAll returns the whole content unchanged and the
		// comparison fails.
		return content(reader, page).replaceAll("(?s).*?1 0 0 1 27 ([\\d.]+) Tm.*", "$1");
	}

	@Test
	public void wrapsTextAndImagesAndJoinsPages() throws Exception {
		byte[] pdf = PDFUtil.wrapAsPDF("Footer 22", text("Plain one\nPlain two", false), text("Bold boxed", true),
				image(Position.TOP_LEFT, 115));
		PdfReader reader = new PdfReader(pdf);
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		for (String expected : new String[] { "Plain one", "Plain two", "Bold boxed", "Footer 22" })
			assertTrue(text, text.contains(expected));
		String page = content(reader, 1);
		// 1.5 Tc is the character spacing set in text, and a line-to operator comes from the
		// border, which must be drawn outside every BT..ET text block.
		assertTrue(page.contains("1.5 Tc") && page.contains(" l\n"));
		assertFalse("no path inside a text block", Pattern.compile("(?s)BT\n.*?ET\n").matcher(page).results().anyMatch(m -> m.group().contains(" l\n")));
		reader = new PdfReader(PDFUtil.joinPdf(pdf, PDFUtil.wrapAsPDF("f", text("Second", false))));
		assertEquals(2, reader.getNumberOfPages());
		// The 115-high top-left image moves the text start from 817.5 down to 702.5.
		assertEquals("702.5", textStart(reader, 1));
		assertEquals("817.5", textStart(reader, 2));
	}

	@Test
	public void imagesMoveTheTextDown() throws Exception {
		// Right-side images push text down too: 40 + 60 = 100 below 817.5 gives 717.5.
		assertEquals("717.5", textStart(new PdfReader(PDFUtil.wrapAsPDF("f", text("Text", false),
				image(Position.TOP_RIGHT, 40), image(Position.BOTTOM_RIGHT, 60))), 1));
		// An image with no position is drawn at the origin, scaled to 100 by 15.
		assertTrue("no position: at the origin", content(new PdfReader(PDFUtil.wrapAsPDF("f", text("Text", false), image(null, 15))), 1).contains("100 0 0 15 0 0 cm"));
	}
}
