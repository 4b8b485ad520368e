package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Keys of the virtual PIN keypad. A keypad map must hold every value, so a new value here makes
 * every existing map invalid.
 */
public enum IdentificacaoTeclaPIN {
    /**
     * The ten digit keys come first, then the three control keys.
     */
    TECLA_0,
    TECLA_1,
    TECLA_2,
    TECLA_3,
    TECLA_4,
    TECLA_5,
    TECLA_6,
    TECLA_7,
    TECLA_8,
    TECLA_9,
    /**
     * A keypad map needs a place for these control keys as well as the ten digits.
     */
    TECLA_CANCELA,
    TECLA_VOLTA,
    TECLA_CONFIRMA
}
