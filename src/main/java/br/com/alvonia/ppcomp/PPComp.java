/*
 * Android-facing facade over PPCompImpl. It adds process-wide creation, a raw command pass-through
 * and wiring of on-screen PIN buttons. getInstance must run first, because it hands the
 * application context to the device plugs and registers the driver before the shared object
 * exists. PP_SendCmd relies on the inherited session, and PP_SetKbd on the inherited directAccess.
 * When either is null, these methods fail soft: PP_SendCmd returns an error reply, and PP_SetKbd
 * returns without doing anything.
 */
package br.com.alvonia.ppcomp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import br.com.alvonia.ppcomp.exceptions.PPCompInvCallException;
import br.com.alvonia.ppcomp.impl.PPCompImpl;
import br.com.talrezo.alvonia.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.RegistroBibliotecaPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;
import br.com.talrezo.files.posplug.File;
import br.com.talrezo.gpos720.Content;
import br.com.talrezo.posplug.bas.POSPlugGetInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Android entry point over PPCompImpl. One shared instance is kept per process; before it is
 * created, the application context is handed to the device plugs and the driver is registered with
 * the pinpad library. The context argument is not stored here.
 */
public class PPComp extends PPCompImpl implements IPPCompConstants {
    /**
     * Assigned only inside getInstance, after all the device setup steps have succeeded.
     */
    private static PPComp instance;

    /**
     * Calling this constructor directly skips the context and registration setup that getInstance
     * performs.
     */
    public PPComp(Context context) {
        super();
    }

    /**
     * Double-checked creation. The outer check avoids taking the lock once the instance exists,
     * and the inner check stops two racing threads from both running setup. After the first
     * successful call, the context argument is ignored.
     */
    public static PPComp getInstance(final Context context) {
        if (instance == null) {
            synchronized (PPComp.class) {
                if (instance == null) {
                    // If any of these setup calls throws, instance stays null, so the next
                    // getInstance call runs the whole setup again.
                    Content.setAppContext(context.getApplicationContext());
                    RegistroBibliotecaPinpad.informaClassesBiblioteca(br.com.talrezo.gpos720.PPCompImpl.getInstance());
                    File.iniciaArquivos(context.getApplicationContext());
                    POSPlugGetInfo.initGetInfoModule(context.getApplicationContext(), null);
                    instance = new PPComp(context);
                }
            }
        }
        return instance;
    }

    /**
     * sInput is only logged. The open itself is the inherited no-argument PP_Open.
     */
    public void PP_Open(String sInput) throws PPCompException {
        PPCompLogger.info("PP_Open(sInput={})", sInput);
        PP_Open();
    }

    /**
     * Returns the raw reply from the session. On any PPCompException it builds its own reply
     * instead: the first three characters of sInput followed by the error code padded to three
     * digits. For example, "GIN001" failing with code 12 returns "GIN012". An sInput shorter than
     * three characters makes substring throw StringIndexOutOfBoundsException from inside the catch
     * block.
     */
    public String PP_SendCmd(String sInput) {
        PPCompLogger.info("PP_SendCmd(sInput={})", sInput);
        try {
            // Without an open session this throws PPCompInvCallException, which is caught below,
            // so the reply ends in "010".
            if(session == null) throw new PPCompInvCallException();
            String res = session.executeRaw(sInput);
            PPCompLogger.debug("PP_SendCmd. output={}", res);
            return res;
        }
        catch (PPCompException ex) {
            PPCompLogger.error(ex.getDescription());
            String res = sInput.substring(0,3);
            // getErrorCode comes from the caught exception, so codes above 999 widen the reply
            // beyond six characters.
            String code = String.format(Locale.getDefault(), "%03d", ex.getErrorCode());
            PPCompLogger.debug("PP_SendCmd. res={}", code);
            return res + code;
        }
    }

    /**
     * Binds thirteen app buttons to the library's PIN key identifiers by their view ids and hands
     * the resulting virtual keyboard to directAccess. If the activity or any one button is null,
     * the keyboard is cleared by passing null instead. The confirm and clear arguments map to
     * TECLA_CONFIRMA and TECLA_VOLTA.
     */
    public void PP_SetKbd(Button one, Button two, Button three, Button four,
                          Button five, Button six, Button seven, Button eight, Button nine,
                          Button zero, Button cancel, Button confirm, Button clear,
                          Activity activity, boolean suppressBeep) {
        PPCompLogger.info("PP_SetKbd()");
        // Without a directAccess there is nowhere to register a keyboard, so the method returns
        // without touching the buttons.
        if(directAccess == null){
            PPCompLogger.debug("PP_SetKbd. res=null BC");
            return;
        }
        if (activity != null && zero != null && one != null && two != null && three != null && four != null
                && five != null && six != null && seven != null && eight != null && nine != null
                && cancel != null && clear != null && confirm != null) {

            // The zero button's parent is the first view handed to the library along with the id
            // map.
            View parentView = (View) zero.getParent();

            Map<IdentificacaoTeclaPIN, Integer> mapaTeclas = new HashMap<>();
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_0, zero.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_1, one.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_2, two.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_3, three.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_4, four.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_5, five.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_6, six.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_7, seven.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_8, eight.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_9, nine.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_CANCELA, cancel.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_VOLTA, clear.getId());
            mapaTeclas.put(IdentificacaoTeclaPIN.TECLA_CONFIRMA, confirm.getId());

            TecladoPINVirtual keyboard = GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual(activity,parentView,mapaTeclas);
            PPCompLogger.debug("PP_SetKbd. keyboard={}", keyboard);
            // If the library returns null for the parent view, it is retried with the root view of
            // the zero button's window.
            if(keyboard == null){
                keyboard = GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual(activity,zero.getRootView(), mapaTeclas);
            }
            if (keyboard != null) {
                PPCompLogger.debug("PP_SetKbd. disableBeep={}", suppressBeep);
                // The library receives the negation of suppressBeep.
                keyboard.ConfiguraBeep(!suppressBeep);
            }
            // The keyboard can still be null here if both creation attempts failed. In that case
            // the call passes null, just as the else branch does.
            boolean res = directAccess.InformaTecladoPINVirtual(keyboard);
            PPCompLogger.debug("PP_SetKbd. res={} keyboard={}", res, keyboard);
        }
        else {
            directAccess.InformaTecladoPINVirtual(null);
            PPCompLogger.debug("PP_SetKbd. res=null");
        }
    }

    /**
     * Same as the full overload, with suppressBeep fixed to false.
     */
    public void PP_SetKbd(Button one, Button two, Button three, Button four,
                          Button five, Button six, Button seven, Button eight, Button nine,
                          Button zero, Button cancel, Button confirm, Button clear,
                          Activity activity) {
        PP_SetKbd(one, two, three, four, five, six, seven, eight, nine, zero,
                cancel, confirm, clear, activity, false);
    }
}
