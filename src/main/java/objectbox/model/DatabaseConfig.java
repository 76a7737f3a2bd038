/*
 * Holds the settings for opening a database: a serialized model, which must be non-null, plus a
 * name, directories, limits and debug options.
 */
package objectbox.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseConfig {

    public final byte[] modelBytes;
    public long maxDataSize = 1048576L;
    public String name;
    public File directory;
    public int maxReaders;
    public boolean useDirectIo;
    public File backupDirectory;
    public final List<EntityInfo> entities = new ArrayList();
    public io.objectbox.DebugFlags debugConfig;
    public Object debugFilter;
    public Object debugLogger;
    public int pageSize;
    public int pageLimit;

    public DatabaseConfig(byte[] modelBytes) {
        this.modelBytes = modelBytes;
        // The throw aborts construction, so no instance with a null model is ever returned.
        if (modelBytes == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
    }

    public static String nameOrDefault(String name) {
        // A null name selects "objectbox".
        return name == null ? "objectbox" : name;
    }
}
