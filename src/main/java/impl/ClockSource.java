package impl;

/**
 * The timebase of a surface request's frames.
 */
public class ClockSource {
}
