package com.evtavan.bof.midoffice.trace;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Определяет элемент данных, который может быть сохранен
 */
public interface TraceItem{
    /**
     * Предоставляет идентификатор записи
     *
     * @return идентификатор записи
     */
    String getId();

    /**
     * Записывает данные в поток
     * @param strm поток для записи
     * @throws IOException в случае ошибки ввода-вывода
     */
    void write(OutputStream strm) throws IOException;
}
