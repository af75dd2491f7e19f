/*
 * Mutable image entry that PDFUtil.createPdfSheet files under a sheet's images. It holds raw data
 * bytes, width, height, X and Y margins and a Position. Nothing here checks the values: unset
 * floats stay zero, and data and position stay null.
 */
package com.evtavan.bof.midoffice.helper;

public class PDFImage implements PDFContent{
	private byte[] data;
	private float width;
	private float height;
	private float marginX;
	private float marginY;
	private Position position;

	public byte[] getData() {
		return data;
	}
	public void setData(byte[] value) {
		this.data = value;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float value) {
		this.width = value;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float value) {
		this.height = value;
	}
	public float getMarginX() {
		return marginX;
	}
	public void setMarginX(float value) {
		this.marginX = value;
	}
	public float getMarginY() {
		return marginY;
	}
	public void setMarginY(float value) {
		this.marginY = value;
	}
	public Position getPosition() {
		return position;
	}
	public void setPosition(Position value) {
		this.position = value;
	}
	
}
