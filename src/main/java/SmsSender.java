import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one message per run() using the static address and text set beforehand; sendResult holds
 * the code and sending is cleared when done.
 */
public final class SmsSender implements Runnable {
    private static String smsAddress;
    private static String smsText;
    private static boolean sending = false;
    private static int sendResult;
    public static int sentCount = 0;

    /**
     * The SMS goods of the shop page by entry, the address and the text of each message; entry 0,
     * the item shop, sends the lottery ticket.
     */
    private static final String[][] GOODS = {
            {"00000", "TICKET"}, {"00001", "GOLD"}, {"00002", "LUCK"}, null, {"00004", "CRIT"}, {"00005", "TITLE"}, {"00006", "LIFE"}};

    /**
     * Picks the message of the shop page's entry and shows the shop page with that entry selected.
     */
    public static void selectEntry(int entry) {
        smsAddress = GOODS[entry][0];
        smsText = GOODS[entry][1];
        TextureState.screenId = 22;
        TextureState.cursorIndex = 9;
        TextureState.menuIndex = entry;
        TextureState.menuOpen = false;
        TextureState.subMode = 0;
        TextureState.actionState = 0;
        TextRenderer.clearPages(false);
    }

    /**
     * Starts one sending thread with the picked message, unless one is already sending.
     */
    public static void sendSms() {
        if (sending) {
            return;
        }
        sending = true;
        new Thread(new SmsSender()).start();
    }

    public final void run() {
        sendResult = sendSms(smsAddress, smsText);
        sending = false;
    }

    /**
     * 发送SMS信息。
     *
     * @param address 目标 SMS 地址。
     * @param text    信息体。
     * @return 操作结果码：0 表示成功，1 表示安全错误，2 表示其他错误。
     */
    private static byte sendSms(String address, String text) {
        byte error = 2;
        MessageConnection conn = null;
        try {
            String destination = "sms://" + address;
            conn = (MessageConnection) Connector.open(destination);

            TextMessage msg = (TextMessage) conn.newMessage("text");
            msg.setAddress(destination);
            msg.setPayloadText(text);

            conn.send(msg);
            // Counted and saved only after send() returns without an exception.
            sentCount++;
            saveCount(sentCount);

            error = 0;
        } catch (SecurityException e) {
            // A denied permission arrives as SecurityException and gives code 1; an IOException
            // leaves code 2.
            error = 1;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }

        }

        return error;
    }

    /**
     * 保存已发送短信的数量。
     *
     * @param count 当前的短信发送计数。
     */
    public static void saveCount(int count) {
        byte[] data = null;
        try {
            // Encodes the count as a 4-byte big-endian int.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.writeInt(count);

            data = bo.toByteArray();

            bo.close();
            out.close();
        } catch (Exception e) {
        }

        try {
            RecordStore rs = RecordStore.openRecordStore("shaolin2MessBank", true);

            // Record IDs start at 1, so the counter always lives in record 1 once the store holds
            // any record.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
