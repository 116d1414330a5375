// Stand-in for awesome_notifications: its checked exception.
package me.carda.awesome_notifications.core.exceptions;

public class AwesomeNotificationsException extends Exception {
    public AwesomeNotificationsException(String message, Throwable cause) {
        super(message, cause);
    }
}
