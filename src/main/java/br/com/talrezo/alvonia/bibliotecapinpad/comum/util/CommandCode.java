package br.com.talrezo.alvonia.bibliotecapinpad.comum.util;

/**
 * Commands of the serial pinpad protocol, each with the three-letter name that starts its packet.
 */
public enum CommandCode {
    OPEN("OPN"),
    CLOSE("CLO"),
    GET_INFO("GIN"),
    DISPLAY_CMD("DSP"),
    GET_PIN("GPN"),
    CHECK_EVENT("CKE"),
    ENCRYPT_BUFFER("ENB"),
    GET_DUKPT("GDU"),
    CHIP_DIRECT("CHP"),
    REMOVE_CARD("RMC"),
    GENERIC_CMD("GEN"),
    GET_CARD("GCR"),
    CHANGE_PARAMETER("CNG"),
    GO_ON_CHIP("GOC"),
    FINISH_CHIP("FNC"),
    TABLE_LOAD_INIT("TLI"),
    TABLE_LOAD_REC("TLR"),
    TABLE_LOAD_END("TLE"),
    GET_TIME_STAMP("GTS"),
    ENCRYPT_BUFFER_ABECS("EBX");

    /**
     * The name that starts the packet; each is three upper-case letters, and no two constants
     * share one.
     */
    public final String code;

    CommandCode(String code) {
        this.code = code;
    }
}
