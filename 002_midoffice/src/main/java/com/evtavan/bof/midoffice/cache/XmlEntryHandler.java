/*
 * Lets DOM elements serve as cache keys or values. Writing runs the element through a transformer
 * into bytes and stores the byte array as one object. Reading parses those bytes into a new
 * document and returns its root element, normalized. Hashing walks the whole subtree, and equality
 * uses the DOM node comparison.
 */
package com.evtavan.bof.midoffice.cache;

import com.evtavan.xtrip.common.util.XmlUtil;
import com.evtavan.xtrip.common.xml.DocumentBuilderHelper;
import com.evtavan.xtrip.common.xml.XUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class XmlEntryHandler implements CacheEntryHandler<Element>{

	private static final long serialVersionUID = 8600840685684304818L;

	/**
	 * Сериализация XML
	 * 
	 * @param elm
	 * @return
	 * @throws IOException
	 */
	private static byte[] elm2bytes(Element elm) throws IOException{
		ByteArrayOutputStream strm = new ByteArrayOutputStream();
		try{
			XUtil.getTransformer().transform(new DOMSource(elm), new StreamResult(strm));
		}catch (Exception err){
			// Any transformer failure is rethrown as an IOException that carries the cause's text
			// in its message.
			throw new IOException("failed serializing element, error - " + err);
		}
		return strm.toByteArray();
	}

	/**
	 * Десериализация XML
	 * 
	 * @param bytes
	 * @return
	 * @throws IOException
	 */
	private static Element bytes2elm(byte[] bytes) throws IOException{
		try{
			return DocumentBuilderHelper.parse(XUtil.createSource(new ByteArrayInputStream(bytes)))
					.getDocumentElement();
		}catch (Exception err){
			throw new IOException("failed de-serializing element, error - " + err);
		}
	}

	private static int computeNodeHashCode(Node node){
		if (node == null){
			return 0;
		}
		// The node name and value hashes are XORed with each child's hash, recursively. Identical
		// children cancel out: for example, two equal text children together contribute 0.
		int result = node.getNodeName().hashCode();
		String value = node.getNodeValue();
		if (value != null){
			result ^= value.hashCode();
		}
		NodeList children = node.getChildNodes();
		int len = children.getLength();
		for (int i = 0; i < len; i++){
			result ^= computeNodeHashCode(XmlUtil.safeGetNode(children, i));
		}
		return result;
	}

	@Override
	public boolean equals(Element value1, Element value2){
		// value1 must not be null. isEqualNode compares names, values, attributes and children in
		// order.
		return value1.isEqualNode(value2);
	}

	@Override
	public int getHashCode(Element value){
		return computeNodeHashCode(value);
	}

	@Override
	public Element read(ObjectInputStream strm) throws IOException, ClassNotFoundException{
		Element result = bytes2elm((byte[]) strm.readObject());
		// Normalizing merges adjacent text nodes and removes empty ones in the parsed tree.
		result.normalize();
		return result;
	}

	@Override
	public void write(ObjectOutputStream strm, Element data) throws IOException{
		strm.writeObject(elm2bytes(data));
	}
}
