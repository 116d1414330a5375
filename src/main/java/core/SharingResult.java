package core;

/**
 * The outcome of a share.
 */
public class SharingResult {
}
