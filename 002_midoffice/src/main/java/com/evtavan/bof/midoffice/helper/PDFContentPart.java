/*
 * Mutable text fragment that PDFUtil.createPdfSheet files under a sheet's text parts. It carries
 * the text, a font size, character spacing and border and bold flags; the flags start false and
 * the floats start at zero when not set.
 */
package com.evtavan.bof.midoffice.helper;

public class PDFContentPart implements PDFContent{
	private String text;
	private float fontSize;
	private float characterSpacing;
	private boolean border = false;
	private boolean bold = false;

	public String getText() {
		return text;
	}
	public void setText(String value) {
		this.text = value;
	}
	public float getFontSize() {
		return fontSize;
	}
	public void setFontSize(float value) {
		this.fontSize = value;
	}
	public float getCharacterSpacing() {
		return characterSpacing;
	}
	public void setCharacterSpacing(float value) {
		this.characterSpacing = value;
	}
	public boolean isBorder() {
		return border;
	}
	public void setBorder(boolean border) {
		this.border = border;
	}
	public boolean isBold() {
		return bold;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
}
