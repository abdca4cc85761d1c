/*
 * Stand-in for com.ibm.mq.MQMessage of the IBM MQ classes for Java: the message
 * descriptor fields and a growing byte buffer read and written at a data offset.
 */
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public class MQMessage {
    public byte[] messageId = new byte[24];
    public byte[] correlationId = new byte[24];
    public int encoding = 273;
    public int characterSet = 0;
    public String format = "        ";

    private byte[] data = new byte[0];
    private int length = 0;
    private int offset = 0;

    /** Writes at the data offset, over what is there, and lengthens the message. */
    public void write(byte[] b) throws IOException {
        if (offset + b.length > data.length) {
            data = Arrays.copyOf(data, Math.max(offset + b.length, data.length * 2));
        }
        System.arraycopy(b, 0, data, offset, b.length);
        offset += b.length;
        length = Math.max(length, offset);
    }

    /** Writes the string in the message's character set (970: EUC-KR, else UTF-8). */
    public void writeString(String s) throws IOException {
        // IBM's MQMessage converts with whatever charset characterSet names, but this stub knows
        // only 970.
        write(s.getBytes(characterSet == 970 ? "EUC-KR" : "UTF-8"));
    }

    /** Writes a big-endian integer (encoding 273). */
    public void writeInt4(int v) throws IOException {
        // This stub always writes big-endian, whatever encoding holds, while IBM's MQMessage
        // follows encoding.
        write(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }

    public int readInt4() throws IOException {
        byte[] b = new byte[4];
        readFully(b);
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public void readFully(byte[] b) throws IOException {
        if (offset + b.length > length) {
            throw new EOFException("read past the end of the message");
        }
        System.arraycopy(data, offset, b, 0, b.length);
        offset += b.length;
    }

    public void setDataOffset(int offset) throws IOException {
        this.offset = offset;
    }

    public int getMessageLength() {
        return length;
    }

    public void clearMessage() throws IOException {
        length = 0;
        offset = 0;
    }

    /** The copy that a queue keeps of a put message. */
    MQMessage copy() {
        MQMessage m = new MQMessage();
        m.fill(this);
        return m;
    }

    /** Takes the data and descriptor of a got message, read from offset 0. */
    void fill(MQMessage from) {
        data = Arrays.copyOf(from.data, from.length);
        length = from.length;
        offset = 0;
        messageId = from.messageId.clone();
        correlationId = from.correlationId.clone();
        encoding = from.encoding;
        characterSet = from.characterSet;
        format = from.format;
    }
}
