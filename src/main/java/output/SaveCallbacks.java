package output;

import java.io.File;

/**
 * Where a picture is saved (file) and who is told its path (a MethodResultHandler).
 */
public class SaveCallbacks {
    public Object result;
    public File file;
}
