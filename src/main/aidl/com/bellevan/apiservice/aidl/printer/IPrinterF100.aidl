package com.bellevan.apiservice.aidl.printer;

import com.bellevan.apiservice.aidl.printer.ColumnInfo;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListenerF100;
import com.bellevan.apiservice.aidl.printer.StatusPrinterF100;

/**
 * The F100 printer: the same calls as IPrinter, with the F100 listener and status.
 */
interface IPrinterF100 {
    int open();
    int close();
    int startCaching();
    int setGray(int gray);
    int setFont(in Bundle bundle);
    int setSpace(int wordSpace, int rowSpace);
    int setMargin(int leftMargin, int rightMargin);
    int setAlignStyle(int align);
    int printStr(String text);
    int printBmp(in Bitmap bitmap);
    int printQRCode(in byte[] qrcode, int align);
    int printMoveTo(int startX, int width);
    void print(IOnPrinterListenerF100 listener);
    int feed(int len);
    int getStatus(out StatusPrinterF100 ret);
    int usedPaperLenManage(int paperType, out int[] len);
    int setBckColor(boolean color);
    int printStrRotate(float angle, String text);
    int printQRCodeEx(in byte[] qrcode, in Bundle bundle);
    int detectBlackMark(int detectLen, int skipLen);
    int setFontStatus(int flag);
    int setDoubleStatus(boolean bool);
    int printSyn();
    int printThreeStrInOneLine(int left1, int alignStyle1, String left1Str, String left2Str, String rightStr);
    int printMultiStringInLine(in List<ColumnInfo> content);
    int printBmpEx(in Bitmap bitmap, in Bundle bundle);
}
