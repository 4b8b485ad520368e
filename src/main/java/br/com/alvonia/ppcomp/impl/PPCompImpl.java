/*
 * Exposes pinpad operations as PP_* calls that check session state and then forward to a
 * PinpadLink session, the native PPCompNative layer or a raw byte exchange. The opened flag and
 * the pendingCommand field gate the session calls. One-step commands run through executeCommand
 * and require that no command is pending. Two-step commands are split into a PP_Start... call,
 * which sends the command and records its code, and a matching completion call, which receives the
 * reply and clears the code. A separate builder path (PP_AbecsStartCmd, PP_AbecsSetParam,
 * PP_AbecsExec) packs a binary parameter buffer, sends it through PP_ExecBufferCmd, and keeps the
 * decoded reply for PP_AbecsLookResp and PP_AbecsGetResp to search.
 */
package br.com.alvonia.ppcomp.impl;

import br.com.alvonia.ppcomp.IPPCompDSPCallbacks;
import br.com.alvonia.ppcomp.PPCompException;
import br.com.alvonia.ppcomp.enums.LANGUAGE;
import br.com.alvonia.ppcomp.exceptions.PPCompAlreadyOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompDataNotFoundException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvCallException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvModelException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvParamException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompNotOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompRspErrException;
import br.com.alvonia.ppcomp.impl.records.EncodedRecord;
import br.com.alvonia.ppcomp.impl.records.TransactionRecord;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.CommandCode;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;
import br.com.talrezo.gpos720.HexUtil;
import br.com.talrezo.gpos720.Info;
import br.com.talrezo.gpos720.PPLogger;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class PPCompImpl {

	/** logger instance */
	protected static final PPLogger log = new PPLogger();
    
	/** pinpad opened flag */
	private final AtomicBoolean opened = new AtomicBoolean(false);

	/** pinpad display callback instance */
	private final PinpadDisplay callbacks = new PinpadDisplay();

	/** direct pinpad access instance */
	protected AcessoDiretoPinpad directAccess;
	
	/** pinpad session communication object instance */
	protected PinpadLink session;

	/** current pending command identifier */
	private String pendingCommand;
	
	/**
	 * If the pinpad library cannot be found, session stays null. PP_Open, PP_Close and PP_Abort
	 * then throw PPCompInvCallException, and because opened can never become true, the other
	 * command methods report not-open.
	 */
	protected PPCompImpl() {

		PinpadLink session;
		try {
			this.directAccess = GestaoBibliotecaPinpad.obtemInstanciaAcessoDiretoPinpad(callbacks);
			directAccess.HabilitaRetornoCancelado(true);
			AcessoFuncoesPinpad gposApi = GestaoBibliotecaPinpad.obtemInstanciaAcessoFuncoesPinpad();
			session = new PinpadLink(directAccess, gposApi);
		}
		catch (BibliotecaPinpadNaoEncontradaExcecao e) {
			log.error(e.toString());
			// Keeps the object constructible without the library, and leaves the failure to
			// surface on the first PP_Open.
			session = null;
		}
		
		this.session = session;
		this.pendingCommand = "";
	}
	
	public synchronized void PP_Open() throws PPCompException {
		log.info("PP_Open()");

		if (session == null)
			throw new PPCompInvCallException();

		if (opened.get()) {
			throw new PPCompAlreadyOpenException();
		}

		// opened is set only after executeCommand returns, so a failed OPEN leaves the object
		// closed and PP_Open can be retried.
		session.executeCommand(CommandCode.OPEN.code, "");
		opened.set(true);
		pendingCommand = "";
	}

	public synchronized void PP_Close(String sMsg)
			throws PPCompException {
		log.info("PP_Close(sMsg={})", sMsg);

		// A started two-step command must be completed before CLOSE is sent, or the pending reply
		// would be left unread.
		if (session == null || !pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}
		final String output = session.executeCommand(CommandCode.CLOSE.code, sMsg);

		log.debug("PP_Close. output={}", output);
		// If CLOSE throws, this line is skipped and the object still counts as open.
		opened.set(false);
	}

	/**
	 * Not synchronized, so it can run while another thread holds the lock inside a long command.
	 * It sends nothing and only sets the session's abortRequested flag for the running exchange to
	 * see.
	 */
	public void PP_Abort() throws PPCompException {
		log.info("PP_Abort()");
		
		if (session == null) {
			throw new PPCompInvCallException();
		}

		PinpadLink.logger.trace("abort running = {} aborting = {} waiting = {}", session.busy.get(),
				session.aborted.get(), session.ackPending.get());
		// only request an abort while a command is running and not already waiting
		session.abortRequested.set(session.busy.get() && !session.ackPending.get());
		
		log.debug("PP_Abort. res=0");
	}

	public synchronized String PP_GetInfo(String sInput)
			throws PPCompException {
		log.info("PP_GetInfo(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}
		
		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		final String output = session.executeCommand(CommandCode.GET_INFO.code, sInput);

		log.debug("PP_GetInfo. output={}", output);
		return output;
	}

	public synchronized String PP_DefineWKPAN(String sInput)
			throws PPCompException {
		log.info("PP_DefineWKPAN(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		final String output = session.executeCommand("DWK", sInput);

		log.debug("PP_DefineWKPAN. output={}", output);
		return output;
	}

	public synchronized void PP_Display(String sMsg)
			throws PPCompException {
		log.info("PP_Display(sMsg={})", sMsg);

		if (!opened.get())
			throw new PPCompNotOpenException();

		if (!pendingCommand.equals(""))
			throw new PPCompInvCallException();

		session.executeCommand(CommandCode.DISPLAY_CMD.code, sMsg);
	}
	
	public synchronized void PP_DisplayEx(String sMsg)
			throws PPCompException {
		log.info("PP_DisplayEx(sMsg={})", sMsg);

		if (!opened.get())
			throw new PPCompNotOpenException();
		
		if (!pendingCommand.equals(""))
			throw new PPCompInvCallException();

		session.executeCommand("DEX", sMsg);
	}

	public synchronized void PP_StartGetKey() throws PPCompException {
		log.info("PP_StartGetKey");

		if (!opened.get())
			throw new PPCompNotOpenException();

		// Once the open check passes, this always throws PPCompInvModelException without sending
		// anything. PP_GetKey below behaves the same way.
		throw new PPCompInvModelException();
	}

	public synchronized int PP_GetKey() throws PPCompException {
		log.info("PP_GetKey");

		if (!opened.get())
			throw new PPCompNotOpenException();

		throw new PPCompInvModelException();
	}

	public synchronized void PP_StartGetPIN(String sInput)
			throws PPCompException {
		log.info("PP_StartGetPIN(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		// pendingCommand is set only after sendCommand returns, so a failed send leaves no
		// pending command behind.
		session.sendCommand(CommandCode.GET_PIN.code, sInput);
		// From here until PP_GetPIN runs, every other command except PP_Abort is refused with
		// PPCompInvCallException.
		pendingCommand = CommandCode.GET_PIN.code;
	}

	/**
	 * Accepts only a pending GET_PIN. pendingCommand is cleared on both the success path and the
	 * exception path, so a failed read never blocks later commands.
	 */
	public synchronized String PP_GetPIN() throws PPCompException {
		log.info("PP_GetPIN");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals(CommandCode.GET_PIN.code)) {
			throw new PPCompInvCallException();
		}

		try {
			final String output = session.receiveCommand();

			log.debug("PP_GetPIN. output={}", output);
			pendingCommand = "";
			return output;
		} catch (PPCompException e) {
			pendingCommand = "";
			throw e;
		}
	}

	public synchronized void PP_StartCheckEvent(String sInput)
			throws PPCompException {
		log.info("PP_StartCheckEvent(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		// The input "1000" is rejected before anything is sent, so no command becomes pending.
		if (sInput.equals("1000")) {
			throw new PPCompInvModelException();
		}

		session.sendCommand(CommandCode.CHECK_EVENT.code, sInput);
		pendingCommand = CommandCode.CHECK_EVENT.code;
	}

	public synchronized String PP_CheckEvent()
			throws PPCompException {
		log.info("PP_CheckEvent");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals(CommandCode.CHECK_EVENT.code)) {
			throw new PPCompInvCallException();
		}

		try {
			final String output = session.receiveCommand();

			log.debug("PP_CheckEvent. output={}", output);
			pendingCommand = "";
			return output;
		} catch (PPCompException e) {
			pendingCommand = "";
			throw e;
		}
	}

	public synchronized String PP_EncryptBuffer(String sInput)
			throws PPCompException {
		log.info("PP_EncryptBuffer(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		final TransactionRecord inputRec = new TransactionRecord(sInput);
		String output;

		// Record types 0 and 1 go through the ordinary command path with the caller's text
		// unchanged. Every other type is re-encoded and sent as a raw framed exchange.
		if (inputRec.type == 0 ||
				inputRec.type == 1) {
			output = session.executeCommand(CommandCode.ENCRYPT_BUFFER.code, sInput);
		}
		else {
			final EncodedRecord encodedRec = new EncodedRecord(inputRec.type,
					inputRec.code, inputRec.body, inputRec.trailer);

			log.traceHex("EBX input", encodedRec.toBytes(),
					encodedRec.toBytes().length);
			// The search below converts the whole 1024-byte buffer to hex (2048 characters), not
			// just the bytes the pinpad returned.
			final byte[] response = new byte[1024];
			session.exchange(PinpadLink.addPacketLayer(PinpadLink.bindCommand(
					CommandCode.ENCRYPT_BUFFER_ABECS.code,
					new String(encodedRec.toBytes(), StandardCharsets.ISO_8859_1), "")), response);
			PinpadLink.logger.traceHex("output", response, 1024);
			log.traceHex("EBX output", response, 1024);

			// the result follows tag 804E and its 2-byte length, taken as hex text
			final String hex = HexUtil.bytesToHex(response);
			// Worked example: hex text "...804E0004A1B2C3D4..." gives a length field of "0004",
			// which is 4 bytes. The substring then takes 8 hex characters starting at tagIndex+8,
			// giving "A1B2C3D4".
			final int tagIndex = hex.indexOf("804E");
			if (tagIndex >= 0) {
				encodedRec.note = hex.substring(tagIndex + 8,
						tagIndex + 8 + Integer.parseInt(hex.substring(tagIndex + 4, tagIndex + 8), 16) * 2);
			}
			// When tag 804E is absent, the result is whatever note the EncodedRecord constructor
			// left.
			output = encodedRec.note;
		}

		log.debug("PP_EncryptBuffer. output={}", output);
		return output;
	}

	public synchronized String PP_GetDUKPT(String sInput)
			throws PPCompException {
		log.info("PP_GetDUKPT(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		final String output = session.executeCommand(CommandCode.GET_DUKPT.code, sInput);
		log.debug("PP_GetDUKPT. output={}", output);
		return output;
	}

	public synchronized void PP_StartChipDirect(String sInput)
			throws PPCompException {
		log.info("PP_StartChipDirect(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.sendCommand(CommandCode.CHIP_DIRECT.code, sInput);
		pendingCommand = CommandCode.CHIP_DIRECT.code;
	}

	public synchronized String PP_ChipDirect()
			throws PPCompException {
		log.info("PP_ChipDirect");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals(CommandCode.CHIP_DIRECT.code)) {
			throw new PPCompInvCallException();
		}

		// Catch order matters here. The no-card case is caught first, so it also runs the native
		// loop before pendingCommand is cleared and the exception is rethrown. Every other
		// PPCompException only clears the pending state.
		try {
			final String output = session.receiveCommand();

			log.debug("PP_ChipDirect. output={}", output);
			pendingCommand = "";
			return output;
		} catch (PPCompNoCardException e) {
			runLoop();
			pendingCommand = "";
			throw e;
		} catch (PPCompException e) {
			pendingCommand = "";
			throw e;
		}
	}

	public synchronized void PP_StartRemoveCard(String sMsg)
			throws PPCompException {
		log.info("PP_StartRemoveCard(sMsg={})", sMsg);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.sendCommand(CommandCode.REMOVE_CARD.code, sMsg);
		pendingCommand = CommandCode.REMOVE_CARD.code;
	}

	public synchronized void PP_RemoveCard()
			throws PPCompException {
		log.info("PP_RemoveCard");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals(CommandCode.REMOVE_CARD.code)) {
			throw new PPCompInvCallException();
		}

		try {
			// The reply text is discarded, so success is signalled only by receiveCommand
			// returning without an exception.
			session.receiveCommand();
			pendingCommand = "";
		} catch (PPCompException e) {
			pendingCommand = "";
			throw e;
		}
	}

	public synchronized void PP_StartGenericCmd(String sInput)
			throws PPCompException {
		log.info("PP_StartGenericCmd(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.sendCommand(CommandCode.GENERIC_CMD.code, sInput);
		pendingCommand = CommandCode.GENERIC_CMD.code;
	}

	public synchronized String PP_GenericCmd()
			throws PPCompException {
		log.info("PP_GenericCmd");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals(CommandCode.GENERIC_CMD.code)) {
			throw new PPCompInvCallException();
		}

		try {
			final String output = session.receiveCommand();

			log.debug("PP_GenericCmd. output={}", output);
			pendingCommand = "";
			return output;
		} catch (PPCompException e) {
			pendingCommand = "";
			throw e;
		}
	}

	public synchronized void PP_StartGetCard(String sInput)
			throws PPCompException {
		log.info("PP_StartGetCard(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.sendCommand(CommandCode.GET_CARD.code, sInput);
		pendingCommand = CommandCode.GET_CARD.code;
	}

	public synchronized String PP_GetCard()
			throws PPCompException {
		log.info("PP_GetCard");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals(CommandCode.GET_CARD.code)) {
			throw new PPCompInvCallException();
		}

		try {
			final String output = session.receiveCommand();

			log.debug("PP_GetCard. output={}", output);
			pendingCommand = "";
			return output;
		} catch (PPCompException e) {
			pendingCommand = "";
			throw e;
		}
	}

	public synchronized void PP_ResumeGetCard()
			throws PPCompException {
		log.info("PP_ResumeGetCard");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		// Sends GET_CARD with empty input and marks it pending, so a later PP_GetCard collects the
		// reply exactly as after PP_StartGetCard.
		session.sendCommand(CommandCode.GET_CARD.code, "");
		pendingCommand = CommandCode.GET_CARD.code;
	}

	public synchronized void PP_ChangeParameter(String sInput)
			throws PPCompException {
		log.info("PP_ChangeParameter(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.executeCommand(CommandCode.CHANGE_PARAMETER.code, sInput);
	}

	public synchronized void PP_StartGoOnChip(String sInput, String sTagListToRead,
			String sTagListToWrite) throws PPCompException {
		log.info("PP_StartGoOnChip :: [{}] [{}] [{}]", sInput, sTagListToRead, sTagListToWrite);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}
		
		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		// Each tag list is prefixed with its length as three decimal digits. Example: read
		// "9F269F27" and write "" give "0089F269F27000".
		String tagsData = String.format(Locale.getDefault(), "%03d%s%03d%s",
				sTagListToRead.length(), sTagListToRead,
				sTagListToWrite.length(), sTagListToWrite);
		// This overload sends the tag block through bindCommand. The one-argument overload below
		// sends the command code and input as plain ISO-8859-1 bytes instead.
		session.sendPacket(PinpadLink.bindCommand(CommandCode.GO_ON_CHIP.code, sInput, tagsData));
		pendingCommand = CommandCode.GO_ON_CHIP.code;
	}

	public synchronized void PP_StartGoOnChip(String sInput) throws PPCompException {
		log.info("PP_StartGoOnChip :: [{}]", sInput);
		
		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}
		
		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}
		
		session.sendPacket((CommandCode.GO_ON_CHIP.code + sInput).getBytes(StandardCharsets.ISO_8859_1));
		pendingCommand = CommandCode.GO_ON_CHIP.code;
	}

	public synchronized String PP_GoOnChip()
			throws PPCompException {
		log.info("PP_GoOnChip");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals(CommandCode.GO_ON_CHIP.code)) {
			throw new PPCompInvCallException();
		}
		
		try {
			final String output = session.receiveCommand();

			log.debug("PP_GoOnChip. output={}", output);
			pendingCommand = "";
			return output;
		} catch (PPCompException e) {
			pendingCommand = "";
			throw e;
		}
	}

	public synchronized String PP_FinishChip(String sInput)
			throws PPCompException {
		log.info("PP_FinishChip :: [{}]", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		// The command code and input are concatenated and passed to executeRaw, not split into
		// code and input as executeCommand does.
		final String output = session.executeRaw(CommandCode.FINISH_CHIP.code + sInput);
		log.debug("PP_FinishChip. output={}", output);
		return output;
	}

	public synchronized String PP_FinishChip(String sInput, String sArpcData)
			throws PPCompException {
		log.info("PP_FinishChip :: [{}] [{}]", sInput, sArpcData);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		// The ARPC data is prefixed with its length as three decimal digits. Example: "8A023030"
		// has length 8, so the tag argument is "0088A023030".
		final String arpcLength = String.format(Locale.getDefault(), "%03d", sArpcData.length());
		final String output = session.executeWithTags(CommandCode.FINISH_CHIP.code,
				sInput, arpcLength + sArpcData);
		log.debug("PP_FinishChip. output={}", output);
		return output;
	}

	public synchronized void PP_TableLoadInit(String sInput)
			throws PPCompException {
		log.info("PP_TableLoadInit(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.executeCommand(CommandCode.TABLE_LOAD_INIT.code, sInput);
	}

	public synchronized void PP_TableLoadRec(String sInput)
			throws PPCompException {
		log.info("PP_TableLoadRec(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.executeCommand(CommandCode.TABLE_LOAD_REC.code, sInput);
	}

	public synchronized void PP_TableLoadEnd()
			throws PPCompException {
		log.info("PP_TableLoadEnd");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		session.executeCommand(CommandCode.TABLE_LOAD_END.code, "");
	}

	public synchronized String PP_GetTimeStamp(String sInput)
			throws PPCompException {
		log.info("PP_GetTimeStamp(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.equals("")) {
			throw new PPCompInvCallException();
		}

		final String output = session.executeCommand(CommandCode.GET_TIME_STAMP.code, sInput);
		log.debug("PP_GetTimeStamp. output={}", output);
		return output;
	}

	public synchronized void PP_SelectLanguage(LANGUAGE eLang) {
		log.info("PP_SelectLanguage :: {}", eLang);
		
		// Needs no open session. The language value goes straight to the native layer.
		PPCompNative.selectLanguage(eLang.getValue());
	}

	public void PP_SetDspCallbacks(IPPCompDSPCallbacks PPCompCallbacks)
			throws PPCompException {
		log.info("PP_SetDspCallbacks");

		if (PPCompCallbacks != null) {
			// A null argument falls through to PPCompInvParamException and leaves the current
			// callbacks in place.
			callbacks.callbacks = PPCompCallbacks;
			return;
		}

		throw new PPCompInvParamException();
	}

	public String PP_GetVersion() {
		log.info("PP_GetVersion");

		// Reads version text through Info without touching the session, so it works even before
		// PP_Open.
		String output = Info.getInfo(32777);
		log.debug("PP_GetVersion. output={}", output);
		return output;
	}

	public synchronized void PP_SetGPinTout(int iTout)
			throws PPCompException {
		log.info("PP_SetGPinTout :: {}", iTout);

		// Works whether or not the pinpad is open. The timeout is handed unchanged to the native
		// layer.
		PPCompNative.setPinTimeout(iTout);
	}

	public synchronized String PP_GetCtlsVersion()
			throws PPCompException {
		log.info("PP_GetCtlsVersion");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		// Checks only opened and not pendingCommand, because the query goes to the native layer
		// instead of the pinpad session.
		final String output = PPCompNative.getCTLSVersion();

		log.debug("PP_GetCtlsVersion. output={}", output);
		return output;
	}

	public synchronized String PP_GetParameter(String sInput) throws PPCompException {
		String output;

		log.info("PP_GetParameter(sInput={})", sInput);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		output = PPCompNative.getParameter(sInput);
		// The native reply starts with a four-digit decimal result, and the rest is the data.
		// Example: "0000ABC" gives res 0 and returns "ABC".
		int res = Integer.parseInt(output.substring(0, 4));

		log.debug("PP_GetParameter. res={}", res);
		PPCompException.set(res);

		output = output.substring(4);

		log.debug("PP_GetParameter. output={}", output);
		return output;
	}

    /**
     * Synchronized like the public commands, so the native loop never runs at the same time as
     * another synchronized call on this instance.
     */
    private synchronized void runLoop() {
    	PPCompNative.runLoop();
    }

    /**
     * Builder state for the binary command path. cmdId is empty until PP_AbecsStartCmd runs, and
     * PP_AbecsSetParam refuses to append while it is empty.
     */
    private String cmdId = "";
    /**
     * Holds the parameters packed so far. cmdBufferLen is the next free index, which is also the
     * number of bytes used.
     */
    private byte [] cmdBuffer;
	/**
	 * Holds the decoded reply from PP_AbecsExec, trimmed to its parameter entries. respReady gates
	 * PP_AbecsLookResp and PP_AbecsGetResp until it is filled.
	 */
	private byte [] respData;
    private int respLen = 0;
    private int cmdBufferLen = 0;
    private boolean respReady = false;

	public synchronized int PP_AbecsStartCmd(String psCmdId) throws PPCompException {
		log.info("PP_AbecsStartCmd(psCmdId={})", psCmdId);

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.isEmpty()) {
			throw new PPCompInvCallException();
		}

		// Each start allocates a fresh 1024-byte buffer and clears respReady. Parameters and any
		// reply from an earlier command can no longer be read.
		cmdBuffer = new byte[1024];
        cmdBufferLen = 0;
        respLen = 0;
        cmdId = psCmdId;
        respReady = false;

		return 0;
	}

	public synchronized int PP_AbecsSetParam(int iCmdParId, int iLen, byte [] psVal) throws PPCompException {
		log.info("PP_AbecsSetParam(iCmdParId={})", iCmdParId);

		if (!opened.get())
			throw new PPCompNotOpenException();

		if (!pendingCommand.isEmpty() || cmdId.isEmpty())
			throw new PPCompInvCallException();

		// Each parameter is written as a two-byte big-endian id, a two-byte big-endian length from
		// iLen, and then every byte of psVal. Example: id 0x0102 with iLen 2 and bytes AA BB
		// appends 01 02 00 02 AA BB.
		cmdBuffer[cmdBufferLen++] = (byte)(iCmdParId / 256);
		cmdBuffer[cmdBufferLen++] = (byte)(iCmdParId);
		cmdBuffer[cmdBufferLen++] = (byte)(iLen / 256);
		cmdBuffer[cmdBufferLen++] = (byte)(iLen);
		for(int i = 0; i < psVal.length; ++i) {
			cmdBuffer[cmdBufferLen++] = psVal[i];
		}

		return 0;
	}

	public synchronized int PP_AbecsExec() throws PPCompException {
		log.info("PP_AbecsExec()");

		if (!opened.get())
			throw new PPCompNotOpenException();

		if (!pendingCommand.isEmpty())
			throw new PPCompInvCallException();

		// Also refuses to send when PP_AbecsStartCmd has not set a command id.
		if (cmdBufferLen > 1024 || cmdId.isEmpty())
			throw new PPCompInvCallException();

		// A length is appended after the id only when parameters exist. With none, the message is
		// just the id's characters.
		String sLen = "";
		if (cmdBufferLen > 0) {
			sLen = Utils.convertLongToAsc(cmdBufferLen, 3);
		}

		// Each character is cast to byte, so only its low 8 bits go on the wire. The id text is
		// followed by the packed parameter bytes.
		char [] cmdCode = (cmdId + sLen).toCharArray();
		byte [] message = new byte[cmdBufferLen + cmdCode.length];
        int idx = 0;
        for(int i = 0; i < cmdCode.length; ++i) {
            message[idx++] = (byte)cmdCode[i];
        }

        for(int i = 0; i < cmdBufferLen; ++i) {
			message[idx++] = cmdBuffer[i];
        }

        cmdBufferLen += cmdCode.length;

		AbecsOutput output = new AbecsOutput();
		PP_ExecBufferCmd(message, output);

        // The first nine bytes of the decoded reply are dropped, leaving the id/length/value
        // entries that the look-up methods walk. A shorter reply is stored as it is.
        if (output.len >= 9) {
        	output.len -= 9;
			byte [] tlvData = new byte[output.len];
			System.arraycopy(output.data, 9, tlvData, 0, output.len);
			output.data = tlvData;
		}

		// The reply is stored and marked ready for the look-up methods.
		this.respData = output.data;
        this.respLen = output.len;
        this.respReady = true;

		log.debug("PP_AbecsExec. output={}", output.returnCode);
		return output.returnCode;
	}

	public synchronized int PP_AbecsLookResp(int idx, AbecsLookRespOutput output) throws PPCompException {
		log.info("PP_AbecsLookResp(idx={})", idx);

		if (!opened.get())
			throw new PPCompNotOpenException();

		if (!pendingCommand.isEmpty())
			throw new PPCompInvCallException();

		if (!respReady)
			throw new PPCompInvCallException();

        byte [] data = this.respData;
        int len = this.respLen;
        int p = 0;

        // Walks the entries in order. An empty remainder means idx ran past the last entry
        // (PPCompDataNotFoundException). A remainder shorter than a header, or a length that
        // overruns the data, is reported as PPCompRspErrException.
        while(true) {
        	if (len == 0) {
        		throw new PPCompDataNotFoundException();
        	}

            if (len < 4) {
            	throw new PPCompRspErrException();
            }

            int id = (255 & data[0 + p]) * 256 + (255 & data[1 + p]);
            int datlen = (255 & data[2 + p]) * 256 + (255 & data[3 + p]);
            len -= 4;
            p += 4;
            if (datlen > len) {
            	throw new PPCompRspErrException();
            }

            // idx is zero-based. Example: entries 00 01 00 02 AA BB and 00 05 00 01 CC with idx 1
            // skip the first entry and return data CC, length 1, tag 5.
            if (idx-- == 0) {
                byte [] retData = new byte[datlen];
                System.arraycopy(data, p, retData, 0, datlen);

                output.data = retData;
                output.len = datlen;
                output.tag = id;

                break;
            }

            len -= datlen;
            p += datlen;
        }

		return 0;
	}

	public synchronized int PP_AbecsGetResp(int iRspDatId, AbecsOutput output) throws PPCompException {
        log.info("PP_AbecsGetResp(iRspDatId={})", iRspDatId);

		if (!opened.get())
			throw new PPCompNotOpenException();

		if (!pendingCommand.isEmpty())
			throw new PPCompInvCallException();

		if (!respReady)
			throw new PPCompInvCallException();

        byte [] data = this.respData;
        int len = this.respLen;
        int p = 0;
        int id;
        output.returnCode = 0;

        while(true) {
            if (len == 0){
                throw new PPCompDataNotFoundException();
            }

			if (len < 4) {
                throw new PPCompRspErrException();
            }

            id = (255 & data[0 + p]) * 256 + (255 & data[1 + p]);
            int datlen = (255 & data[2 + p]) * 256 + (255 & data[3 + p]);

            len -= 4;
            p += 4;
            if (datlen > len) {
            	throw new PPCompRspErrException();
            }

            // The first entry whose id matches is returned. Later duplicates with the same id are
            // never reached.
            if (id == iRspDatId) {
                byte [] entryData = new byte[datlen];
                System.arraycopy(data, p, entryData, 0, datlen);

                output.data = entryData;
                output.len = datlen;

                break;
            }

            len -= datlen;
            p += datlen;
        }

        return 0;
	}

	/**
	 * Frames the message with addPacketLayer, exchanges it, strips the framing, and reads the
	 * three-character return code.
	 */
	public synchronized int PP_ExecBufferCmd(byte [] message, AbecsOutput output) throws PPCompException {
		log.info("PP_ExecBufferCmd()");

		if (!opened.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingCommand.isEmpty()) {
			throw new PPCompInvCallException();
		}

		byte [] data;
		// The response buffer is fixed at 1024 bytes. replyLen is the count that exchange reports.
		int replyLen = session.exchange(PinpadLink.addPacketLayer(message), data = new byte[1024]);

		// Only replies of at least ten bytes are unframed. The loop skips byte 0, stops four bytes
		// before the end, and turns each 0x13 plus the following byte into that byte minus 0x20.
		// Example: 13 22 becomes 02.
		if (replyLen >= 10) {
			int j = 0;
			byte[] newData = new byte[replyLen - 4];

			// skip the leading framing byte and restore bytes escaped by 0x13 (value + 0x20)
			for (int i = 1; i <= replyLen - 4; i++) {
				if (data[i] == 19 && i + 1 < replyLen - 4) {
					newData[j++] = (byte) (data[++i] - 0x20);
				} else {
					newData[j++] = data[i];
				}
			}

			// output.len is set only on this path. For shorter replies, the check below sees
			// whatever length the caller's AbecsOutput already held.
			output.len = j;
			output.data = data = newData;
			replyLen = j;
		}

		PinpadLink.logger.traceHex("output", data, replyLen);
		if (output.len < 6) {
			throw new PPCompRspErrException();
		}

		// Bytes 3 to 5 of the unframed reply are read as decimal ASCII. Example: "000" gives 0.
		// The value is passed to PPCompException.set before it is returned.
		byte[] returnCodeBytes = Arrays.copyOfRange(data, 3, 6);
		output.returnCode = Integer.parseInt(new String(returnCodeBytes, StandardCharsets.ISO_8859_1));
		PPCompException.set(output.returnCode);

		log.debug("PP_ExecBufferCmd. output={}", output.returnCode);
		return output.returnCode;
	}
}
