/*
 * Static facade over one shared PDFUtilLogic instance, which does the wrapping and joining of
 * PDFs. createPdfSheet itself sorts content into a PdfSheet, and wrapAsPDF runs it before
 * wrapping.
 */
package com.evtavan.bof.midoffice.helper;

public final class PDFUtil{

	private static final PDFUtilLogic LOGIC = new PDFUtilLogic();

	public static byte[] wrapAsPDF(String strFooter, PDFContent... parts) throws Exception{
		return wrapAsPdf(strFooter, createPdfSheet(parts));
	}

	public static byte[] wrapAsPdf(String strFooter, PdfSheet... sheets) throws Exception{
		return LOGIC.wrapAsPdf(strFooter, sheets);
	}

	public static byte[] joinPdf(byte[]... pdfList) throws Exception{
		return LOGIC.joinPdf(pdfList);
	}
	
	/**
	 * A null array gives an empty sheet; null elements and any content that is neither a PDFImage
	 * nor a PDFContentPart are dropped without notice.
	 */
	public static PdfSheet createPdfSheet(PDFContent... parts){
		PdfSheet sheet = new PdfSheet();
		if(parts != null){
			for(PDFContent part:parts){
				if(part instanceof PDFImage){
					sheet.getImages().add((PDFImage)part);
				}else if(part instanceof PDFContentPart){
					sheet.getTextParts().add((PDFContentPart)part);
				}
			}
		}
		return sheet;
	}

	private PDFUtil(){
	}

}
