/*
 * Holds an auto-click settings form (a key code, an interval in milliseconds and an on/off notice
 * choice) and keeps it as three text records in the record store named AutoClick. The constructor
 * builds the form, publishes itself in the static field m and reloads saved values. showSetting
 * shows the form and remembers the screen to return to; save writes records 1 to 3 and goes back,
 * while cancel just goes back. A key-capture canvas fills the key field from the next key pressed.
 */
package MrAn.microedition.midlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;

public class MIDlet extends javax.microedition.midlet.MIDlet implements CommandListener, ItemCommandListener
{
    /**
     * Set in the constructor, so it refers to the most recently created instance.
     */
    public static MIDlet m;
    public Display d;
    /**
     * The screen that save and cancel return to; it stays null until showSetting runs.
     */
    public Displayable lastDisp;
    public Form f;
    public TextField tfkey;
    public TextField tfdur;
    public ChoiceGroup sa;
    public Command save;
    public Command cancel;
    public Command selectKey;
    
    public void startApp() {
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(final boolean arg0) {
    }
    
    public void commandAction(final Command c, final Displayable d) {
        if (c == this.save) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore("AutoClick", true);
                // Record ids start at 1, so a new store gets three one-byte placeholders that
                // setRecord 1 to 3 can then replace.
                if (rs.getNumRecords() < 1) {
                    for (int i = 0; i < 3; ++i) {
                        rs.addRecord(new byte[1], 0, 1);
                    }
                }
                final byte[] x1 = this.tfkey.getString().getBytes();
                final byte[] x2 = this.tfdur.getString().getBytes();
                // The choice is stored as the decimal text of its index, for example "1" for the
                // second option, and recoverSetting parses it back.
                final byte[] x3 = String.valueOf(this.sa.getSelectedIndex()).getBytes();
                rs.setRecord(1, x1, 0, x1.length);
                rs.setRecord(2, x2, 0, x2.length);
                rs.setRecord(3, x3, 0, x3.length);
                rs.closeRecordStore();
                // Shows the alert, then returns to the screen saved by showSetting.
                // Going back first makes the form drop its field's focus (MicroEmulator keeps sending
                // keys to the field otherwise); the alert comes once that is done.
                this.d.setCurrent(this.lastDisp);
                this.d.callSerially(new Runnable() {
                    public void run() {
                        MIDlet.this.d.setCurrent(new Alert(null, "Đã lưu!", null, AlertType.INFO), MIDlet.this.lastDisp);
                    }
                });
            }
            catch (Exception ex) {
                // a failed write still closes the store
                try {
                    // If opening the store failed, rs is still null and this call throws, which
                    // the empty catch swallows.
                    rs.closeRecordStore();
                }
                catch (Exception e) {}
            }
        }
        if (c == this.cancel) {
            this.d.setCurrent(this.lastDisp);
        }
    }
    
    public void commandAction(final Command c, final Item item) {
        if (c == this.selectKey) {
            // The canvas returns to the form after a single key press.
            this.d.setCurrent(new KeySelector());
        }
    }
    
    public void showSetting(final Displayable lastDisp) {
        this.lastDisp = lastDisp;
        this.d.setCurrent(this.f);
    }
    
    /**
     * Restores the three fields. When no store exists yet, opening with create set to false throws
     * and the defaults stay.
     */
    public void recoverSetting() {
        try {
            final RecordStore rs = RecordStore.openRecordStore("AutoClick", false);
            final byte[] x1 = rs.getRecord(1);
            final byte[] x2 = rs.getRecord(2);
            final byte[] x3 = rs.getRecord(3);
            if (x1 != null && x2 != null & x3 != null) {
                this.tfkey.setString(new String(x1));
                this.tfdur.setString(new String(x2));
                // Index text that fails to parse, or an index out of range, throws into the catch
                // below.
                this.sa.setSelectedIndex(Integer.parseInt(new String(x3)), true);
            }
            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }
    
    public MIDlet() {
        this.f = new Form("Cài đặt");
        // Numeric field of at most 3 characters that holds a key code, with a default of 0.
        this.tfkey = new TextField("Mã phím:", "0", 3, TextField.NUMERIC);
        this.tfdur = new TextField("Quãng nghỉ (mili giây):", "100", 10, TextField.NUMERIC);
        this.sa = new ChoiceGroup("Thông báo bật/tắt auto:", ChoiceGroup.EXCLUSIVE);
        this.save = new Command("Lưu", Command.OK, 0);
        this.cancel = new Command("Hủy", Command.CANCEL, 1);
        this.selectKey = new Command("Chọn", Command.ITEM, 2);
        MIDlet.m = this;
        this.d = Display.getDisplay(this);
        this.sa.append("Không", null);
        this.sa.append("Có", null);
        ((Displayable)this.f).setTicker(new Ticker(new String(new char[] { 's', 'a', 'm', 'p', 'l', 'e', '-', 's', 'i', 't', 'e', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e' })));
        this.f.append(this.tfkey);
        this.f.append(this.tfdur);
        this.f.append(this.sa);
        this.f.append("Nên để quãng nghỉ trên 50 tránh chậm máy");
        this.f.addCommand(this.save);
        this.f.addCommand(this.cancel);
        this.f.setCommandListener(this);
        this.tfkey.addCommand(this.selectKey);
        this.tfkey.setItemCommandListener(this);
        // Runs last, after every field exists, so saved values replace the defaults set above.
        this.recoverSetting();
    }
    
    class KeySelector extends Canvas
    {
        MIDlet midlet;
        
        public void paint(final Graphics g) {
            g.setColor(16777215);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0);
            g.drawString("Ấn nút bất kì...", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
        }
        
        public void keyPressed(final int keyCode) {
            // Stores the raw device key code as text and shows the settings form again.
            this.midlet.tfkey.setString(String.valueOf(keyCode));
            this.midlet.d.setCurrent(this.midlet.f);
        }
        
        public KeySelector() {
            this.midlet = MIDlet.this;
        }
    }
}
