package source;

/**
 * Identifies one media period.
 */
public class MediaPeriodKey {
}
