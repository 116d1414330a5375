// Stand-in for io.sentry's hint type, used as the handle of a messenger's background task queue.
package io.sentry.hints;

public interface i_2 {
}
