package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

/**
 * Базовый блок для шаблона понимающего простейшие, но конструкции.
 * Используется в TPT-процессоре
 */
abstract class Block implements Serializable{
    /**
     * Blocks are Serializable because a parsed Template, and the engine cache holding it, may be
     * serialized whole.
     */
    private static final long serialVersionUID = -5220625259420935254L;

    /**
     * Преобразует блок в текст
     *
     * @param ctx контекст шаблона
     * @param out выходной поток                    
     */
    abstract void render(Map<String, Object> ctx, Appendable out) throws IOException;
}
