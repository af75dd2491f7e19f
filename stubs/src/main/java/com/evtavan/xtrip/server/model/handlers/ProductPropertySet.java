// Stand-in for the xtrip platform (host): rule properties of a product.
package com.evtavan.xtrip.server.model.handlers;

public class ProductPropertySet {
}
