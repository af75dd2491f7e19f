package com.evtavan.bof.midoffice.trace;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Имплементация для {@link TraceDataPolicy}, которая удаляет старые файлы трасс после того, как их количество стало слишком большим
 */
public class FilesLimitPolicy implements TraceDataPolicy {
    /**
     * Keeps at most limit plain files in the folder by deleting the oldest by modification time;
     * subfolders are neither counted nor touched.
     */
    private static final long serialVersionUID = -2397862193701381413L;
    private final int limit;
    private final transient Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Конструктор. Задает максимально допустимое количество файлов
     * @param filesCountLimit максимально допустимое количество файлов
     */
    public FilesLimitPolicy(int filesCountLimit) {
        limit = filesCountLimit;
    }

    /**
     * Удаляет файлы после того, когда их стало слишком много
     * @param folder каталог, где накапливаются файлы трассы
     * @return тот же каталог
     */
    @Override
    public File apply(File folder) {
        // A limit of zero or less disables the policy.
        if (limit <= 0 ||folder == null) {
            return folder;
        }
        // listFiles returns null if the folder is missing or unreadable, which fails in
        // Arrays.asList.
        List<File> files = Arrays.asList(folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        }));
        if (files.size() <= limit) {
            return folder;
        }
        // Sorting the Arrays.asList view works because it permits set but not add or remove.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long time1 = o1.lastModified();
                long time2 = o2.lastModified();
                return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
            }
        });
        int count = 0;
        for (File file : files) {
            if (file.delete()) {
                count ++;
                log.debug("deleted trace file " + file);
            } else {
                log.debug("failed deleting trace file " + file);
            }
            // Stops once enough deletions succeeded: with 12 files and limit 10 it stops after 2;
            // failed deletions are skipped and the next-oldest file is tried.
            if (files.size() <= count + limit) {
                break;
            }
        }
        return folder;
    }
}
