/*
 * Exposes point-of-sale printer operations by forwarding each call over Android binder to a remote
 * printer service found through ServiceManager. Each public instance method except print first
 * answers ERR_NOT_SUPPORTED for the F600_300 model. Most then route the F100 model to a private
 * _F100 twin and any other model to an _F200 twin. A twin fetches the service manager afresh,
 * wraps its getPrinter() binder with Stub.asInterface, and returns the remote result, mapping a
 * missing manager or proxy to ERR_SERVICE_NOT_CONNECTED. Only the singleton and its stored Context
 * are shared; no printer handle is kept between calls and no call order is enforced.
 */
package com.bellevan.library.smartpos.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListener;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListenerF100;
import com.bellevan.apiservice.aidl.printer.IPrinter;
import com.bellevan.apiservice.aidl.printer.IPrinterF100;
import com.bellevan.apiservice.aidl.printer.StatusPrinter;
import com.bellevan.apiservice.aidl.printer.StatusPrinterF100;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * The implementation of printer which can print characters,
 * barcodes, graphics etc.
 *
 * Device model 1 is routed to the F100 service, model 2 is not supported
 * (returns 21), every other model uses the F200 service.
 */

public class Printer {

    /**
     * The Context handed to the first successful getInstance call. Each helper passes it to
     * ServiceManager to reach the remote service manager. Within this class it is assigned only by
     * the constructor.
     */
    Context context;

    /**
     * Lazily created single instance. Its reads and its one write happen inside the lock on
     * Printer.class in getInstance.
     */
    private static Printer instance = null;

    /**
     * Private so that getInstance is the only way to obtain a Printer, which keeps a single stored
     * Context.
     */
    private Printer(Context mCtx) {
        context = mCtx;
    }

    /**
     * Returns the shared Printer, or null when ServiceManager.checkServiceManager rejects the
     * given context. The whole body runs under the class lock, so two threads calling at once
     * cannot both construct an instance.
     */
    public static Printer getInstance(Context context) {
        synchronized (Printer.class) {
           // The check runs on every call, not only the first. A caller can therefore get null
           // even after an instance exists, so callers must test the result before use.
           if (!ServiceManager.checkServiceManager(context)) {
               return null;
           }
           // Only the first successful call stores its context. For example, if an Activity calls
           // first and a Service later, the Printer keeps using the Activity's context.
           if (instance == null) {
               instance = new Printer(context);
           }
           return instance;
        }
    }

