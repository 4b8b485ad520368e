// Stands in for the POS device's printer (binder IPrinter): it gathers the text it is given, and the
// fonts, bitmaps (by their size), QR codes (by their text and size) and feeds (by their lines) each as
// a line in brackets, prints them when asked (keeping what it printed) unless it is out of paper, and
// reports paper, gray level and head temperature.
package stubs.device;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.StringJoiner;
import java.util.TreeSet;

import com.bellevan.apiservice.aidl.printer.ColumnInfo;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListener;
import com.bellevan.apiservice.aidl.printer.IPrinter;
import com.bellevan.apiservice.aidl.printer.StatusPrinter;
import com.bellevan.library.smartpos.errcode.ErrCode;

public final class PaperPrinter extends IPrinter.Stub {
    public volatile boolean paper = true;
    public volatile int temperature = 35;
    private volatile int gray;
    private final StringBuilder pending = new StringBuilder();
    /** What has been printed so far. */
    public final StringBuilder printed = new StringBuilder();

    @Override
    public int setGray(int gray) {
        this.gray = gray;
        return 0;
    }

    @Override
    public synchronized int printStr(String text) {
        pending.append(text);
        return 0;
    }

    private synchronized int keep(String what) {
        pending.append('[').append(what).append("]\n");
        return 0;
    }

    /** The font's settings by name. */
    @Override
    @SuppressWarnings("deprecation")
    public int setFont(Bundle font) {
        StringJoiner settings = new StringJoiner(" ", "font ", "");
        new TreeSet<>(font.keySet()).forEach(name -> settings.add(name + "=" + font.get(name)));
        return keep(settings.toString());
    }

    @Override
    public int printBmp(Bitmap bitmap) {
        return keep("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Override
    public int printQRCode(byte[] text, int size) {
        return keep("QR code " + new String(text, StandardCharsets.UTF_8) + " size " + size);
    }

    @Override
    public int feed(int lines) {
        return keep("feed " + lines);
    }

    @Override
    public void print(IOnPrinterListener listener) throws RemoteException {
        synchronized (this) {
            if (paper) {
                printed.append(pending);
                pending.setLength(0);
            }
        }
        if (paper) {
            listener.onSuccess();
        } else {
            listener.onError(ErrCode.ERR_PRINTER_NO_PAPER);
        }
    }

    /** StatusPrinter has no setters: it is filled as the binder would unparcel it. */
    @Override
    public int getStatus(StatusPrinter status) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(gray);
        parcel.writeInt(paper ? 1 : 0);
        parcel.writeInt(temperature);
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        status.readFromParcel(parcel);
        parcel.recycle();
        return 0;
    }

    // The calls the SDK's jobs here do not need answer plainly.
    @Override public int open() { return 0; }
    @Override public int close() { return 0; }
    @Override public int startCaching() { return 0; }
    @Override public int setSpace(int a, int b) { return 0; }
    @Override public int setMargin(int a, int b) { return 0; }
    @Override public int setAlignStyle(int a) { return 0; }
    @Override public int printMoveTo(int a, int b) { return 0; }
    @Override public int usedPaperLenManage(int a, int[] b) { return 0; }
    @Override public int setBckColor(boolean a) { return 0; }
    @Override public int printStrRotate(float a, String b) { return 0; }
    @Override public int printQRCodeEx(byte[] a, Bundle b) { return 0; }
    @Override public int detectBlackMark(int a, int b) { return 0; }
    @Override public int setFontStatus(int a) { return 0; }
    @Override public int setDoubleStatus(boolean a) { return 0; }
    @Override public int printSyn() { return 0; }
    @Override public int printThreeStrInOneLine(int a, int b, String c, String d, String e) { return 0; }
    @Override public int printMultiStringInLine(List<ColumnInfo> a) { return 0; }
    @Override public int printBmpEx(Bitmap a, Bundle b) { return 0; }
}
