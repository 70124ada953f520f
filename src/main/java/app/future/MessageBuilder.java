/*
 * Builder for PayloadMessage; both constructors start from the message's default instance.
 */
package app.future;

public final class MessageBuilder extends ProtoBuilder<PayloadMessage, MessageBuilder> {
    public MessageBuilder() {
        super(PayloadMessage.getDefaultInstance());
    }

    public MessageBuilder(int i) {
        super(PayloadMessage.getDefaultInstance());
    }
}
