/*
 * Answers device-information queries chosen by a numeric code. getInfoString returns serial
 * number, OS release or model text, getInfoInt returns the battery level, and getInfoLong returns
 * a battery status bit mask. initGetInfoModule must run first, because the queries read the stored
 * Context and logger. A null logger is replaced by one that writes to the Android debug log.
 * Unknown codes give null for text and -9 for the numeric queries.
 */
package br.com.talrezo.posplug.bas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class POSPlugGetInfo {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static LogSink logger;

    /**
     * The Context is kept in a static field, so whatever Context is passed stays referenced while
     * the class is loaded.
     */
    public static void initGetInfoModule(Context context, LogSink logger) {
        POSPlugGetInfo.appContext = context;
        POSPlugGetInfo.logger = logger != null ? logger : new LogSink() {
            @Override
            public final void write(String logMsg) {
                Log.d("GetInfo", logMsg);
            }
        };
    }

    @SuppressLint("HardwareIds")
    public static String getInfoString(int info) {

        switch (info) {

            // ----------------------------------------------------------------
            // NUMERO DE SERIE
            // ----------------------------------------------------------------
            case 1:

                // From API 26 the serial comes from Build.getSerial, which needs READ_PHONE_STATE.
                // Older releases expose Build.SERIAL directly. A missing permission returns null,
                // and a SecurityException is logged and falls through the break to return null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {

                        if (ContextCompat.checkSelfPermission(appContext,
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            logger.write("[GetInfo] Permissão READ_PHONE_STATE não concedida!");
                            return null;
                        }
                        return Build.getSerial();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        logger.write("[GetInfo] Build.getSerial não suportado - SecurityException!");
                    }
                } else {
                    return Build.SERIAL;
                }
                break;

            // ----------------------------------------------------------------
            // VERSAO DE SO
            // ----------------------------------------------------------------
            case 26:
                return Build.VERSION.RELEASE;

            // ----------------------------------------------------------------
            // MODELO
            // ----------------------------------------------------------------
            case 44:
                return Build.MODEL;

        }// switch

        return null;
    }


    public static int getInfoInt(int info)
    {
        int result;

        switch (info)
        {
            // ----------------------------------------------------------------
            //  NIVEL DE BATERIA ( ZERO A 100% )
            // ----------------------------------------------------------------
            case 48:
                // Registering a null receiver for the sticky battery broadcast returns the last
                // battery Intent without subscribing to later updates.
                Intent intent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                result = BatteryInfo.getBatteryLevel(intent);
                return result;

            default:
                return -9;
        }
    }

    public static long getInfoLong(int info)
    {
        long bitMask;

        switch (info)
        {
            // ----------------------------------------------------------------
            // OBTEM O ESTADO DE CARGA DA BATERIA ( VALOR EM BIT MASK )
            // ----------------------------------------------------------------
            case 22:

                // Bits combine: full sets 0x01 or else charging sets 0x20, USB or AC power sets
                // 0x10, and one level band adds 0x08 for 0, 0x04 for 1–15 or 0x02 for 16–25.
                // Example: charging on USB at 12% gives 0x20|0x10|0x04 = 0x34.
                bitMask = 0;
                Intent intent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                // Obtem o status atual da carga da bateria
                int status = -1;
                // With no battery Intent, status and plug stay -1 and the level check is skipped,
                // so the mask is 0.
                if (intent != null) status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                // Verifica se a bateria está totalmente carregada
                if (status == BatteryManager.BATTERY_STATUS_FULL) {
                    bitMask |= 0x00000001;
                } else

                // Verifica se a bateria está sendo carregada
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    bitMask |= 0x00000020;
                }

                // Obtem o cabo de forma de carregamento
                int chargePlug = -1;

                // Verifica se o cabo de carregamento está conectado
                if (intent != null) chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Only USB and AC set the plugged bit; any other plug value leaves it clear.
                if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB || chargePlug == BatteryManager.BATTERY_PLUGGED_AC)
                    bitMask |= 0x00000010;

                // Valida o nivel de carga da bateria
                if (intent != null) {
                    int batteryLevel = BatteryInfo.getBatteryLevel(intent);

                    // Levels above 25 set no level bit.
                    if (batteryLevel == 0) bitMask |= 0x00000008; else
                    if (batteryLevel > 0 && batteryLevel <= 15) bitMask |= 0x00000004; else
                    if (batteryLevel >= 16 && batteryLevel <= 25) bitMask |= 0x00000002;
                }

                return bitMask;

            default:
                return -9L;
        }
    }

    /**
     * Receives the module's log lines; an implementation passed to initGetInfoModule replaces the
     * default debug-log writer.
     */
    public interface LogSink {
        void write(String logMsg);
    }
}
