/*
 * Abstract base for raw pinpad access: subclasses send command bytes and receive response bytes
 * within a timeout. They can reach the user-interface callbacks supplied at construction.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import androidx.annotation.Nullable;

public abstract class AcessoDiretoPinpad {
	protected InterfaceUsuarioPinpad interfaceUsuario;
	
	protected AcessoDiretoPinpad(InterfaceUsuarioPinpad interfaceUsuario) {
		this.interfaceUsuario = interfaceUsuario; 
	}
	
	public abstract void HabilitaRetornoCancelado(boolean isCancelEnabled);
	public abstract int enviaComando(byte[] comando, int tamanhoComando);
	public abstract int recebeResposta(byte[] resposta, long timeoutMs);
	public abstract boolean InformaTecladoPINVirtual(@Nullable TecladoPINVirtual tecladoPINVirtual);
}
