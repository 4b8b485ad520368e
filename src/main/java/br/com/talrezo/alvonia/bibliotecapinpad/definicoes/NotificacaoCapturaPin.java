package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * PIN capture progress shown to the user: the prompt and how many digits were typed so far (the
 * digits themselves are never carried).
 */
public class NotificacaoCapturaPin {
    /**
     * Null until informaMensagemCapturaPin is called.
     */
    private String mensagemCapturaPin;
    /**
     * Stays 0 until informaQuantidadeDigitosPin is called. For example, it is 4 after four digits
     * have been typed.
     */
    private int quantidadeDigitosPin;

    public String obtemMensagemCapturaPin() {
        return mensagemCapturaPin;
    }

    public int obtemQuantidadeDigitosPin() {
        return quantidadeDigitosPin;
    }

    public void informaMensagemCapturaPin(String mensagemCapturaPin) {
        this.mensagemCapturaPin = mensagemCapturaPin;
    }

    public void informaQuantidadeDigitosPin(int quantidadeDigitosPin) {
        this.quantidadeDigitosPin = quantidadeDigitosPin;
    }
}
