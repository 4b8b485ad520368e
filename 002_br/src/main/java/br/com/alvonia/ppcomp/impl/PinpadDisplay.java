package br.com.alvonia.ppcomp.impl;

import br.com.alvonia.ppcomp.IPPCompDSPCallbacks;
import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.gpos720.PPLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.PatternSyntaxException;

/**
 * Translates pinpad UI events into display callbacks; every callback is ignored while callbacks is
 * null.
 */
class PinpadDisplay implements InterfaceUsuarioPinpad {
    private static final PPLogger logger = new PPLogger(PinpadDisplay.class.getSimpleName());
    IPPCompDSPCallbacks callbacks;

    private boolean pinCursorShown;

    @Override
    public void mensagemNotificacao(String mensagem, TipoNotificacao tipoNotificacao) {
        logger.trace("mensagemNotificacao :: [{}] [{}]", tipoNotificacao, mensagem);

        if (callbacks == null) return;

        // An empty or null message clears the display whatever the notification type.
        if (mensagem == null || mensagem.isEmpty()) {
            callbacks.Clear();
            return;
        }

        long flags = 0L;
        String title = "";

        switch (tipoNotificacao) {
            case DSP_LIVRE:
                flags = 0x0000000000000000L;
                break;

            case DSP_INICIA_PIN: {
                long pinCursor = 0x00000000000E0000L;
                // The PIN cursor is sent once per PIN entry and reset by DSP_ENCERRA_PIN.
                if (!pinCursorShown) {
                    callbacks.Text(pinCursor, "", "");
                    pinCursorShown = true;
                }
                callbacks.Clear();
                flags = 0x0000000000000200L;
                break;
            }

            case DSP_ENCERRA_PIN:
                pinCursorShown = false;
                return;

            case DSP_INSIRA_PASSE_CARTAO:
                flags = 0x0000000000021002L;
                break;

            case DSP_APROXIME_INSIRA_PASSE_CARTAO:
                flags = 0x0000000000031003L;
                break;

            case DSP_APP_INVALIDA:
                flags = 0x0000000000050000L;
                break;

            case DSP_SENHA_INVALIDA: {
                flags = 0x0000000000060004L;
                try {
                    // Keeps only the digits of the message as the remaining try count; if there
                    // are none, title stays empty.
                    final String mensagemSemChar = mensagem.replaceAll("[\\D]", "");
                    final int tryCounter = Integer.parseInt(mensagemSemChar);
                    logger.trace("tryCounter = {}", tryCounter);
                    title = String.valueOf(tryCounter);
                } catch (NumberFormatException | PatternSyntaxException e) {
                    logger.error(e.toString());
                }
                break;
            }

            case DSP_SENHA_ULTIMA_TENTATIVA:
                flags = 0x0000000000090000L;
                break;

            case DSP_SENHA_BLOQUEADA:
                flags = 0x0000000000080004L;
                break;

            case DSP_SENHA_VERIFICADA:
                flags = 0x00000000000A0000L;
                break;

            case DSP_CARTAO_BLOQUEADO:
                flags = 0x0000000000070000L;
                break;

            case DSP_RETIRE_CARTAO:
                flags = 0x00000000000B0000L;
                break;

            case DSP_PROCESSANDO:
                flags = 0x0000000000011000L;
                break;

            case DSP_ATUALIZANDO_TABELAS:
                flags = 0x00000000000C0000L;
                break;

            case DSP_REAPRESENTE_CARTAO:
                flags = 0x0000000000001000L;
                break;

            case DSP_SELECIONE:
                flags = 0x0000000000040000L;
                break;

            case DSP_SELECIONADO:
                flags = 0x00000000000D0000L;
                break;

            case DSP_2X16:
                flags = 0x0000000000000100L;
                break;

            default:
                break;
        }
        // Substitui os caracteres de nova linha da mensagem por \r.
        final String mensagemFormatada = mensagem.replaceAll("\n", "\r");
        callbacks.Text(flags, mensagemFormatada, title);
    }

    @Override
    public void notificacaoCapturaPin(NotificacaoCapturaPin notificacaoCapturaPin) {
        logger.trace("notificacaoCapturaPin");
        // Shows one asterisk per typed digit, never the digits themselves.
        if (callbacks == null) return;

        final String mensagem = notificacaoCapturaPin.obtemMensagemCapturaPin();
        final int qtdCaracteres = notificacaoCapturaPin.obtemQuantidadeDigitosPin();

        logger.trace("notificacaoCapturaPin :: [{}] [{} digitos]", mensagem, qtdCaracteres);
        StringBuilder out = new StringBuilder();

        for (int i = 0; i < qtdCaracteres; i++) out.append("*");

        callbacks.Text(0x0000000000000200L, mensagem, out.toString());
    }

    @Override
    public void menu(Menu menu) {
        logger.trace("menu");
        if (callbacks == null) return;
        final Menu.MenuCallback menuCallback = menu.obtemMenuCallback();
        List<String> options = menu.obtemOpcoesMenu();
        final String title = menu.obtemTituloMenu();


        AtomicLong handle = new AtomicLong();
        // MenuStart returns the maximum number of options and fills in the menu handle.
        int maxOptions = callbacks.MenuStart(title, handle);
        logger.trace("MenuStart :: numOptions = {}", maxOptions);

        // Verificar se a lista de opções não supera o limite da maxOptions.
        if (maxOptions > 0 && options.size() > maxOptions) {
            // Options past that limit are cut; a limit of zero or below leaves the list whole.
            options = options.subList(0, maxOptions);
        }

        int index = callbacks.MenuShow(handle.get(), options, -1);
        logger.trace("MenuShow :: index = {}", index);
        // MenuShow is zero-based while the callback expects one-based, so -1 from MenuShow becomes
        // 0.
        menuCallback.informaOpcaoSelecionada(index + 1);
    }

    @Override
    public void ledsProcessamentoContactless(LedsContactless ledsContactless) {

    }
}
