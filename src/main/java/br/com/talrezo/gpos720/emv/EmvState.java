package br.com.talrezo.gpos720.emv;

/**
 * States of one EMV transaction, application (APP) and kernel (KNL) steps. EmvStateMachine only moves
 * forward, so the declaration order is the order of the flow: selection, GPO and records, then risk
 * and PIN steps, online, completion and END_PROCESS last (an offline end also releases a wait for
 * ONLINE_PROCESS). OBTAIN_DATA comes early, so a data request never moves the state.
 */
enum EmvState {
    /**
     * Being first, this state precedes every other state.
     */
    EMV_STATE_APP_INITIAL,
    EMV_STATE_KNL_OBTAIN_DATA,
    EMV_STATE_KNL_GET_CANDIDATES,
    EMV_STATE_KNL_FINAL_SELECT,
    EMV_STATE_APP_END_SELECT,
    EMV_STATE_KNL_GET_PROCESS_OPTION,
    EMV_STATE_KNL_READ_RECORD,
    EMV_STATE_APP_INIT_PROCESS,
    EMV_STATE_KNL_OFFLINE_DATA_AUTHENTICATION,
    EMV_STATE_KNL_PROCESS_LIMIT,
    /**
     * The start of PIN entry precedes its end, so moving forward can never end PIN entry before it
     * has started.
     */
    EMV_STATE_KNL_INIT_PIN_ENTRY,
    EMV_STATE_KNL_END_PIN_ENTRY,
    EMV_STATE_KNL_CARDHOLDER_VERIFY,
    EMV_STATE_KNL_TERMINAL_RISK,
    EMV_STATE_KNL_TERMINAL_ACTION_ANALYSIS,
    EMV_STATE_KNL_ONLINE_PROCESS,
    EMV_STATE_APP_COMPLETE,
    EMV_STATE_KNL_ISSUER_AUTHENTICATION,
    /**
     * Must stay last. A state added to the flow goes before it.
     */
    EMV_STATE_KNL_END_PROCESS
}
