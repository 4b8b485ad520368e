package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Key scheme used to encrypt the PIN or data. The get-PIN command sends the ordinal as its
 * crypto code (0 to 3), so the order of the constants is part of the protocol: do not reorder.
 */
public enum ModoCriptografia {
    /**
     * This constant is sent as code 0. DUKPT_3DES, the last constant, is sent as 3.
     */
    MK_WK_DES,
    MK_WK_3DES,
    DUKPT_DES,
    DUKPT_3DES
}
