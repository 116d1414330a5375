package app.channels;

/** A placeholder channel handler: calls reaching it get no reply. */
public class ChannelStub {
}
