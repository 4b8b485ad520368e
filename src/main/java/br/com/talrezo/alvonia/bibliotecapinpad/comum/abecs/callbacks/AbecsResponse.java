package br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks;

/**
 * One response field of an ABECS command, filled in by the driver: codigo is the read status (0
 * when the field was read) and dados the field's bytes.
 */
public class AbecsResponse {
    public int codigo;
    /**
     * Only meaningful when codigo is 0; GetCardCommand ignores it otherwise.
     */
    public byte[] dados;
}
