package br.com.talrezo.gpos720.emv;

import java.util.Arrays;

/**
 * Entrada de uma lista de candidatos capturados de uma leitura de cartao.
 */
final class SelectedCandidate extends CandidateAid {

    final boolean confirmed;
    final int selectionPriority;
    final byte[] labelField;
    final byte[] rawLabel;

    SelectedCandidate(CandidateAid ca, boolean confirmation, int priority, byte[] label) {
        super(ca);
        confirmed = confirmation;
        selectionPriority = priority;
        rawLabel = new byte[label.length];
        System.arraycopy(label, 0, rawLabel, 0, label.length);
        // ref + nome preenchido com 16 brancos
        labelField = new byte[17];
        Arrays.fill(labelField, (byte) 0x20);
        labelField[0] = (byte) ref;
        System.arraycopy(label, 0, labelField, 1, Math.min(16, label.length));
    }

    final String getAidPrefix() {
        // This is the first 10 hex characters, the 5-byte RID; it throws if the AID is shorter.
        return aid.substring(0, 10);
    }
}
