/*
 * Answers a reply with a success value or a Throwable error.
 */
package camerax;

public interface ReplyResult {
    void success(Object result);

    void error(Throwable error);
}
