package com.evtavan.bof.midoffice.trace;

import java.io.File;
import java.io.Serializable;

/**
 * Политика обработки данных трассы - метод вызывается после того, как имеющиеся данные записаны на диск,
 * дополнительно определять, куда будут писаться следующие данные
 */
public interface TraceDataPolicy extends Serializable{
    /**
     * Применяет политику обработки данных трассы
     * @param folder пока используемый каталог
     * @return каталог, в который следует писать дополнительные данные
     */
    File apply(File folder);
}
