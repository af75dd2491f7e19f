/*
 * Page corners that embedImage uses to anchor an image, offset by its margins.
 */
package com.evtavan.bof.midoffice.helper;

public enum Position {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
