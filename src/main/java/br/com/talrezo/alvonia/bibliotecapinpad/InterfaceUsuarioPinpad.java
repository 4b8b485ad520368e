/*
 * Callbacks a pinpad implementation uses to reach the user interface: typed text notifications,
 * PIN-capture notifications, menus and contactless LED states.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;

public interface InterfaceUsuarioPinpad {
	void mensagemNotificacao(String mensagem, TipoNotificacao tipoNotificacao);
	void notificacaoCapturaPin(NotificacaoCapturaPin notificacaoCapturaPin);
	void menu(Menu menu);
	void ledsProcessamentoContactless(LedsContactless leds);
}
