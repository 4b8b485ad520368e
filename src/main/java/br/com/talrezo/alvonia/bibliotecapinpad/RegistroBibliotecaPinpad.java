/*
 * Public entry point that stores a PinpadDriver for GestaoBibliotecaPinpad's factories to wrap.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;

public class RegistroBibliotecaPinpad {
	public static void informaClassesBiblioteca(PinpadDriver ppCompAndroid){
		GestaoBibliotecaPinpad.setLibrary(ppCompAndroid);
	}
}
