/*
 * close() sets the public closed flag; repeated calls change nothing further.
 */
package surfaces;

public class SessionLock {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
