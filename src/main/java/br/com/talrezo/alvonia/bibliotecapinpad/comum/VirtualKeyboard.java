package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import android.app.Activity;
import android.view.View;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import java.util.Map;

/**
 * The virtual PIN keypad the factory hands out; the Activity may be null.
 */
public final class VirtualKeyboard extends TecladoPINVirtual {

    /**
     * Passes the activity, view and key map straight to TecladoPINVirtual; this class adds no
     * state or behaviour of its own.
     */
    public VirtualKeyboard(Activity activity, View view, Map<IdentificacaoTeclaPIN, Integer> identificacaoTeclasPorId) {
        super(activity, view, identificacaoTeclasPorId);
    }
}
