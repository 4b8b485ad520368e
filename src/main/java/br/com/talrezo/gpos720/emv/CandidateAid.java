/*
 * Holds one AID registered through defApp: the hex AID string with its match mode or priority, a
 * status byte and text, and its own TlvStore of data elements.
 */
package br.com.talrezo.gpos720.emv;

/**
 * Um AID definido via #defApp().
 */
class CandidateAid {

    // search attributes
    final int ref;
    final String aid;
    final boolean exactMatch;

    // parameters
    private final int priority;

    byte statusByte;
    String statusText;

    // data elements
    final TlvStore tlv;

    CandidateAid(int ref, String aid, boolean exactMatch) {
        this(ref, aid, exactMatch, 0);
    }

    CandidateAid(int ref, String aid, int priority) {
        this(ref, aid, false, priority);
    }

    private CandidateAid(int ref, String aid, boolean exactMatch, int priority) {
        this.ref = ref;
        this.aid = aid;
        this.exactMatch = exactMatch;
        this.priority = priority;
        // Every new AID starts with status byte '0' and status text "01"; the constructors never
        // take these as arguments.
        statusByte = (byte)'0';
        statusText = "01";
        tlv = new TlvStore();
    }

    CandidateAid(CandidateAid other) {
        this.ref = other.ref;
        this.aid = other.aid;
        this.exactMatch = other.exactMatch;
        this.priority = other.priority;
        this.statusByte = other.statusByte;
        this.statusText = other.statusText;
        // The copy shares the same TlvStore instance as the source, so data stored through a
        // SelectedCandidate is visible through the CandidateAid it was built from.
        this.tlv = other.tlv;
    }
}
