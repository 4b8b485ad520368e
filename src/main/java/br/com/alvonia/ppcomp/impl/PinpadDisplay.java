/*
 * Turns the pinpad library's display notifications into calls on IPPCompDSPCallbacks: each
 * notification type picks a set of display flags, which go with the message and a title to
 * callbacks.Text. PIN capture shows one asterisk per typed digit, and menus run MenuStart then
 * MenuShow before the choice is handed back to the library. Nothing is shown while callbacks is
 * null, and pinCursorShown carries PIN state from the start notification to the end one.
 */
package br.com.alvonia.ppcomp.impl;

import br.com.alvonia.ppcomp.IPPCompDSPCallbacks;
import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.gpos720.PPLogger;

import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_CENTER;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_DATAENTRY;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_FREETXT;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_ICOCTLS;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_ICOERROR;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_ICOPCRD;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXT2X16;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTAPPINV;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTBLKCARD;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTBLKPASS;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTINSPSC;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTINSSC;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTINVPASS;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTLTABLE;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTNEXTBLK;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTOKPASS;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTPIN;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTPROCESSING;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTREMOVCARD;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTSEL;
import static br.com.alvonia.ppcomp.IPPCompDSPCallbacks.DSP_F_TXTSELECTED;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.PatternSyntaxException;

class PinpadDisplay implements InterfaceUsuarioPinpad {
    private static final PPLogger logger = new PPLogger(PinpadDisplay.class.getSimpleName());
    /**
     * Package-private and never assigned in this class; while it is null every notification method
     * returns without displaying anything.
     */
    IPPCompDSPCallbacks callbacks;

    /**
     * True once the DSP_F_TXTPIN cursor text has been sent, so repeated DSP_INICIA_PIN notices
     * send it only once until DSP_ENCERRA_PIN resets it.
     */
    private boolean pinCursorShown;

    @Override
    public void mensagemNotificacao(String mensagem, TipoNotificacao tipoNotificacao) {
        logger.trace("mensagemNotificacao :: [{}] [{}]", tipoNotificacao, mensagem);

        if (callbacks == null) return;

        // A null or empty message clears the screen whatever the notification type, before the
        // switch is reached.
        if (mensagem == null || mensagem.isEmpty()) {
            callbacks.Clear();
            return;
        }

        // Defaults kept by types the switch does not map: flags 0 and an empty title.
        long flags = 0L;
        String title = "";

        // A null tipoNotificacao throws NullPointerException here, since switching on an enum
        // dereferences it.
        switch (tipoNotificacao) {
            case DSP_LIVRE:
                flags = DSP_F_FREETXT;
                break;

            // Sends the PIN cursor text at most once per PIN entry, then clears the screen and
            // shows the message as a data-entry line.
            case DSP_INICIA_PIN: {
                long pinCursor = DSP_F_TXTPIN;
                if (!pinCursorShown) {
                    callbacks.Text(pinCursor, "", "");
                    pinCursorShown = true;
                }
                callbacks.Clear();
                flags = DSP_F_DATAENTRY;
                break;
            }

            // Shows nothing and only resets the cursor state, so the next DSP_INICIA_PIN sends the
            // cursor text again.
            case DSP_ENCERRA_PIN:
                pinCursorShown = false;
                return;

            case DSP_INSIRA_PASSE_CARTAO:
                flags = DSP_F_TXTINSSC | DSP_F_CENTER | DSP_F_ICOPCRD;
                break;

            case DSP_APROXIME_INSIRA_PASSE_CARTAO:
                flags = DSP_F_TXTINSPSC | DSP_F_CENTER | DSP_F_ICOCTLS;
                break;

            case DSP_APP_INVALIDA:
                flags = DSP_F_TXTAPPINV;
                break;

            case DSP_SENHA_INVALIDA: {
                flags = DSP_F_TXTINVPASS | DSP_F_ICOERROR;
                try {
                    // Keeps only the digits of the message as the remaining try count; if there
                    // are none, title stays empty.
                    final String mensagemSemChar = mensagem.replaceAll("[\\D]", "");
                    // Every digit in the message is joined, so "2 de 3" gives 23 and "03" gives
                    // title "3"; more than ten digits overflow int and also land in the catch.
                    final int tryCounter = Integer.parseInt(mensagemSemChar);
                    logger.trace("tryCounter = {}", tryCounter);
                    title = String.valueOf(tryCounter);
                } catch (NumberFormatException | PatternSyntaxException e) {
                    logger.error(e.toString());
                }
                break;
            }

            case DSP_SENHA_ULTIMA_TENTATIVA:
                flags = DSP_F_TXTNEXTBLK;
                break;

            case DSP_SENHA_BLOQUEADA:
                flags = DSP_F_TXTBLKPASS | DSP_F_ICOERROR;
                break;

            case DSP_SENHA_VERIFICADA:
                flags = DSP_F_TXTOKPASS;
                break;

            case DSP_CARTAO_BLOQUEADO:
                flags = DSP_F_TXTBLKCARD;
                break;

            case DSP_RETIRE_CARTAO:
                flags = DSP_F_TXTREMOVCARD;
                break;

            case DSP_PROCESSANDO:
                flags = DSP_F_TXTPROCESSING | DSP_F_CENTER;
                break;

            case DSP_ATUALIZANDO_TABELAS:
                flags = DSP_F_TXTLTABLE;
                break;

            // Only DSP_F_CENTER is set here; unlike most cases no DSP_F_TXT flag is combined.
            case DSP_REAPRESENTE_CARTAO:
                flags = DSP_F_CENTER;
                break;

            case DSP_SELECIONE:
                flags = DSP_F_TXTSEL;
                break;

            case DSP_SELECIONADO:
                flags = DSP_F_TXTSELECTED;
                break;

            case DSP_2X16:
                flags = DSP_F_TXT2X16;
                break;

            // Unmapped types still reach callbacks.Text with flags 0 and the message.
            default:
                break;
        }
        // Substitui os caracteres de nova linha da mensagem por \r.
        final String mensagemFormatada = mensagem.replaceAll("\n", "\r");
        // The title is empty for every type except DSP_SENHA_INVALIDA, where it may hold the
        // parsed attempt count.
        callbacks.Text(flags, mensagemFormatada, title);
    }

