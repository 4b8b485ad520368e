package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Kinds of display notification. The native engine sends the kind as a number that is used as
 * the index into values(), so the order of the constants is the type code: do not reorder.
 */
public enum TipoNotificacao {
    /**
     * DSP_LIVRE is code 0 and DSP_INICIA_PIN is code 1.
     */
    DSP_LIVRE,
    DSP_INICIA_PIN,
    DSP_ENCERRA_PIN,
    DSP_INSIRA_PASSE_CARTAO,
    DSP_APROXIME_INSIRA_PASSE_CARTAO,
    DSP_APP_INVALIDA,
    DSP_SENHA_INVALIDA,
    DSP_SENHA_ULTIMA_TENTATIVA,
    DSP_SENHA_BLOQUEADA,
    DSP_SENHA_VERIFICADA,
    DSP_CARTAO_BLOQUEADO,
    DSP_RETIRE_CARTAO,
    DSP_PROCESSANDO,
    DSP_ATUALIZANDO_TABELAS,
    DSP_REAPRESENTE_CARTAO,
    DSP_SELECIONE,
    DSP_SELECIONADO,
    /**
     * Code 17 is the last one, so a code outside 0-17 has no constant. New kinds must be added
     * after this one.
     */
    DSP_2X16
}
