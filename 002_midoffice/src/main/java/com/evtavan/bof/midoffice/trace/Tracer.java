package com.evtavan.bof.midoffice.trace;

import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Класс, осуществляющий трассировку произвольных данных в файлы в заданном каталоге
 */
public class Tracer{
    /**
     * Items are queued by trace() and written to files by a daemon timer every configured
     * interval; nothing is written until a configuration with a folder is set.
     */
    final Logger log = LoggerFactory.getLogger(getClass());
    private TracerConfiguration configuration;
    private Timer timer;
    /**
     * Only used to give timer threads distinct names.
     */
    private static int lastId = 0;
    private final List<QueueItem> queue = new LinkedList<>();
    private boolean processing;
    private final PropertyChangeListener configurationChangeListener = evt -> configurationChanged();

    /**
     * Завершить работу со всеми остановками и финализациями
     */
    public void dispose() {
        // The timer is stopped first so no scheduled run races the final flush below, and the
        // listener is detached so a later property change starts no timer; setConfiguration
        // attaches it again.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (configuration != null) {
                configuration.removePropertyChangeListener(configurationChangeListener);
            }
        }
        // Flushes items still queued, since the daemon timer thread would not finish them at
        // shutdown.
        processQueue();
        log.debug("disposed");
    }
    /**
     * Конфигурация трассировщика, изменение значения вступает в действие через какое-то время
     *
     * @return конфигурация трассировщика
     */
    public TracerConfiguration getConfiguration(){
        return configuration;
    }
    /**
     * Конфигурация трассировщика, изменение значения вступает в действие через какое-то время
     *
     * @param value конфигурация трассировщика
     */
    public void setConfiguration(TracerConfiguration value) {
        // The listener is moved to the new configuration, so later property changes restart the
        // timer.
        if (configuration != null) {
            configuration.removePropertyChangeListener(configurationChangeListener);
            configuration = null;
        }
        configuration = value;
        if (configuration != null) {
            configuration.addPropertyChangeListener(configurationChangeListener);
        }
        configurationChanged();
    }

    /**
     * Restarts the timer so a changed interval or folder takes effect at the next tick.
     */
    synchronized void configurationChanged() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        startNewTimer();
    }

    /**
     * Сохраняет некоторые данные
     *
     * @param items данные
     */
    public void trace(TraceItem... items){
        // Only enqueues; writing happens later on the timer thread or in dispose.
        QueueItem queueItem = new QueueItem(items);
        synchronized(queue) {
            queue.add(queueItem);
        }
    }

    private void startNewTimer() {
        // Without a folder, or if it cannot be created, no timer runs and queued items pile up.
        if (configuration == null || configuration.getFolder() == null) {
            return;
        }
        if (!configuration.getFolder().isDirectory()) {
            if (configuration.getFolder().mkdirs()) {
            } else {
                log.warn(String.format("failed creating folder %s, tracing disabled", configuration.getFolder()));
                return;
            }
        }
        timer = new Timer("log-tracer-" + (lastId++), true);
        // First run and period are both the interval in seconds, e.g. 3 gives 3000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                TraceDataPolicy policy = getConfiguration().getPolicy();
                // The policy runs again after writing, so for FilesLimitPolicy the file count is
                // checked both before and after each batch.
                if (processQueue() > 0 && policy != null) {
                    policy.apply(getConfiguration().getFolder());
                }
            }
        }, configuration.getInterval() * 1000L, configuration.getInterval() * 1000L);
    }

    protected synchronized int processQueue() {
        // The method is synchronized, so a second caller waits for the running batch and then
        // writes what was queued since; the processing flag only stops a reentrant call.
        if (processing) {
            return 0;
        }
        processing = true;
        try {
            // Without a configuration the items stay queued until one is set.
            if (configuration == null) {
                return 0;
            }
            List<QueueItem> list;
            synchronized(queue) {
                // The queue is copied and cleared under the lock so trace() is not blocked while
                // files are written.
                list = new ArrayList<>(queue);
                queue.clear();
            }
            if (list.isEmpty()) {
                return 0;
            }
            // The policy chooses the target folder, e.g. a dated subfolder.
            File folder = getConfiguration().getPolicy() != null ? getConfiguration().getPolicy().apply(configuration.getFolder()) : configuration.getFolder();
            int result = 0;
            for (QueueItem queueItem: list) {
                result += queueItem.trace(folder);
            }
            return result;
        } finally {
            processing = false;
        }
    }

    private static final class QueueItem {
        private static final Logger log = LoggerFactory.getLogger(Tracer.class);
        private final TraceItem[] traceItems;
        QueueItem(TraceItem... data) {
            traceItems = data;
        }
        int trace(File folder) {
            // A null folder drops the batch; items are already removed from the queue and are
            // lost.
            if (folder == null || traceItems == null) {
                return 0;
            }
            int result = 0;
            for (TraceItem item : traceItems) {
                if (item == null) {
                    continue;
                }
                // The item id is the file name; an existing file with the same name is
                // overwritten.
                File file = new File(folder, item.getId());
                try {
                    OutputStream strm = new BufferedOutputStream(new FileOutputStream(file, false));
                    try {
                        item.write(strm);
                    } finally {
                        strm.close();
                    }
                    log.debug("item traced to file " + file);
                    result++;
                } catch (Throwable t) {
                    log.error("failed tracing item to file " + file, t);
                }
            }
            return result;
        }
    }
}
