package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * State of the contactless LEDs passed to InterfaceUsuarioPinpad.ledsProcessamentoContactless.
 * It carries no state yet: nothing in the library sends it.
 */
public class LedsContactless {
}