    /**
     * Only the digit count is used, so 4 typed digits give the title "****"; a zero or negative
     * count gives an empty title.
     */
    @Override
    public void notificacaoCapturaPin(NotificacaoCapturaPin notificacaoCapturaPin) {
        logger.trace("notificacaoCapturaPin");
        if (callbacks == null) return;

        final String mensagem = notificacaoCapturaPin.obtemMensagemCapturaPin();
        final int qtdCaracteres = notificacaoCapturaPin.obtemQuantidadeDigitosPin();

        logger.trace("notificacaoCapturaPin :: [{}] [{} digitos]", mensagem, qtdCaracteres);
        StringBuilder out = new StringBuilder();

        for (int i = 0; i < qtdCaracteres; i++) out.append("*");

        callbacks.Text(DSP_F_DATAENTRY, mensagem, out.toString());
    }

    /**
     * Opens a menu with MenuStart, trims the options to the limit it returns, shows them with
     * MenuShow and passes the result back through the menu's callback.
     */
    @Override
    public void menu(Menu menu) {
        logger.trace("menu");
        if (callbacks == null) return;
        final Menu.MenuCallback menuCallback = menu.obtemMenuCallback();
        List<String> options = menu.obtemOpcoesMenu();
        final String title = menu.obtemTituloMenu();


        // Used as an out-parameter: MenuStart fills the handle and MenuShow then receives it.
        AtomicLong handle = new AtomicLong();
        // MenuStart returns the maximum number of options and fills in the menu handle.
        int maxOptions = callbacks.MenuStart(title, handle);
        logger.trace("MenuStart :: numOptions = {}", maxOptions);

        // Verificar se a lista de opções não supera o limite da maxOptions.
        if (maxOptions > 0 && options.size() > maxOptions) {
            options = options.subList(0, maxOptions);
        }

        int index = callbacks.MenuShow(handle.get(), options, -1);
        logger.trace("MenuShow :: index = {}", index);
        // The library receives index + 1, so 2 is reported as 3 and -1 as 0.
        menuCallback.informaOpcaoSelecionada(index + 1);
    }

    /**
     * Contactless LED notices are accepted and ignored.
     */
    @Override
    public void ledsProcessamentoContactless(LedsContactless ledsContactless) {

    }
}
