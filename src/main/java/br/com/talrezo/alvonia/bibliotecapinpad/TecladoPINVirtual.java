/*
 * Holds the state of an abstract virtual PIN keyboard: an optional Activity, the View holding its
 * buttons, a map from each PIN key to a view id, and a beep flag that starts on. validaMapaTeclas
 * is the check GestaoBibliotecaPinpad runs before creating a keyboard.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import java.util.Map;

public abstract class TecladoPINVirtual {
 
	protected Activity activity;
	protected View view;
	protected Map<IdentificacaoTeclaPIN, Integer> keyMapping;
	protected boolean beep;

	public TecladoPINVirtual(Activity activity, View view, Map<IdentificacaoTeclaPIN, Integer> identificacaoTeclasPorId) {
		this.activity = activity;
		this.view = view;
		this.keyMapping = identificacaoTeclasPorId;
		this.beep = true;
	}

	public Activity ObtemActivity() {
		return activity;
	}

	public View ObtemView() {
		return view;
	}

	public Map<IdentificacaoTeclaPIN, Integer> ObtemIdentificacaoTeclasPorId() {
		return keyMapping;
	}

	public boolean ObtemBeep() {
		return beep;
	}

	public void ConfiguraBeep(boolean keyboardBeepOn) {
		this.beep = keyboardBeepOn;
	}

	public static boolean validaMapaTeclas(
		@NonNull View view,
		@NonNull Map<IdentificacaoTeclaPIN, Integer> identificacaoTeclasPorId)
	{
		// Every IdentificacaoTeclaPIN constant must map to a non-null id that resolves to a Button
		// in the view. Extra entries in the map are ignored.
		for (IdentificacaoTeclaPIN keyId : IdentificacaoTeclaPIN.values()) {
			if (!identificacaoTeclasPorId.containsKey(keyId))
				return false;

			Integer viewId = identificacaoTeclasPorId.get(keyId);
			if (viewId == null)
				return false;
			Button button = view.findViewById(viewId);
			if (button == null)
				return false;
		}

		return true;
	}
}
