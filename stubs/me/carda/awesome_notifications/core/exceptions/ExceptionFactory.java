// Stand-in for awesome_notifications: builds and logs its exceptions.
package me.carda.awesome_notifications.core.exceptions;

import android.util.Log;

public class ExceptionFactory {
    private static final ExceptionFactory INSTANCE = new ExceptionFactory();

    public static ExceptionFactory getInstance() {
        return INSTANCE;
    }

    public AwesomeNotificationsException createNewAwesomeException(String className, String code, String detailedCode, Exception original) {
        String message = code + " (" + detailedCode + ")";
        Log.e(className, message, original);
        return new AwesomeNotificationsException(message, original);
    }
}
