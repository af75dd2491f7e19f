/*
 * Serialises a collection of documents as one pretty-printed XML trace. The root "documents"
 * element carries the time of writing, and each document becomes a "document" element with name
 * and title attributes and its content in a CDATA section. The file name given at construction
 * serves as the trace id, which the tracer uses as the output file name.
 */
package com.evtavan.bof.midoffice.trace;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.xml.XSUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Трассировка списка документов
 */
public class DocumentTraceItem implements TraceItem {
    private static Logger log = LoggerFactory.getLogger(DocumentTraceItem.class);
    private final String fileName;
    private final Collection<Document> documents;

    /**
     * Конструктор
     *
     * @param fileName   имя, под которым проходит трассировка
     * @param documents  документы
     */
    public DocumentTraceItem(String fileName, Collection<Document> documents){
        this.fileName = fileName;
        this.documents = documents;
    }
    /**
     * Предоставляет идентификатор записи
     *
     * @return идентификатор записи
     */
    @Override
    public String getId() {
        return fileName;
    }
    /**
     * Записывает данные в поток
     *
     * @param strm поток для записи
     * @throws IOException - в случае проблем
     */
    @Override
    public void write(OutputStream strm) throws IOException {
        // Created on each call, since SimpleDateFormat instances are not thread-safe; the pattern
        // gives millisecond precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            XMLStreamWriter writer = XSUtil.wrapForPrettyPrinting(XSUtil.getXMLOutputFactory().createXMLStreamWriter(strm));
            try {
            writer.writeStartDocument();
            writer.writeStartElement("documents");
            writer.writeAttribute("date", sdf.format(new Date()));
                for (Document document : documents) {
                    writeDocument(writer, document);
                }
            writer.writeEndElement();
            writer.writeEndDocument();
            } finally {
                // Closing in finally releases the writer even when writing one of the documents
                // fails part way.
                writer.close();
            }
        } catch (XMLStreamException e) {
            log.error("stream exception", e);
            throw Xeption.forDeveloper("xmlstream exception", e);
        }
    }

    private void writeDocument(XMLStreamWriter writer, Document document) throws XMLStreamException {
        writer.writeStartElement("document");
        writer.writeAttribute("name", MiscUtil.guarded(document.getName()));
        writer.writeAttribute("title", MiscUtil.guarded(document.getTitle()));
        // The content bytes are decoded with the platform default charset.
        writer.writeCData(new String(document.getContent()));
        writer.writeEndElement();

    }
}
