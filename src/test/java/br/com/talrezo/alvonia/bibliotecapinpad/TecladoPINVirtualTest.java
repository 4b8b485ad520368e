/*
 * Builds a layout with one Button for every IdentificacaoTeclaPIN value plus a TextView, then
 * checks the keypad factory. It returns a keypad over that same view only when each key maps to
 * the id of a Button in the view; a key mapped to an absent id, or left unmapped, yields null.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TecladoPINVirtualTest {

    @Test
    public void theKeypadNeedsEveryKeyOnAButton() {
        Context ctx = RuntimeEnvironment.getApplication();
        LinearLayout view = new LinearLayout(ctx);
        Map<IdentificacaoTeclaPIN, Integer> keys = new EnumMap<>(IdentificacaoTeclaPIN.class);
        for (IdentificacaoTeclaPIN key : IdentificacaoTeclaPIN.values()) {
            Button b = new Button(ctx);
            // Ids 100 plus ordinal stay unique per key and clear of 99 (the label) and 98 (an id
            // not in the view).
            b.setId(100 + key.ordinal());
            view.addView(b);
            keys.put(key, b.getId());
        }
        TextView label = new TextView(ctx);
        label.setId(99);
        view.addView(label);

        // ObtemView must give back the very view object passed in, not a copy.
        assertSame(view, GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual(view, keys).ObtemView());

        // 98 matches no child of the view, so creation returns null.
        keys.put(IdentificacaoTeclaPIN.TECLA_CONFIRMA, 98);
        assertNull(GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual(view, keys));
        // Removing the key entirely also yields null, so every enum value must be present in the
        // map.
        keys.remove(IdentificacaoTeclaPIN.TECLA_CONFIRMA);
        assertNull(GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual(view, keys));

        // A key on a view that is not a Button fails the cast instead of answering false.
        keys.put(IdentificacaoTeclaPIN.TECLA_CONFIRMA, 99);
        assertThrows(ClassCastException.class, () -> TecladoPINVirtual.validaMapaTeclas(view, keys));
    }
}