    /**
     * F200 variant of open, and the pattern the other F200 helpers follow: look up
     * IServiceManager, convert its printer binder, make one remote call, and return whatever int
     * the service answers.
     */
    private int open_F200() {
        try {
            // Fetched on each call rather than cached in a field. A null result means no manager
            // is available, and the method returns before any remote call.
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // asInterface returns null when getPrinter() hands back a null binder, which is why
            // the next check exists. getPrinter() is itself a call on the AIDL manager, so it sits
            // inside the try and can throw RemoteException.
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // The service's return code is passed through unchanged.
            return printer.open();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * Same steps as open_F200, but through the F100 service manager and IPrinterF100. The two
     * proxies are different AIDL types, so one code path cannot serve both.
     */
    private int open_F100() {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.open();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To open printer before using it.
     * @return 0        Success.
     */
    public int open() {
        // The unsupported model is answered locally with ERR_NOT_SUPPORTED, and no service lookup
        // happens. The same guard opens nearly every public method below.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        // Only DEVICE_MODE_F100 picks the F100 service. Any other value, including an unrecognised
        // model, falls through to the F200 service.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return open_F100();
        } else {
            return open_F200();
        }
    }

    /**
     * Closes through the F200 service with the same lookup and error mapping as open_F200.
     */
    private int close_F200() {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin of close_F200, with identical null checks and RemoteException mapping.
     */
    private int close_F100() {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To close printer.
     * @return 0        Success.
     */
    public int close() {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        // Same routing as open: the F100 model goes to close_F100, and every other supported model
        // goes to close_F200.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return close_F100();
        } else {
            return close_F200();
        }
    }

    /**
     * Forwards startCaching to the F200 service and returns its code. No buffer exists in this
     * class, so any cached content is held on the service side.
     */
    private int startCaching_F200() {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.startCaching();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin of startCaching_F200, with identical error mapping.
     */
    private int startCaching_F100() {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.startCaching();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * Initialize input data to buffer before printing.
     * @return 0        Success.
     */
    public int startCaching() {
        // The unsupported model never reaches either startCaching helper because of this guard.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return startCaching_F100();
        } else {
            return startCaching_F200();
        }
    }

    /**
     * Passes gray unchanged. No range is checked locally, so rejecting an out-of-range level is
     * left to the F200 service.
     */
    private int setGray_F200(int gray){
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setGray(gray);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin of setGray_F200, likewise without a local range check.
     */
    private int setGray_F100(int gray) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setGray(gray);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To set printing grayscale.
     * @param level 		Printing grayscale.
     * @return 0    		Success.
     */
    public int setGray(int level) {
        // level is forwarded as is to whichever helper the model selects.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setGray_F100(level);
        } else {
            return setGray_F200(level);
        }
    }

    /**
     * Sends the whole Bundle to the F200 service. Only the size key was inspected, by setFont,
     * before this point.
     */
    private int setFont_F200(Bundle font) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setFont(font);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin. It receives the Bundle after setFont has already checked its size.
     */
    private int setFont_F100(Bundle font) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setFont(font);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To set character font, such as font size, family, style etc.
     * @param parameter    Character font.
     * @return 0    Success.
     * @return 1    Font size greater than 380.
     */
    public int setFont(Bundle parameter) {
        // This runs before the size test, so the unsupported model gets ERR_NOT_SUPPORTED even for
        // an oversized font.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        // Rejects a size above 380 before any remote call: size 380 passes and 381 returns
        // ERR_INVALID_PARAMETER. Bundle.getInt gives 0 for a missing key, so a Bundle without size
        // passes this test. A null parameter throws NullPointerException here.
        if ((parameter.getInt("size")) > 380) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setFont_F100(parameter);
        } else {
            return setFont_F200(parameter);
        }
    }

    /**
     * Forwards word and line spacing to the F200 service in that order. The argument order must
     * match the service's setSpace signature.
     */
    private int setSpace_F200(int wordSpace, int lineSpace) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setSpace(wordSpace, lineSpace);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin of setSpace_F200, with the same argument order.
     */
    private int setSpace_F100(int wordSpace, int lineSpace) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setSpace(wordSpace, lineSpace);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To set space distance, such as word space, line space etc.
     * @param x 	Word space.
     * @param y   Line space.
     * @return 0    		Success.
     */
    public int setSpace(int x, int y) {
        // x is the word space and y the line space. Both reach the helpers in that order without
        // validation.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setSpace_F100(x, y);
        } else {
            return setSpace_F200(x, y);
        }
    }

    /**
     * Forwards left and right margins to the F200 service unchanged. Negative or overlapping
     * values are not checked here.
     */
    private int setMargin_F200(int left, int right) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setMargin(left, right);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin, with the same pass-through of both margins.
     */
    private int setMargin_F100(int left, int right) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setMargin(left, right);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To set margin distance.
     * @param left 	Left margin.
     * @param right   Right margin.
     * @return 0    		Success.
     */
    public int setMargin(int left, int right) {
        // Same model guard and routing as the other setters.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setMargin_F100(left, right);
        } else {
            return setMargin_F200(left, right);
        }
    }

    /**
     * Forwards the alignment value unchanged. This class defines no alignment constants, so the
     * accepted values are whatever the service recognises.
     */
    private int setAlignStyle_F200(int alignStyle) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setAlignStyle(alignStyle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin of setAlignStyle_F200.
     */
    private int setAlignStyle_F100(int alignStyle) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setAlignStyle(alignStyle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To set the alignment of print content.
     * @param style    		Alignment style.
     * @return 0    		Success.
     */
    public int setAlignStyle(int style) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setAlignStyle_F100(style);
        } else {
            return setAlignStyle_F200(style);
        }
    }

    /**
     * Validates text locally before the F200 call. Null returns ERR_SDK_INVALID_PARAMETER, while
     * text over 2047 characters returns ERR_INVALID_PARAMETER, so the two failures give two
     * different codes.
     */
    private int printStr_F200(String data) {
        if (data != null) {
            // length() counts UTF-16 code units, so 2047 is the longest accepted string. For
            // example, 2047 letters pass and 2048 fail, and a character outside the Basic
            // Multilingual Plane counts as two.
            if (data.length() > 2047) {
                return ErrCode.ERR_INVALID_PARAMETER;
            }
        } else {
            return ErrCode.ERR_SDK_INVALID_PARAMETER;
        }
        // Reached only with a non-null string of at most 2047 units.
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printStr(data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin, repeating the same null and 2047-unit checks before the F100 call.
     */
    private int printStr_F100(String data) {
        if (data != null) {
            if (data.length() > 2047) {
                return ErrCode.ERR_INVALID_PARAMETER;
            }
        } else {
            return ErrCode.ERR_SDK_INVALID_PARAMETER;
        }
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printStr(data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To print plain text, the text will format by set font
     * @param text  		text data
     * @return 0    		Success.
     * @return 1    		Text longer than 2047 characters.
     * @return   		other failed.
     */
    public int printStr(String text) {
        // The checks run in this order: unsupported model first, then null and length inside the
        // chosen helper. So a null text on the unsupported model yields ERR_NOT_SUPPORTED.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return printStr_F100(text);
        } else {
            return printStr_F200(text);
        }
    }

    /**
     * Passes the Bitmap to the F200 service without a null check. A Bitmap crosses binder as a
     * Parcelable, and an oversized one makes the transaction fail; that surfaces as a
     * RemoteException and then ERR_SDK_REMOTE_EXCEPTION.
     */
    private int printBmp_F200(Bitmap bitmap) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printBmp(bitmap);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin of printBmp_F200, also without a null check on the bitmap.
     */
    private int printBmp_F100(Bitmap bitmap) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printBmp(bitmap);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To print graphics.
     * @param bitmap     The graphic content which needs to print.
     * @return 0    		Success.
     * @return other		Failed.
     */
    public int printBmp(Bitmap bitmap) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return printBmp_F100(bitmap);
        } else {
            return printBmp_F200(bitmap);
        }
    }

    /**
     * Forwards the QR payload bytes and mode unchanged. Neither an empty array nor a null one is
     * rejected locally.
     */
    private int printQRCode_F200(byte[] data, int mode) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printQRCode(data, mode);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin of printQRCode_F200.
     */
    private int printQRCode_F100(byte[] data, int mode) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printQRCode(data, mode);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To print qr code.
     * @param qrData        qr code content
     * @param mode          qr code mode
     * @return 0            Success.
     * @return other		Fail.
     */
    public int printQRCode(byte[] qrData, int mode) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return printQRCode_F100(qrData, mode);
        } else {
            return printQRCode_F200(qrData, mode);
        }
    }

