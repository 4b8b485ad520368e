/*
 * Drives one PIN capture on the EMV kernel and reports how it ended. The constructor fetches Emv
 * and PinSeting from DeviceManager and reads the card's remaining try count. startPinInput hands
 * PinListener to the kernel. Its callbacks either restart capture after a wrong PIN or call
 * notifyFinish. notifyFinish records a status in PinPlug: 0 for success, -1 for error, -2 for
 * cancel and -3 for timeout, with -4 set by finishWithError. It then stops the pin pad and shows
 * the end-of-PIN message. The static keypad references set by bindKeypad are shared by all
 * instances and used when the kernel pushes digits to the screen.
 */
package br.com.talrezo.gpos720;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.gpos720.emv.EMVTransaction;
import br.com.talrezo.gpos720.emv.LEMV;

import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.pin.OnPinInputListener;
import com.bellevan.library.smartpos.pin.PinSeting;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PinInput {

    final String tag;

    final PPLogger log = new PPLogger( PinInput.class.getSimpleName() );

    private final Emv emv;
    final PinSeting pinSetting;
    private final OnPinInputListener pinListener;
    /**
     * Holds -1 when the counter could not be read. It is decremented on each counted PIN error.
     */
    private int remainingTries;

    /**
     * Static, so a keypad bound once serves every PinInput. Weak references let the activity and
     * view be collected.
     */
    static WeakReference<Activity> activityRef;
    static WeakReference<View> viewRef;
    static Map<IdentificacaoTeclaPIN, Integer> keyIds;


    /**
     * Must run with a non-null keypad before onSetDigits is called, since that method dereferences
     * activityRef. A null keypad clears all three references.
     */
    static void bindKeypad( TecladoPINVirtual keypad ) {
        if (keypad != null) {
            activityRef = new WeakReference( keypad.ObtemActivity() );
            viewRef = new WeakReference( keypad.ObtemView() );
            keyIds = keypad.ObtemIdentificacaoTeclasPorId();
        }
        else {
            activityRef = null;
            viewRef = null;
            keyIds = null;
        }
    }


    PinInput( String tag ) {
        emv = DeviceManager.getInstance().getEmv();
        pinSetting = DeviceManager.getInstance().getPinSetting();
        pinListener = new PinListener();
        this.tag = tag;

        // 9F17: PIN try counter
        byte[] triesLeft = new byte[1];
        int ret = LEMV.readTlv( "9F17", triesLeft );
        // A positive return from readTlv is taken as a successful read. Otherwise the count is
        // unknown and marked -1.
        remainingTries = (ret > 0)? triesLeft[0] : -1;
    }


    /**
     * Inicia captura do PIN (leitura de PIN)
     */
    final void startPinInput() {

        log.trace( "doStartInputPin started" );

        if ( emv == null ) {
            finishWithError("Emv is null");
            return;
        }

        // Outcomes arrive later through the PinListener callbacks, not as a return value.
        emv.StartPinInput( pinSetting, pinListener );
    }


    private void finishWithError( String message ) {
        log.trace( "notifyFinishException :: message = [{}]", message );
        PinPlug.getInstance();
        PinPlug.setPinStatus( -4 );
        PinPlug.getInstance();
        PinPlug.stopPinPad();
        UI.showMessage( message, TipoNotificacao.DSP_ENCERRA_PIN );
    }


    /**
     * Status and error are stored before the pin pad is stopped. The PIN block is stored only when
     * outcome is 0.
     */
    private void notifyFinish( int outcome, byte[] pinBlock, int error ) {
        log.trace( "notifyFinish :: outcome = {} error = {}", outcome, error );
        PinPlug.getInstance();
        PinPlug.setPinStatus( outcome );
        PinPlug.getInstance();
        PinPlug.setPinError( error );
        if ( outcome == 0 ) {
            PinPlug.getInstance();
            PinPlug.setPinBlock( pinBlock );
        }
        PinPlug.getInstance();
        PinPlug.stopPinPad();
        UI.showMessage( tag, TipoNotificacao.DSP_ENCERRA_PIN );
    }


    /**
     * Returns -1 both when the key is absent and when the map is null, which is caught as a
     * NullPointerException. Otherwise it returns the unboxed id.
     */
    static int findKeyId( Map<IdentificacaoTeclaPIN, Integer> map, IdentificacaoTeclaPIN key ) {
        try {
            Integer keyId;
            if ( (keyId = map.get( key )) == null ) {
                return -1;
            }
            else
                return keyId;
        }
        catch ( NullPointerException e ) {
            return -1;
        }
    }


    final class PinListener implements OnPinInputListener {

        @Override
        public final void onDispalyPin( int pinLength, int type ) {
            log.trace( "onDisplayPin :: pinLength = {} type = {}", pinLength, type );
            log.trace("updatePassword :: len = {}", pinLength);
            UI.showPinCapture( tag, pinLength );
        }


        @Override
        public final void onSuccess( byte[] pinBlock ) {
            log.trace("onSuccess");
            if ( pinBlock != null ) {
                log.traceHex("pin block", pinBlock, pinBlock.length );
            }
            notifyFinish( 0, pinBlock, 0 );
        }


        @Override
        public final void onError( int errCode ) {

            log.trace("onError :: errCode = {} tries = {}", errCode, remainingTries);

            // with tries still left an incorrect PIN is asked again
            if (errCode == 25536 && remainingTries > 1) {
                // For example, with 3 tries left 25536 becomes 25537 and takes the retry path.
                // With 1 try or an unknown count it stays 25536 and ends the capture.
                errCode = 25537;
            }
            // 27011, 27012 and 25536 count a try, report it, then fall through to notifyFinish
            // with -1.
            switch (errCode) {
                case 27011:
                case 27012:
                case 25536:
                    remainingTries--;
                    EMVTransaction.handlePinResult(errCode);
                    break;
                // Counts the try, reports it, then restarts capture and returns without finishing,
                // so the pin pad stays open.
                case 25537:
                    remainingTries--;
                    EMVTransaction.handlePinResult(errCode);
                    log.trace("reInputPin");
                    UI.showMessage( tag, TipoNotificacao.DSP_INICIA_PIN );
                    startPinInput();
                    return;
                default:
                    // 0x63c0 equals 25536, so any code carrying all those bits, such as 25538
                    // (0x63C2), is retried like 25537.
                    if ((errCode & 0x63c0) == 25536) {
                        remainingTries--;
                        EMVTransaction.handlePinResult(errCode);
                        log.trace("reInputPin");
                        UI.showMessage( tag, TipoNotificacao.DSP_INICIA_PIN );
                        startPinInput();
                        return;
                    }
                    break;
            }

            // Reached by the three counted codes above and by any code not matched.
            notifyFinish( -1, null, errCode );
        }


        @Override
        public final void onTimeout() {
            log.trace("onTimeout");

            notifyFinish( -3, null, ErrCode.ERR_OP_TIMEOUT );
        }


        @Override
        public final void onCancel() {
            log.trace("onCancel");

            // While the pin pad is not yet started, it waits 50 ms before finishing. An
            // interruption ends the wait early and is ignored.
            PinPlug.getInstance();
            if ( !PinPlug.isPinPadStarted() ) {
                try {
                    Thread.sleep( 50 );
                }
                catch ( InterruptedException e ) {}
            }

            notifyFinish( -2, null, ErrCode.ERR_CANCELED_BY_USER );
        }


        @Override
        public final void onSetDigits( Object holder, char c ) {
            log.trace( "onSetDigits c = {}", c );

            // The kernel's holder must be a TextView; any other type fails this cast.
            final TextView textView = (TextView) holder;
            final String digit = String.valueOf( c );
            final AtomicBoolean shown = new AtomicBoolean();

            // Views may only be touched on the UI thread, so the text is set there.
            activityRef.get().runOnUiThread(
                new Runnable() {
                    public final void run() {
                        textView.setText( digit );

                        if ( digit.equals( "9" ) ) {
                            // An AtomicBoolean is used because this write happens on the UI thread
                            // while the kernel thread polls it.
                            shown.set( true );
                        }

                        log.trace( "onSetDigits digit {} set", digit );
                    }
                }
            );

            // Only for '9' does the kernel thread block, checking every 5 ms until the UI thread
            // has shown the digit. Other digits return immediately.
            while ( c == '9' && !shown.get() ) {
                try {
                    Thread.sleep( 5 );
                }
                catch ( InterruptedException e ) {}
            }
            log.trace( "onSetDigits return" );
        }
    }
}
