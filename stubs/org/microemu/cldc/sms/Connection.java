package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for SMS billing: MicroEmulator opens "sms://" through this class name, and the one in
 * its own jar returns no connection. This one gives a MessageConnection whose newMessage("text")
 * makes a TextMessage and whose send answers unpaid: it always fails with an IOException. Only test
 * code may make a paid one, by overriding send.
 */
public class Connection implements MessageConnection, ClosedConnection {
    public javax.microedition.io.Connection open(String name) throws IOException {
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, null);
    }

    public Message newMessage(String type, String address) {
        return new Text(address);
    }

    public int numberOfSegments(Message msg) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("no incoming messages");
    }

    public void send(Message msg) throws IOException {
        throw new IOException("unpaid: the billing service refused " + msg.getAddress());
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    static class Text implements TextMessage {
        private String address;
        private String payload;

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String payload) {
            this.payload = payload;
        }
    }
}