    /**
     * Unlike the int-returning helpers, this one reports every outcome through the listener. With
     * a null listener it returns at once, so nothing is printed and nothing is reported.
     */
    private void print_F200(final OnPrinterCallback listener) {
        if (listener == null) {
            return;
        }
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                // This error is delivered synchronously, before print() returns.
                listener.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                listener.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }
            // The AIDL stub forwards the service's result to the caller's callback, so the
            // callback may run on a binder thread rather than the caller's thread. If the call
            // throws RemoteException, the catch below logs it and reports -536674302 to the
            // listener.
            printer.print(new IOnPrinterListener.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    listener.onSuccess();
                }

                @Override
                public void onError(int errCode) throws RemoteException {
                    listener.onError(errCode);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            listener.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * F100 twin of print_F200, with the same early return on a null listener.
     */
    private void print_F100(final OnPrinterCallback listener) {
        if (listener == null) {
            return;
        }
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                // As in the F200 path, a missing manager or proxy is reported through onError
                // instead of a return value.
                listener.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                listener.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                return;
            }
            // Wraps the caller's callback in the F100 listener stub. The same threading rule and
            // the same RemoteException handling apply as in the F200 path.
            printer.print(new IOnPrinterListenerF100.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    listener.onSuccess();
                }

                @Override
                public void onError(int errCode) throws RemoteException {
                    listener.onError(errCode);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            listener.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
        }
    }

