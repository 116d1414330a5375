package app.messaging;

/** The reply to a method call; answered through ChannelResult. */
public interface MethodResult {
}
