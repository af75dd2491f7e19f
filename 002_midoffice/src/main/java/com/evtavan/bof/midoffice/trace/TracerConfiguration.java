package com.evtavan.bof.midoffice.trace;

import com.evtavan.xtrip.common.util.BeanBase;

import java.io.File;

/**
 * Конфигурация для сохранения трассировки
 */
public class TracerConfiguration extends BeanBase{
    private static final long serialVersionUID = -8157681313025517444L;
    /**
     * Минимальный интервал, с которым следует выстраивать трассировку в сек.
     */
    public static final int INTERVAL_MIN = 3;
    /**
     * Interval in seconds, never below INTERVAL_MIN.
     */
    private int interval = INTERVAL_MIN;
    private File folder;
    private TraceDataPolicy policy;
    /**
     * Возвращает интервал, с которым следует выстраивать трассировку в сек.
     *
     * @return интервал, с которым следует выстраивать трассировку в сек.
     */
    public int getInterval(){
        return interval;
    }
    /**
     * Задает интервал, с которым следует выстраивать трассировку в сек.
     *
     * @param value интервал, с которым следует выстраивать трассировку в сек.
     */
    public void setInterval(int value) {
        // Values below 3, including zero or negative, are raised to 3 before listeners are told.
        int old = interval;
        interval = value;
        if (interval < INTERVAL_MIN) {
            interval = INTERVAL_MIN;
        }
        // Each setter fires a property change, which makes a Tracer holding this configuration
        // restart its timer.
        firePropertyChange("interval", old, interval);
    }
    /**
     * Путь к папке, в которой следует сохранять файлы с трассировкой
     *
     * @return путь к папке, в которой следует сохранять файлы с трассировкой
     */
    public File getFolder(){
        return folder;
    }
    /**
     * Путь к папке, в которой следует сохранять файлы с трассировкой
     *
     * @param value путь к папке, в которой следует сохранять файлы с трассировкой
     */
    public void setFolder(File value) {
        File old = folder;
        folder = value;
        firePropertyChange("folder", old, folder);
    }
    /**
     * Определяет действия с каталогом трассировки после каждой записи(например ограничение на количество файлов)
     *
     * @return действия с каталогом трассировки после каждой записи(например ограничение на количество файлов)
     */
    public TraceDataPolicy getPolicy(){
        return policy;
    }
    /**
     * Определяет действия с каталогом трассировки после каждой записи(например ограничение на количество файлов)
     *
     * @param value действия с каталогом трассировки после каждой записи(например ограничение на количество файлов)
     */
    public void setPolicy(TraceDataPolicy value) {
        TraceDataPolicy old = policy;
        policy = value;
        firePropertyChange("policy", old, policy);
    }
}
