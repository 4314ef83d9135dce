import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
    public static int readUnsignedShort(InputStream in) throws IOException {
        // Reads big-endian. Reading past the end is an error.
        int high = in.read();
        int low = in.read();
        if ((high | low) < 0) {
            throw new EOFException();
        }
        return (high << 8) | low;
    }

    /**
     * 从 InputStream 读取字节。
     *
     * @param in     输入流。
     * @param buffer 存储读取数据的缓冲区。
     * @param offset 缓冲区中开始存储字节的起始位置。
     * @param length 要读取的字节数。
     * @return 读取的字节数，若发生异常则返回 -1。
     */
    public static int readBytes(InputStream in, byte[] buffer, int offset, int length) {
        try {
            for (int i = 0; i < length; i++) {
                // At end of stream read() returns -1, and the count read so far is returned.
                int b = in.read();
                if (b < 0) {
                    return i;
                }
                buffer[offset + i] = (byte) b;
            }
            return length;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 从 InputStream 读取无符号字节。
     *
     * @param in 输入流。
     * @return 无符号字节值，若发生异常则返回 -1。
     */
    public static int readUnsignedByte(InputStream in) {
        try {
            // Already 0 to 255, or -1 at end of stream.
            return in.read();
        } catch (Exception e) {
            return -1;
        }
    }
}
