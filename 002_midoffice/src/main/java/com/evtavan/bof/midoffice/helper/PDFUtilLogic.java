/*
 * Builds PDF bytes with the iText (com.lowagie) API in two ways: wrapAsPdf lays out sheets of text
 * parts and images, one page per sheet, and joinPdf copies every page of several PDFs into one
 * document. In wrapAsPdf, a sheet's total image height pushes its text start down. Its text parts
 * are drawn line by line inside one text block, optional borders go on the under-content layer,
 * and images are placed by corner once the text block is closed. Both public methods write into an
 * in-memory buffer and swap the thread's context class loader for the call, restoring it in a
 * finally block.
 */
package com.evtavan.bof.midoffice.helper;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class PDFUtilLogic {
    /**
     * X coordinate where every text line starts; the border's left edge is derived from it.
     */
    private static final float LEFT_MARGIN = 27;
    /**
     * Vertical drop applied before each drawn line, so a part of n lines spans n times this
     * height.
     */
    private static final float LINE_HEIGHT = 11.525f;
    /**
     * Padding added around a bordered text part on the left, right and vertical sides.
     */
    private static final float FRAME_MARGIN = 5;

    /**
     * Renders each sheet on its own page with a non-bordered, unnumbered footer. Text starts at
     * 817.5 minus the sheet's total image height; for one image 115 high the start is 702.5, and
     * the first line sits at 690.975.
     */
    public byte[] wrapAsPdf(String strFooter, PdfSheet... sheets) throws Exception {
        // The caller's loader is saved so the finally block can put it back even when rendering
        // throws.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(PDFUtil.class.getClassLoader());
        ByteArrayOutputStream byteOut = null;
        OutputStream out = null;
        try {
            byteOut = new ByteArrayOutputStream(1024);
            out = new BufferedOutputStream(byteOut);
            BaseFont bf = createFont("com/evtavan/bof/midoffice/helper/fonts/DejaVuSansMono.ttf");
            BaseFont bold = createFont("com/evtavan/bof/midoffice/helper/fonts/DejaVuSansMono-Bold.ttf");
            Rectangle docRect = new Rectangle(595f, 842f);
            Document document = new Document(docRect);
            PdfWriter pdfWriter = PdfWriter.getInstance(document, out);
            pdfWriter.setFullCompression();
            // Keeps document.close() from closing the buffer stream, so toByteArray can still be
            // read; the finally block closes the streams instead.
            pdfWriter.setCloseStream(false);
            HeaderFooter footer = new HeaderFooter(new Phrase(strFooter, new Font(bf, 8)), false);
            footer.setBorder(Rectangle.NO_BORDER);
            document.setFooter(footer);
            document.open();
            PdfContentByte cb = pdfWriter.getDirectContent();
            for (final PdfSheet sheet : sheets) {
                document.newPage();
                cb.beginText();
                float imgHeight = calculateTotalImageHeight(sheet);
                cb.setTextMatrix(LEFT_MARGIN, 817.5f - imgHeight);
                // ypos is lowered in step with each moveText, so after a part it marks that part's
                // last baseline for the border.
                float ypos = pdfWriter.getVerticalPosition(true);
                for (final PDFContentPart textPart : sheet.getTextParts()) {
                    cb.setFontAndSize(getFont(bf, bold, textPart),
                            textPart.getFontSize());
                    cb.setCharacterSpacing(textPart
                            .getCharacterSpacing());
                    // Splits on CRLF or LF; String.split drops trailing empty strings, so "a\nb\n"
                    // gives two lines and a 23.05 drop.
                    final String[] lines = textPart.getText()
                            .split("(\r\n|\n)");
                    // Top of the current part, taken before its lines move ypos down.
                    float posBegin = ypos;
                    for (final String line : lines) {
                        // moveText is relative, so each line drops one LINE_HEIGHT below the
                        // previous one before it is shown.
                        cb.moveText(0, -LINE_HEIGHT);
                        ypos += -LINE_HEIGHT;
                        cb.showText(line);
                    }
                    // The border coordinates are shifted down by the image height, the same offset
                    // that was applied to the text start. It is drawn on the content under the
                    // text, since path operators are not allowed inside the text block.
                    if (textPart.isBorder()) {
                        addBorder(document, pdfWriter.getDirectContentUnder(), ypos - imgHeight, posBegin
                                - imgHeight);
                    }
                }
                // Images are drawn only after the text object is closed, since an image cannot be
                // placed inside a text block.
                cb.endText();
                for (final PDFImage image : sheet.getImages()) {
                    embedImage(image, cb, docRect.getWidth(),
                            docRect.getHeight());
                }
            }
            // Closing writes the rest of the document; the bytes are read only after this.
            document.close();
            return byteOut.toByteArray();
        }
        finally {
            IOUtils.closeQuietly(byteOut);
            IOUtils.closeQuietly(out);
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Returns 0 for a null sheet or a null image list, otherwise the sum of the images' heights.
     */
    protected float calculateTotalImageHeight(PdfSheet sheet) {
        if (sheet == null) {
            return 0;
        }
        List<PDFImage> images = sheet.getImages();
        if (images == null) {
            return 0;
        }
        float sum = 0;
        for (PDFImage img : images) {
            sum += img.getHeight();
        }
        return sum;
    }

    /**
     * Selects the bold font for parts flagged bold and the regular font otherwise.
     */
    protected BaseFont getFont(BaseFont bf, BaseFont bold,
            PDFContentPart textPart) {
        if (textPart.isBold()) {
            return bold;
        }
        else {
            return bf;
        }
    }

    /**
     * Loads a font with Identity-H encoding and embeds it, so the output does not depend on the
     * reader's installed fonts.
     */
    protected BaseFont createFont(String path) throws DocumentException,
    IOException {
        return BaseFont.createFont(path, BaseFont.IDENTITY_H,
                BaseFont.EMBEDDED);
    }

    /**
     * Strokes a closed rectangle from LEFT_MARGIN - FRAME_MARGIN to page width - FRAME_MARGIN,
     * between ypos and posBegin, both raised by FRAME_MARGIN. On a 595-wide page the horizontal
     * edges run from x=22 to x=590.
     */
    protected void addBorder(Document document, PdfContentByte cb, float ypos,
            float posBegin) {
        cb.moveTo(LEFT_MARGIN - FRAME_MARGIN, posBegin + FRAME_MARGIN);
        cb.lineTo(document.getPageSize().getWidth() - FRAME_MARGIN, posBegin
                + FRAME_MARGIN);
        cb.lineTo(document.getPageSize().getWidth() - FRAME_MARGIN, ypos
                + FRAME_MARGIN);
        cb.lineTo(LEFT_MARGIN - FRAME_MARGIN, ypos + FRAME_MARGIN);
        cb.lineTo(LEFT_MARGIN - FRAME_MARGIN, posBegin + FRAME_MARGIN);
        cb.stroke();
    }

    /**
     * Appends every page of each input PDF, in argument order, onto new 595 by 842 pages, each
     * placed at the origin. Unlike wrapAsPdf, it sets no footer and no full compression.
     */
    public byte[] joinPdf(byte[]... pdfList) throws Exception {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(PDFUtil.class.getClassLoader());
        ByteArrayOutputStream byteOut = null;
        OutputStream out = null;
        try {
            byteOut = new ByteArrayOutputStream(1024);
            out = new BufferedOutputStream(byteOut);
            Rectangle docRect = new Rectangle(595f, 842f);
            Document document = new Document(docRect);
            PdfWriter pdfWriter = PdfWriter.getInstance(document, out);
            pdfWriter.setCloseStream(false);
            document.open();
            PdfContentByte cb = pdfWriter.getDirectContent();
            for (byte[] pdf : pdfList) {
                PdfReader reader = new PdfReader(pdf);
                int pageCount = reader.getNumberOfPages();
                // PdfReader page numbers start at 1, so the loop runs through pageCount inclusive.
                for (int pageNum = 1; pageNum <= pageCount; pageNum++) {
                    PdfImportedPage page = pdfWriter.getImportedPage(reader, pageNum);
                    document.newPage();
                    cb.addTemplate(page, 0, 0);
                }
            }
            document.close();
            return byteOut.toByteArray();
        }
        finally {
            IOUtils.closeQuietly(byteOut);
            IOUtils.closeQuietly(out);
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Skips images with no data. Otherwise it scales the image to getWidth by getHeight via the
     * transform and anchors it to a corner. For TOP_RIGHT on a 595 by 842 page with a 100 by 115
     * image and margins of 10, x is 485 and y is 717.
     */
    private void embedImage(final PDFImage image, final PdfContentByte cb,
            float pageWidth, float pageHeight) throws Exception {
        if (image == null || image.getData() == null
                || image.getData().length == 0) {
            return;
        }
        final Image img = Image.getInstance(image.getData());
        // If getPosition() is null or matches none of the four cases, the image is drawn at the origin.
        float x = 0, y = 0;
        if (image.getPosition() != null) switch (image.getPosition()) {
        case TOP_LEFT:
            x = image.getMarginX();
            y = pageHeight - image.getHeight() - image
                    .getMarginY();
            break;
        case TOP_RIGHT:
            x = pageWidth - image.getWidth() - image.getMarginX();
            y = pageHeight - image.getHeight() - image
                    .getMarginY();
            break;
        case BOTTOM_LEFT:
            x = image.getMarginX();
            y = image.getMarginY();
            break;
        case BOTTOM_RIGHT:
            x = pageWidth - image.getWidth() - image.getMarginX();
            y = image.getMarginY();
            break;
        }
        cb.addImage(img, image.getWidth(), 0, 0,
                image.getHeight(), x, y, false);
    }
}
