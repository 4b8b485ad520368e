/*
 * Static factory for pinpad access objects and virtual keyboards. It keeps the PinpadDriver that
 * RegistroBibliotecaPinpad stores, and each access factory wraps that driver in a new object.
 * Registration must therefore come first, or the factories wrap null.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.AcessoFuncoesPinpadImpl;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDirectAccess;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.VirtualKeyboard;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import java.util.Map;

public class GestaoBibliotecaPinpad {
	private static PinpadDriver library;

	static void setLibrary(PinpadDriver ppCompAndroid) {
		library = ppCompAndroid;
	}

	public static AcessoFuncoesPinpad obtemInstanciaAcessoFuncoesPinpad() throws BibliotecaPinpadNaoEncontradaExcecao {	
		// Any exception from the constructor is swallowed and replaced by
		// BibliotecaPinpadNaoEncontradaExcecao, so the original cause is lost to the caller.
		try {
			return new AcessoFuncoesPinpadImpl(library);
			
		} catch (Exception e) {
		}
		
		throw new BibliotecaPinpadNaoEncontradaExcecao("Nenhuma implementação da biblioteca de Pinpad foi encontrada!");
	}

	@NonNull
	public static AcessoDiretoPinpad obtemInstanciaAcessoDiretoPinpad(@NonNull InterfaceUsuarioPinpad interfaceUsuario) throws BibliotecaPinpadNaoEncontradaExcecao {	
		try {
			return new PinpadDirectAccess(interfaceUsuario, library);
			
		} catch (Exception e) {
		}
		
		throw new BibliotecaPinpadNaoEncontradaExcecao("Nenhuma implementação da biblioteca de acesso direto" +
				"de Pinpad foi encontrada!");
	}

	@Nullable
	public static TecladoPINVirtual CriaInstanciaTecladoVirtual(
			@NonNull	    View view,
			@NonNull		Map<IdentificacaoTeclaPIN, Integer> identificacaoTeclasPorId
	) {

		// The key map is checked against the view first. A missing key, a null id, or an id with
		// no Button in the view returns null instead of a keyboard. This overload passes no
		// Activity.
		if (!TecladoPINVirtual.validaMapaTeclas(view, identificacaoTeclasPorId)) {
			return null;
		}
		return new VirtualKeyboard(null, view, identificacaoTeclasPorId);
	}

	@Nullable
	public static TecladoPINVirtual CriaInstanciaTecladoVirtual(
			@NonNull	Activity activity,
			@NonNull	View view,
			@NonNull	Map<IdentificacaoTeclaPIN, Integer> identificacaoTeclasPorId
	) {

		if (!TecladoPINVirtual.validaMapaTeclas(view, identificacaoTeclasPorId)) {
			return null;
		}
		// This overload hands the Activity to the keyboard, where ObtemActivity later returns it.
		return new VirtualKeyboard(activity, view, identificacaoTeclasPorId);
	}
}
