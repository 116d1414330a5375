// Stand-in for awesome_notifications: background work whose outcome goes to whenComplete.
package me.carda.awesome_notifications.core.threads;

import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;

public abstract class NotificationThread<T> {
    public abstract T doInBackground() throws Exception;

    public abstract void whenComplete(T result, AwesomeNotificationsException exception) throws AwesomeNotificationsException;
}
