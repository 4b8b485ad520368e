/*
 * Abstract set of pinpad operations, one per command, each taking an input object of its own
 * EntradaComando type. Eleven of them also take a callback type nested in that input class. close
 * and getInfo take only the input, and abort takes nothing. Callers get an instance from
 * GestaoBibliotecaPinpad, which wraps the registered PinpadDriver.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoCheckEvent;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoChipDirect;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoClose;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoEncryptBuffer;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoFinishChip;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfo;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetPin;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoOpen;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoRemoveCard;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoTableLoad;

public abstract class AcessoFuncoesPinpad {

	public abstract void open(@NonNull EntradaComandoOpen entrada, @NonNull EntradaComandoOpen.OpenCallback callback);
	
	public abstract void close(@NonNull EntradaComandoClose entrada);

	public abstract void abort();
	
	public abstract void checkEvent(@NonNull EntradaComandoCheckEvent entrada, @NonNull EntradaComandoCheckEvent.CheckEventCallback callback);
	
	/**
	 * getInfo and getInfoEx differ in signature: only getInfoEx takes a callback.
	 */
	public abstract void getInfo(@NonNull EntradaComandoGetInfo entrada);

	public abstract void getInfoEx(@NonNull EntradaComandoGetInfoEx entrada, @NonNull EntradaComandoGetInfoEx.GetInfoExCallback callback);

	public abstract void chipDirect(@NonNull EntradaComandoChipDirect entrada, @NonNull EntradaComandoChipDirect.ChipDirectCallback callback);
	
	public abstract void encryptBuffer(@NonNull EntradaComandoEncryptBuffer entrada, @NonNull EntradaComandoEncryptBuffer.EncryptBufferCallback callback);

	public abstract void getPin(@NonNull EntradaComandoGetPin entrada, @NonNull EntradaComandoGetPin.GetPinCallback callback);
	
	public abstract void removeCard(@NonNull EntradaComandoRemoveCard entrada, @NonNull EntradaComandoRemoveCard.RemoveCardCallback callback);
	
	public abstract void tableLoad(@NonNull EntradaComandoTableLoad entrada, @NonNull EntradaComandoTableLoad.TableLoadCallback callback);

	public abstract void getCard(@NonNull EntradaComandoGetCard entrada, @NonNull EntradaComandoGetCard.GetCardCallback callback);

	public abstract void goOnChip(@NonNull EntradaComandoGoOnChip entrada, @NonNull EntradaComandoGoOnChip.GoOnChipCallback callback);

	public abstract void finishChip(@NonNull EntradaComandoFinishChip entrada, @NonNull EntradaComandoFinishChip.FinishChipCallback callback);

	/**
	 * This is the only method here with a return value. The null its annotation allows is also
	 * what GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual returns when a key map fails
	 * validation, so that result can be passed straight in. The same setter appears on
	 * AcessoDiretoPinpad.
	 */
	public abstract boolean InformaTecladoPINVirtual(@Nullable TecladoPINVirtual tecladoPINVirtual);
	
}
