package capture;

/**
 * The outcome of saving a picture to a file.
 */
public class FileSaveResult {
}
