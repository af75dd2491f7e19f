package com.evtavan.bof.midoffice.tpt;

import com.evtavan.xtrip.common.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Рендеринг шаблонов(template-processor-tpt)
 */
@SuppressWarnings("WeakerAccess")
public final class TPTEngine implements Serializable{
    private static final long serialVersionUID = -3048341284501896162L;
    /**
     * Parsed templates are cached by name for the engine's lifetime; a changed source is not
     * reread.
     */
    private final Map<String, Template> templates = new HashMap<>();
    private final Resolver resolver;
    public TPTEngine(Resolver r) {
        resolver = r;
    }
    /**
     * Выполняет рендеринг шаблона. Циклических подключений не поддерживаются
     *
     * @param template имя шаблона, интерпретируется {@link Resolver}
     * @param ctx      параметры шаблона
     * @param out      выходной поток
     */
    public void render(String template, Map<String, Object> ctx, Appendable out) throws IOException {
        // Parsing happens inside the synchronized getTemplate, but rendering runs outside the
        // lock.
        getTemplate(template).render(ctx, out);
    }

    /**
     * Synchronized so the cache map is not read and written concurrently; an include resolved
     * during parsing never reenters here because IncludeBlock defers lookup to render time.
     */
    private synchronized Template getTemplate(String template) throws IOException {
        Template result = templates.get(template);
        if (result == null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The stream from the resolver is closed here; a null stream or read failure leaves
            // nothing cached, so the next call retries.
            try (InputStream strm=  resolver.resolve(template)) {
                IoUtil.copyStream(strm, baos, 256);
            }
            // Template sources are always decoded as UTF-8.
            result = new Template(this, new String(baos.toByteArray(), StandardCharsets.UTF_8));
            templates.put(template, result);
        }
        return result;
    }
    /**
     * Описатель функции, преобразующей имя шаблона к потоку, содержащему сам шаблон; Serializable,
     * since the engine holding it may be serialized with its template cache
     */
    public interface Resolver extends Serializable{
        /**
         * Получает содержимое шаблона по имени
         * @param template имя шаблона
         * @return поток с содержимым шаблона
         */
        InputStream resolve(String template);
    }
}