    /**
     * To print all contents in buffer, it will print asynchronous.
     * @param onPrinterCallback receives the print result.
     */
    public void print(final OnPrinterCallback onPrinterCallback) {
        // Routes the F100 model to print_F100 and every other model to print_F200. Results reach
        // the caller only through onPrinterCallback.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            print_F100(onPrinterCallback);
        } else {
            print_F200(onPrinterCallback);
        }
    }

    /**
     * Rejects a negative length before the service lookup. A length of 0 is allowed and forwarded
     * as is.
     */
    private int feed_F200(int len) {
        if (len < 0) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.feed(len);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * F100 twin, with the same negative-length check.
     */
    private int feed_F100(int len) {
        if (len < 0) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.feed(len);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        }
    }

    /**
     * To feed paper.
     * @param pixel      The distance of this feed in pixels.
     * @return 0    		Success.
     * @return 1    		pixel is negative.
     */
    public int feed(int pixel) {
        // The model guard runs first, so on the unsupported model a negative pixel count yields
        // ERR_NOT_SUPPORTED rather than ERR_INVALID_PARAMETER.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return feed_F100(pixel);
        } else {
            return feed_F200(pixel);
        }
    }

    /**
     * Fills the caller's PrintStatus from the F200 service. A null target returns
     * ERR_INVALID_PARAMETER before any lookup.
     */
    private int getStatus_F200(final PrintStatus printStatus) {
        if (printStatus == null) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // A fresh StatusPrinter is passed to the remote getStatus, and its fields are read
            // back afterwards. printStatus is written only when the service returns 0, so on
            // failure the caller's object keeps its previous values.
            StatusPrinter statusPrinter = new StatusPrinter();
            int ret = printer.getStatus(statusPrinter);
            if (ret == 0) {
                printStatus.setmGray(statusPrinter.getmGray());
                printStatus.setmIsHavePaper(statusPrinter.getmIsHavePaper());
                printStatus.setmTemperature(statusPrinter.getmTemperature());
                // The low-battery value is copied from StatusPrinter.getmIsLowBaterry into
                // setmIsLowBattery.
                printStatus.setmIsLowBattery(statusPrinter.getmIsLowBaterry());
            }
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, because every path inside the try returns.
        return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
    }

    /**
     * F100 twin of getStatus_F200, using StatusPrinterF100 as the transfer object.
     */
    private int getStatus_F100(final PrintStatus printStatus) {
        if (printStatus == null) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            StatusPrinterF100 statusPrinter = new StatusPrinterF100();
            int ret = printer.getStatus(statusPrinter);
            // Copies gray, paper and temperature only. The low-battery field of printStatus is not
            // written on this path and keeps whatever it held before.
            if (ret == 0) {
                printStatus.setmGray(statusPrinter.getmGray());
                printStatus.setmIsHavePaper(statusPrinter.getmIsHavePaper());
                printStatus.setmTemperature(statusPrinter.getmTemperature());
            }
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
    }

    /**
     * To get printer status.
     * @param status      The printer status.
     * @return 0    		Success.
     * @return 1            status is null
     */
    public int getStatus(final PrintStatus status) {
        // status goes to the helper unchecked; the helper does the null test.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return getStatus_F100(status);
        } else {
            return getStatus_F200(status);
        }
    }

    /**
     * Returns the used paper length from the F200 service, or -1 when the service answers non-zero
     * or a RemoteException occurs. A missing manager or proxy returns ERR_SERVICE_NOT_CONNECTED
     * instead, so callers see a length, -1, or that error code.
     */
    private int getUsedPaperLenManage_F200() {
        int printPaperLen = -1;
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // One-element array whose index 0 is read after the call, and only when ret is 0. For
            // instance, ret 0 with paperLen[0] at 1200 returns 1200, while ret 3 returns -1
            // whatever the array holds.
            int[] paperLen = new int[1];
            int ret = printer.usedPaperLenManage(0, paperLen);
            if (ret == 0) {
                printPaperLen = paperLen[0];
            }
            return printPaperLen;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return printPaperLen;
    }

    /**
     * F100 twin, with the same -1 default and one-element array handling.
     */
    private int getUsedPaperLenManage_F100() {
        int printPaperLen = -1;
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            int[] paperLen = new int[1];
            int ret = printer.usedPaperLenManage(0, paperLen);
            if (ret == 0) {
                printPaperLen = paperLen[0];
            }
            return printPaperLen;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return printPaperLen;
    }

    /**
     * To get the used paper length.
     * @return the used length, or -1 if the query failed
     */
    public int getUsedPaperLenManage() {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return getUsedPaperLenManage_F100();
        } else {
            return getUsedPaperLenManage_F200();
        }
    }

    /**
     * Forwards the background flag to the F200 service. Unlike the earlier helpers, a
     * RemoteException here returns -1 instead of ERR_SDK_REMOTE_EXCEPTION.
     */
    private int setBckColor_F200(boolean color) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setBckColor(color);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 twin, also returning -1 on RemoteException.
     */
    private int setBckColor_F100(boolean color) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setBckColor(color);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * To set printing background color.
     * @param color     the printing background color.
     * @return 0        Success.
     * @return other    Failed.
     */
    public int setBckColor(boolean color) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setBckColor_F100(color);
        } else {
            return setBckColor_F200(color);
        }
    }

    /**
     * Prints text through printStrRotate with a fixed 90.0f rotation. There is no null or
     * 2047-unit check as in printStr, so the service receives data as given.
     */
    private int printStrVertical_F200(String data) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printStrRotate(90.0f, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 twin, using the same fixed 90.0f rotation.
     */
    private int printStrVertical_F100(String data) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printStrRotate(90.0f, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * To print text rotated by 90 degrees.
     * @param text     text data
     * @return 0    		Success.
     * @return other		Failed.
     */
    public int printStrVertical(String text) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return printStrVertical_F100(text);
        } else {
            return printStrVertical_F200(text);
        }
    }

    /**
     * Forwards the coordinates to printMoveTo unchanged. No bounds are checked, and a
     * RemoteException yields -1.
     */
    private int moveTo_F200(int x, int y) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printMoveTo(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 twin of moveTo_F200.
     */
    private int moveTo_F100(int x, int y) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printMoveTo(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * To move to specific position, the next print content will be started from specific position.
     * @param x        x point
     * @param y        y point
     * @return 0    		Success.
     * @return other		Failed.
     */
    public int moveTo(int x, int y) {
        // x and y reach printMoveTo in that order after the usual model guard.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return moveTo_F100(x, y);
        } else {
            return moveTo_F200(x, y);
        }
    }

    /**
     * Passes the payload and the Bundle straight to printQRCodeEx. Unlike setFont, no Bundle key
     * is inspected locally.
     */
    private int printQRCodeEx_F200(byte[] data, Bundle args) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printQRCodeEx(data, args);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 twin of printQRCodeEx_F200.
     */
    private int printQRCodeEx_F100(byte[] data, Bundle args) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printQRCodeEx(data, args);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * To print QR code image with extra parameters.
     * @param qrData        qr code content
     * @param parameter     other custom parameters to print qrcode
     * @return 0    		Success.
     * @return other		Failed.
     */
    public int printQRCodeEx(byte[] qrData, Bundle parameter) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return printQRCodeEx_F100(qrData, parameter);
        } else {
            return printQRCodeEx_F200(qrData, parameter);
        }
    }

    /**
     * To detect black mark. Supported only by the F200 service.
     * @param maxDots 		maximum dots to detect
     * @param skipDots 		dots to skip
     * @return 0    		Success.
     * @return other		Failed.
     */
    public int detectBlackMark(int maxDots, int skipDots){
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        // The F100 model is refused as well, so only the F200 service ever receives this call. For
        // that reason the lookup below is written inline rather than through a pair of helpers.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        // Same lookup and null checks as the F200 helpers, with -1 on RemoteException.
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.detectBlackMark(maxDots, skipDots);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Forwards the font-status flags unchanged. No flag values are defined or checked in this
     * class.
     */
    private int setFontStatus_F200(int fontStatus) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setFontStatus(fontStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 twin of setFontStatus_F200.
     */
    private int setFontStatus_F100(int fontStatus) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setFontStatus(fontStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * To set font status.
     * @param flag   Font status flags.
     * @return 0    Success.
     */
    public int setFontStatus(int flag) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setFontStatus_F100(flag);
        } else {
            return setFontStatus_F200(flag);
        }
    }

    /**
     * Forwards the boolean as is. A RemoteException yields -1.
     */
    private int setDoubleStatus_F200(boolean status) {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setDoubleStatus(status);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 twin of setDoubleStatus_F200.
     */
    private int setDoubleStatus_F100(boolean status) {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.setDoubleStatus(status);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * set double font status.
     * @param flag     true for double font, false for normal font
     */
    public int setDoubleStatus(boolean flag) {
        // Same guard and routing as setFontStatus.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return setDoubleStatus_F100(flag);
        } else {
            return setDoubleStatus_F200(flag);
        }
    }

    /**
     * To print three strings in one line.
     * @param firstWidth     width of the first string area
     * @param secondWidth    width of the second string area
     * @param firstStr       first string
     * @param secondStr      second string
     * @param thirdStr       third string
     * @return 0    		Success.
     * @return other		Failed.
     */
    public int printThreeStrInOneLine(int firstWidth, int secondWidth, String firstStr, String secondStr, String thirdStr)
    {
        // Declared before its helpers but routed the same way: the unsupported model is rejected,
        // F100 goes to the _F100 helper, and any other model goes to _F200.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F600_300) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return printThreeStrInOneLine_F100(firstWidth, secondWidth, firstStr, secondStr, thirdStr);
        } else {
            return printThreeStrInOneLine_F200(firstWidth, secondWidth, firstStr, secondStr, thirdStr);
        }
    }

    /**
     * Sends both widths and all three strings to the F200 service unchanged. Null strings and
     * negative widths are not checked locally.
     */
    private int printThreeStrInOneLine_F200(int firstWidth, int secondWidth, String firstStr, String secondStr, String thirdStr)
    {
        try {
            IServiceManager manager = ServiceManager.getServiceManager(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinter printer = IPrinter.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printThreeStrInOneLine(firstWidth, secondWidth, firstStr, secondStr, thirdStr);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 twin, returning -1 on RemoteException like the other later helpers.
     */
    private int printThreeStrInOneLine_F100(int firstWidth, int secondWidth, String firstStr, String secondStr, String thirdStr)
    {
        try {
            IServiceManagerF100 manager = ServiceManager.getServiceManagerF100(context);
            if (manager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(manager.getPrinter());
            if (printer == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            return printer.printThreeStrInOneLine(firstWidth, secondWidth, firstStr, secondStr, thirdStr);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
