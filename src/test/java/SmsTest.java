/*
 * Checks the SMS goods and lottery paths. By default the sms connection's send throws, so
 * SmsSender.sentCount stays the same and the game goes back to the wheel.
 * paidSendIsCountedAndSaved registers its own "sms" delegate whose send returns normally. The
 * count then rises by one and is stored as an int in record 1 of the "shaolin2MessBank" record
 * store. The finally block unregisters the delegate so later tests get the failing send again.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

/** SMS goods through the billing stand-in; the paid connection below lies in test code alone. */
public class SmsTest extends GameHarness {
    static void waitSent() throws InterruptedException {
        // A fixed 300 ms wait gives the send time to finish before the count is read; a slower
        // send would be read too early.
        Thread.sleep(300);
    }

    @Test
    public void smsGoodIsSentUnpaidAndNotCounted() throws Exception {
        MenuTest.inPlay();
        int sent = SmsSender.sentCount;
        press('#');
        press(DOWN);
        press(FIRE);
        waitSent();
        assertEquals(sent, SmsSender.sentCount);
        assertEquals("the game goes on", 22, TextureState.screenId);
    }

    @Test
    public void lotteryWithoutGoldShowsShopEntryOne() {
        MenuTest.openLottery();
        // 999 gold is one below the 1000 of the paid test, so the lottery sends the player to the
        // shop at page 9, row 1.
        TextureState.gold = 999;
        press(FIRE);
        assertEquals(22, TextureState.screenId);
        assertEquals(9, TextureState.cursorIndex);
        assertEquals(1, TextureState.menuIndex);
    }

    @Test
    public void paidSendIsCountedAndSaved() throws Exception {
        ConnectorDelegate paid = new ConnectorDelegate() {
            public javax.microedition.io.Connection open(String name) {
                return new org.microemu.cldc.sms.Connection() {
                    public void send(Message msg) {
                    }
                };
            }

            public javax.microedition.io.Connection open(String name, int mode) {
                return open(name);
            }

            public javax.microedition.io.Connection open(String name, int mode, boolean timeouts) {
                return open(name);
            }

            // Only open is reached in this test; the stream openers return null.
            public DataInputStream openDataInputStream(String name) {
                return null;
            }

            public DataOutputStream openDataOutputStream(String name) {
                return null;
            }

            public InputStream openInputStream(String name) {
                return null;
            }

            public OutputStream openOutputStream(String name) {
                return null;
            }
        };
        ImplFactory.registerGCF("sms", paid);
        try {
            MenuTest.openLottery();
            int sent = SmsSender.sentCount;
            TextureState.gold = 1000;
            press(FIRE);
            waitSent();
            assertEquals(sent + 1, SmsSender.sentCount);
            RecordStore rs = RecordStore.openRecordStore("shaolin2MessBank", false);
            // The saved count is the first int of record 1 and must equal the count in memory.
            int saved = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
            rs.closeRecordStore();
            assertEquals(sent + 1, saved);
        } finally {
            ImplFactory.unregistedGCF("sms", paid);
        }
    }
}
