/*
 * Holds one transaction record as an integer type, a code, a body and a trailer. It is built
 * either from given parts or by slicing one string, and it has a mutable note that starts empty.
 */
package br.com.alvonia.ppcomp.impl.records;

public class TransactionRecord {
    public final int type;
    public final String code;
    public final String body;
    public final String trailer;
    public String note;

    public TransactionRecord(int type, String code, String body, String trailer) {
        this.type = type;
        this.code = code;
        this.body = body;
        this.trailer = trailer;
        note = "";
    }

    // Layout: 1-digit type, 2-char code, 32-char body, remainder is the trailer
    public TransactionRecord(String dado) {
        int type;
        String trailer;
        String body;
        String code;
        try {
            type = Integer.parseInt(dado.substring(0, 1));
            code = dado.substring(1, 3);
            body = dado.substring(3, 35);
            trailer = dado.substring(35);
        } catch (IndexOutOfBoundsException | NumberFormatException ignored) {
            type = 0;
            code = "";
            body = "";
            trailer = "";
        }

        this.type = type;
        this.code = code;
        this.body = body;
        this.trailer = trailer;
        note = "";
    }
}
