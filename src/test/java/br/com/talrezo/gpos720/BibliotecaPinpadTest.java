/*
 * Runs the pinpad library's asynchronous commands end to end through GestaoBibliotecaPinpad.
 * Before each test, the device service and modules are bound, PPCompImpl is registered, a DUKPT
 * key and a symmetric key are loaded, and the library is opened. After each test, the readers are
 * emptied and the library is closed. Each test first puts cards, keys or a typed PIN on the
 * PosService, then calls the api and runs the looper with await or PosDevice.idleUntil until the
 * callback fires. Display records each notification in shown so tests can wait on or check what
 * was displayed.
 */
package br.com.talrezo.gpos720;

import static br.com.alvonia.ppcomp.PPCompTest.MASTERCARD;
import static br.com.alvonia.ppcomp.PPCompTest.emvCard;
import static br.com.alvonia.ppcomp.PPCompTest.MAESTRO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.RegistroBibliotecaPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaAID;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaCAPK;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoCheckEvent;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoChipDirect;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoClose;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoEncryptBuffer;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoFinishChip;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfo;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetPin;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoOpen;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoRemoveCard;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoTableLoad;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoCheckEvent;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoCheckEvent.EventoOcorrido;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoChipDirect;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoEncryptBuffer;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoFinishChip;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetCard;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfo;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfoEx.InformacaoChave;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetPin;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGoOnChip;
import br.com.talrezo.files.posplug.File;
import br.com.talrezo.user.posplug.DisplayPresenter;
import br.com.talrezo.user.posplug.User;

import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.keymanager.KeyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.device.Card;
import stubs.device.EmvCard;
import stubs.device.PosDevice;
import stubs.device.PosService;

/**
 * The pinpad library's jobs through GestaoBibliotecaPinpad on this driver, down to the device stand-in
 * through the engine stand-in. In the driver's package to give back, after each test, the display
 * binding (UI.pinpad) that open takes over.
 */
@RunWith(RobolectricTestRunner.class)
public class BibliotecaPinpadTest {
    /**
     * Uppercase so formatted results compare directly with the uppercase hex constants.
     */
    static final HexFormat HEX = HexFormat.of().withUpperCase();
    /**
     * KEY is loaded both as the DUKPT initial key and as the symmetric key. KSN is the serial
     * expected back from every DUKPT operation below.
     */
    static final String KEY = "0123456789ABCDEFFEDCBA9876543210", KSN = "FFFF9876543210E00001",
            PAN = "4111111111111111", ATR = "3B6800000073C84013009000";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PosService device = PosDevice.service;
    /**
     * Filled by Display in arrival order; tests clear it to wait for a later command's message.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    /**
     * Saved before open so unbind can put it back.
     */
    private InterfaceUsuarioPinpad previous;
    private AcessoFuncoesPinpad api;

    @Before
    public void register() throws Exception {
        PosDevice.bind(app);
        Content.setAppContext(app);
        File.iniciaArquivos(app);
        User.iniciaModuloUser(new DisplayPresenter() { }, app);
        // Read before open, which replaces it.
        previous = UI.getInstance().pinpad;
        // Registration must come before obtaining the api; with null registered, lookup throws, as
        // a test below shows.
        RegistroBibliotecaPinpad.informaClassesBiblioteca(PPCompImpl.getInstance());
        api = GestaoBibliotecaPinpad.obtemInstanciaAcessoFuncoesPinpad();
        KeyManager keys = KeyManager.getInstance(app);
        // The group name is set before loading, so both keys go into that group.
        keys.setKeyGroupName("ABECS_KEY_GROUP");
        // The 3 lines up with the DUKPT key index 3 used by the encryption and PIN tests, and
        // loadSymKey's 4 with the master-key slot reported present below.
        keys.loadDukptIpek(1, 3, 2, 0, HEX.parseHex(KEY), HEX.parseHex(KSN), new BytesTypeValue());
        keys.loadSymKey(2, 4, 2, 0, HEX.parseHex(KEY), 16, new BytesTypeValue());
        // Every test starts with the library already open, so commands need no open of their own.
        assertEquals(CodigosRetorno.OK, await(done -> api.open(new EntradaComandoOpen(new Display()), done::accept)));
    }

    @After
    public void unbind() {
        // Removes any card a test left, so the next test starts with empty readers.
        device.icReader.remove();
        device.nfcReader.remove();
        device.emv.remove();
        // Close must call back even when a test already closed the library, or this wait would not
        // end.
        await(done -> api.close(new EntradaComandoClose("", () -> done.accept(true))));
        UI.getInstance().pinpad = previous;
    }

    /** Starts a command and idles the main looper, which delivers its result, until the result comes. */
    static <T> T await(Consumer<Consumer<T>> command) {
        // A null value means no answer yet, so a callback that delivers null cannot end the wait.
        AtomicReference<T> result = new AtomicReference<>();
        command.accept(result::set);
        PosDevice.idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void openGetInfoAndClose() {
        // Set before getInfo, which reports it as the serial number.
        device.device.customerSN = "PP7200042";
        SaidaComandoGetInfo info = await(done -> api.getInfo(new EntradaComandoGetInfo(done::accept)));
        assertEquals(CodigosRetorno.OK, info.obtemResultadoOperacao());
        // The four fields are joined with spaces, so the model string itself contains no space
        // before the memory size.
        assertEquals("Acme GPOS720;1024MB PP7200042 1.33-230817", String.join(" ", info.obtemFabricantePinpad(),
                info.obtemModeloPinpad(), info.obtemNumeroSeriePinpad(), info.obtemVersaoAplicacaoAbecs()));
        assertTrue(await(done -> api.close(new EntradaComandoClose("ATE LOGO", () -> done.accept(true)))));
        // Across open, getInfo and close, Display saw only one empty message; the close text does
        // not reach it as text.
        assertEquals("[clear]", shown.toString());
    }

    @Test
    public void withNoDriverRegisteredTheLibraryIsNotFound() {
        // api was obtained in register, so unbind can still close through it after this.
        RegistroBibliotecaPinpad.informaClassesBiblioteca(null);
        assertThrows(BibliotecaPinpadNaoEncontradaExcecao.class, GestaoBibliotecaPinpad::obtemInstanciaAcessoFuncoesPinpad);
    }

    @Test
    public void aSecondOpenIsRefusedAndNoCommandRunsAfterClose() {
        assertEquals(CodigosRetorno.ALREADYOPEN,
                await(done -> api.open(new EntradaComandoOpen(new Display()), done::accept)));
        await(done -> api.close(new EntradaComandoClose("", () -> done.accept(true))));
        // After close, commands still call back but report NOTOPEN in their output.
        SaidaComandoGetInfo info = await(done -> api.getInfo(new EntradaComandoGetInfo(done::accept)));
        assertEquals(CodigosRetorno.NOTOPEN, info.obtemResultadoOperacao());
    }

    @Test
    public void directAccessRefusesAFrameWhoseCrcIsWrong() throws Exception {
        // OPN00512345 framed as PinpadLink frames it, with its CRC 12F6 changed to 12F7
        byte[] frame = {0x16, 'O', 'P', 'N', '0', '0', '5', '1', '2', '3', '4', '5', 0x17, 0x12, (byte) 0xF7};
        AcessoDiretoPinpad direct = GestaoBibliotecaPinpad.obtemInstanciaAcessoDiretoPinpad(new Display());
        // A frame whose CRC does not match is refused with -1 before anything reaches the device.
        assertEquals(-1, direct.enviaComando(frame, frame.length));
    }

    @Test
    public void tableLoadShowsInTheTableVersionsAndGetInfoExReadsTheKeyMaps() {
        // Only a version, with null AID and CAPK lists, is enough for it to show in
        // INFO_VERSAO_TABELAS_EMV.
        EntradaComandoTableLoad tables = new EntradaComandoTableLoad(1, "2024061501", null, null, null);
        assertEquals(CodigosRetorno.OK, await(done -> api.tableLoad(tables, done::accept)));
        SaidaComandoGetInfoEx versions = info(EntradaComandoGetInfoEx.TipoInfo.INFO_VERSAO_TABELAS_EMV, 1);
        assertEquals(List.of("2024061501"),
                versions.obtemInformacoes(SaidaComandoGetInfoEx.VersaoTabelasEMV.class).obtemVersaoTabelasEMV());

        // Index 3 is the DUKPT slot loaded in register, so it is present and carries the loaded
        // KSN.
        InformacaoChave dukpt = keys(EntradaComandoGetInfoEx.TipoInfo.INFO_KEYMAP_DUKPT3DES_PIN, 3).get(0);
        assertEquals(InformacaoChave.StatusChave.CHAVE_PRESENTE, dukpt.obtemStatusChave());
        assertEquals(KSN, HEX.formatHex(dukpt.obtemKSN()));
        // Index -1 returns the whole map: 100 entries, where slot 4 holds the symmetric key loaded
        // in register and slot 5 is empty.
        List<InformacaoChave> masterKeys = keys(EntradaComandoGetInfoEx.TipoInfo.INFO_KEYMAP_MK3DES_PIN, -1);
        assertEquals(100, masterKeys.size());
        assertEquals(InformacaoChave.StatusChave.CHAVE_PRESENTE, masterKeys.get(4).obtemStatusChave());
        assertEquals(InformacaoChave.StatusChave.CHAVE_AUSENTE, masterKeys.get(5).obtemStatusChave());
    }

    private SaidaComandoGetInfoEx info(EntradaComandoGetInfoEx.TipoInfo type, int index) {
        return await(done -> api.getInfoEx(new EntradaComandoGetInfoEx(type, index), done::accept));
    }

    private List<InformacaoChave> keys(EntradaComandoGetInfoEx.TipoInfo type, int index) {
        return info(type, index).obtemInformacoes(SaidaComandoGetInfoEx.MapaDeChaves.class).obtemListaMapaChaves();
    }

    @Test
    public void checkEventReportsAKeyASwipeAChipAndItsTimeout() {
        // The test expects key code 202 to be reported as the OK key.
        User.informaTecla(202);
        assertEquals(EventoOcorrido.TECLA_OK_PRESSIONADA,
                event(-1, EntradaComandoCheckEvent.Eventos.VERIFICA_PRESSIONAMENTO_TECLAS).obtemEventoOcorrido());

        device.magReader.swipe("%B4111111111111111^DOE/JOHN^25121010000?", ";4111111111111111=2512101?", null);
        SaidaComandoCheckEvent swipe = event(-1, EntradaComandoCheckEvent.Eventos.VERIFICA_PASSAGEM_CARTAO_MAGNETICO);
        assertEquals(EventoOcorrido.CARTAO_MAG_LIDO, swipe.obtemEventoOcorrido());
        SaidaComandoGetCard.DadosCartao card = swipe.obtemDadosCartao();
        // The PAN, name and track 2 come from the swipe, with track 2 returned without its closing
        // '?'.
        assertEquals(PAN + " DOE/JOHN ;4111111111111111=2512101",
                String.join(" ", card.obtemPan(), card.obtemNomePortador(), card.obtemTrilha2()));

        // A card with only an ATR and no APDU answers is enough for insertion to be detected.
        device.icReader.insert(new Card(ATR, Map.of()));
        assertEquals(EventoOcorrido.CARTAO_ICC_INSERIDO,
                event(-1, EntradaComandoCheckEvent.Eventos.VERIFICA_INSERCAO_ICC).obtemEventoOcorrido());
        // The card inserted above is still in the reader, so waiting for its removal ends in
        // TIMEOUT after the timeout of 1.
        assertEquals(CodigosRetorno.TIMEOUT,
                event(1, EntradaComandoCheckEvent.Eventos.VERIFICA_REMOCAO_ICC).obtemResultadoOperacao());
    }

    private SaidaComandoCheckEvent event(int timeout, EntradaComandoCheckEvent.Eventos event) {
        EntradaComandoCheckEvent input = new EntradaComandoCheckEvent(List.of(event));
        // The timeout is set on the input after construction; the tests above pass -1 and the
        // removal test passes 1.
        input.informaTimeout(timeout);
        return await(done -> api.checkEvent(input, done::accept));
    }

    @Test
    public void chipDirectPowersTheCardAndPassesItAnApdu() {
        // The map pairs an APDU in hex with the card's answer in hex, status word included.
        device.icReader.insert(new Card(ATR, Map.of("0084000008", "A1819BB4F9F8DA7B638A")));
        // Powering on returns the ATR as the card's answer.
        assertEquals(ATR, chip(EntradaComandoChipDirect.Operacao.LIGAR_CARTAO, null));
        assertEquals("A1819BB4F9F8DA7B638A", chip(EntradaComandoChipDirect.Operacao.TROCAR_COMANDO, "0084000008"));
    }

    /** The card's answer in hex. */
    private String chip(EntradaComandoChipDirect.Operacao operation, String apdu) {
        EntradaComandoChipDirect input = new EntradaComandoChipDirect(
                EntradaComandoChipDirect.IdentificadorSlotCartao.ICC_ACOPLADOR_PRINCIPAL, operation);
        // Only the exchange operation carries an APDU; power-on passes none.
        if (apdu != null) {
            input.informaComandoCartao(HEX.parseHex(apdu));
        }
        SaidaComandoChipDirect out = await(done -> api.chipDirect(input, done::accept));
        assertEquals(CodigosRetorno.OK, out.obtemResultadoOperacao());
        return HEX.formatHex(out.obtemRespostaCartao());
    }

    @Test
    public void encryptBufferEncryptsWithTheDukptKeyAndGivesItsKsn() {
        // the PIN field of 1234 and the PAN, whose encryption under KEY is known (ISO 9564 format 0)
        EntradaComandoEncryptBuffer input = new EntradaComandoEncryptBuffer.Builder(HEX.parseHex("041225EEEEEEEEEE"),
                ModoCriptografia.DUKPT_3DES, 3).informaVarianteDUKPT(EntradaComandoEncryptBuffer.VarianteDUKPT.VARIANTE_DAT1)
                .build();
        SaidaComandoEncryptBuffer out = await(done -> api.encryptBuffer(input, done::accept));
        assertEquals(CodigosRetorno.OK, out.obtemResultadoOperacao());
        // getPin and goOnChip below expect this same ciphertext, since they capture the PIN 1234
        // for the same PAN under the same key index.
        assertEquals("2A3D408A1977DDE9 " + KSN,
                HEX.formatHex(out.obtemDadosCriptografados()) + " " + HEX.formatHex(out.obtemKSN()));
    }

    @Test
    public void getPinGivesTheBlockOfTheDigitsTypedOnThePinScreen() {
        // Typing 1234 yields the same PIN block as the buffer encrypted above, hence the same
        // ciphertext. disabledFor is reset to 0 so the wait below notices when the capture starts.
        device.emv.typedPin = "1234";
        device.systemManager.disabledFor = 0;
        AtomicReference<SaidaComandoGetPin> pin = new AtomicReference<>();
        api.getPin(new EntradaComandoGetPin(ModoCriptografia.DUKPT_3DES, 3, null, PAN, "SENHA"), pin::set);
        // the screen is started here as the system would, once the capture runs
        PosDevice.idleUntil(() -> device.systemManager.disabledFor > 0);
        // The next started activity is the PIN screen; building and setting it up lets the typed
        // PIN be entered.
        Intent screen = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(PinPadActivity.class, screen).setup();
        PosDevice.idleUntil(() -> pin.get() != null);
        assertEquals(CodigosRetorno.OK, pin.get().obtemResultadoOperacao());
        assertEquals("2A3D408A1977DDE9 " + KSN,
                HEX.formatHex(pin.get().obtemPinCriptografado()) + " " + HEX.formatHex(pin.get().obtemKSN()));
    }

    @Test
    public void removeCardWaitsForTheCardAndAbortEndsTheWait() {
        device.icReader.insert(new Card(ATR, Map.of()));
        AtomicReference<CodigosRetorno> removed = new AtomicReference<>();
        api.removeCard(new EntradaComandoRemoveCard(""), removed::set);
        // The removal message appears only once the command has found the card, so the card is
        // pulled only after that.
        PosDevice.idleUntil(() -> shown.contains("DSP_RETIRE_CARTAO RETIRE O CARTAO"));
        device.icReader.remove();
        PosDevice.idleUntil(() -> removed.get() != null);
        assertEquals(CodigosRetorno.OK, removed.get());

        device.icReader.insert(new Card(ATR, Map.of()));
        // Cleared so the wait below reacts to this call's message, not the first one's.
        shown.clear();
        removed.set(null);
        api.removeCard(new EntradaComandoRemoveCard(""), removed::set);
        PosDevice.idleUntil(() -> !shown.isEmpty());
        // Abort ends the wait while the card is still inserted, and removeCard reports CANCEL.
        api.abort();
        PosDevice.idleUntil(() -> removed.get() != null);
        assertEquals(CodigosRetorno.CANCEL, removed.get());
    }

    @Test
    public void getCardReadsASwipe() {
        device.magReader.swipe("%B4111111111111111^DOE/JOHN^25121010000?", ";4111111111111111=2512101?", null);
        SaidaComandoGetCard read = getCard(false);
        assertEquals(SaidaComandoGetCard.TipoCartaoLido.MAGNETICO, read.obtemTipoCartaoLido());
        SaidaComandoGetCard.DadosCartao card = read.obtemDadosCartao();
        assertEquals(PAN + " DOE/JOHN ;4111111111111111=2512101",
                String.join(" ", card.obtemPan(), card.obtemNomePortador(), card.obtemTrilha2()));
    }

    @Test
    public void chipCardGoesOnlineWithItsPinAndTheHostApproves() {
        loadTables();
        // The "80" passed here comes back as the value of tag 9F27 in the read below.
        EmvCard emv = emvCard("80", MASTERCARD);
        emv.apps.get(0).put("8E", "000000000000000042031F00"); // online PIN first
        device.icReader.insert(new Card(ATR, Map.of()));
        // The reader and the EMV kernel both get the card, and both are needed for a chip read.
        device.emv.insert(emv);
        SaidaComandoGetCard read = getCard(false);
        assertEquals(SaidaComandoGetCard.TipoCartaoLido.EMV_COM_CONTATO, read.obtemTipoCartaoLido());
        // The tags requested come back as TLV, so 9F27 with length 01 and value 80.
        assertEquals("MASTERCARD " + PAN + " 9F270180", read.obtemDadosCartao().obtemNomeAplicacao() + " "
                + read.obtemDadosCartao().obtemPan() + " " + HEX.formatHex(read.obtemDadosEMV()));

        device.emv.typedPin = "1234";
        device.systemManager.disabledFor = 0;
        AtomicReference<SaidaComandoGoOnChip> goc = new AtomicReference<>();
        // Asks for tag 9F27 on 10.00 under DUKPT index 3; the PIN screen starts as in getPin.
        api.goOnChip(new EntradaComandoGoOnChip.Builder(1, ModoCriptografia.DUKPT_3DES, 3).informaValorTotal(1000)
                .informaListaTagsEMV(HEX.parseHex("9F27")).build(), goc::set);
        PosDevice.idleUntil(() -> device.systemManager.disabledFor > 0);
        Robolectric.buildActivity(PinPadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PosDevice.idleUntil(() -> goc.get() != null);
        assertEquals(CodigosRetorno.OK, goc.get().obtemResultadoOperacao());
        assertEquals(SaidaComandoGoOnChip.ResultadoProcessamentoEMV.TRANSACAO_REQUER_APROVACAO_ONLINE,
                goc.get().obtemResultadoProcessamentoEMV());
        assertEquals(SaidaComandoGoOnChip.ModoCapturaPIN.PIN_DEVE_SER_VERIFICADO_ONLINE, goc.get().obtemModoCapturaPIN());
        assertEquals("2A3D408A1977DDE9 " + KSN, HEX.formatHex(goc.get().obtemPinCriptografado()) + " "
                + HEX.formatHex(goc.get().obtemKsn()));

        EntradaComandoFinishChip finish = new EntradaComandoFinishChip(
                EntradaComandoFinishChip.ResultadoComunicacaoAdquirente.TRANSACAO_APROVADA, "00");
        finish.informaListaTagsEMV(HEX.parseHex("8A"));
        SaidaComandoFinishChip done = await(d -> api.finishChip(finish, d::accept));
        assertTrue(done.transacaoAprovada());
        // The response code "00" passed to finishChip comes back as tag 8A with the two ASCII
        // characters 30 30.
        assertEquals("8A023030", HEX.formatHex(done.obtemDadosEMV()));
    }

    @Test
    public void contactlessCardIsReadAndApprovedOffline() {
        loadTables();
        // Tapping both the NFC reader and the kernel is needed for a contactless read.
        device.nfcReader.tap(new Card(ATR, Map.of()));
        device.emv.tap(emvCard("40", MASTERCARD));
        SaidaComandoGetCard read = getCard(true);
        assertEquals(SaidaComandoGetCard.TipoCartaoLido.EMV_SEM_CONTATO, read.obtemTipoCartaoLido());
        // Record 2 is the only entry loaded with technology value 6, the one the contactless read
        // chose.
        assertEquals(2, read.obtemInformacaoTabelaAIDs().get(0).obtemListaRegistrosAID().getListaIndiceRegistro().get(0)
                .intValue());
        SaidaComandoGoOnChip goc = await(done -> api.goOnChip(
                new EntradaComandoGoOnChip.Builder(1, ModoCriptografia.DUKPT_3DES, 3).informaValorTotal(1000).build(),
                done::accept));
        assertEquals(SaidaComandoGoOnChip.ResultadoProcessamentoEMV.TRANSACAO_APROVADA_OFFLINE,
                goc.obtemResultadoProcessamentoEMV());
    }

    /** PPCompTest's EMV tables of acquirer 01 through the library's tableLoad: Mastercard on contact and
     *  contactless, Maestro on contact, Mastercard's CA key F1. */
    private void loadTables() {
        List<TabelaAID> aids = new ArrayList<>();
        // Each row: record index, AID, label, technology value, online action code; the first two
        // share an AID and differ only in technology.
        Object[][] apps = {{1, MASTERCARD, "MASTERCARD", 3, "8000000000"}, {2, MASTERCARD, "MASTERCARD", 6, "0000000000"},
                {3, MAESTRO, "MAESTRO", 3, "8000000000"}};
        for (Object[] a : apps) {
            aids.add(new TabelaAID.Builder().informaIdentificadorRedeCredenciadora(1).informaIndiceRegistroTabela((int) a[0])
                    .informaApplicationIdentifier(HEX.parseHex((String) a[1])).informaTipoAplicacao(1)
                    .informaRotuloAplicacao((String) a[2]).informaPadraoTecnologico((int) a[3])
                    .informaApplicationVersionNumber(HEX.parseHex("0002")).informaTerminalCountryCode(76)
                    .informaTransactionCurrencyCode(986).informaTransactionCurrencyExponent(2)
                    .informaMerchantIdentifier("LOJA").informaMerchantCategoryCode(5999).informaTerminalIdentification("TERM0001")
                    .informaTerminalCapabilities(HEX.parseHex("E0F8C8")).informaAdditionalTerminalCapabilities(HEX.parseHex("F000F0A001"))
                    .informaTerminalType(22).informaTerminalActionCodeOnline(HEX.parseHex((String) a[4]))
                    .informaContactlessTransactionLimit(HEX.parseHex("00002710")).informaContactlessFloorLimit(HEX.parseHex("00002710"))
                    .informaContactlessCvmLimit(HEX.parseHex("00002710")).build());
        }
        // A single CA key for acquirer 1 with index F1, stored with a short modulus.
        TabelaCAPK capk = new TabelaCAPK.Builder().informaIdentificadorRedeCredenciadora(1).informaIndiceRegistroTabela(1)
                .informaRegisteredApplicationProviderIdentifier(HEX.parseHex("A000000004"))
                .informaCertificationAuthorityPublicKeyIndex(HEX.parseHex("F1"))
                .informaCertificationAuthorityPublicKeyExponent(HEX.parseHex("03"))
                .informaCertificationAuthorityPublicKeyModulus(HEX.parseHex("C0FFEE01")).build();
        // The same version string as the table-version test, now carrying the AID and CAPK lists.
        EntradaComandoTableLoad tables = new EntradaComandoTableLoad(1, "2024061501", aids, List.of(capk), null);
        assertEquals(CodigosRetorno.OK, await(done -> api.tableLoad(tables, done::accept)));
    }

    /** Get card on acquirer 01 for 10.00, asking for the cryptogram (9F27). */
    private SaidaComandoGetCard getCard(boolean contactless) {
        EntradaComandoGetCard input = new EntradaComandoGetCard.Builder(new Date()).informaIndiceAdquirente(1)
                .informaValorTotal(1000).informaPermiteCtls(contactless).informaListaTagsEMV(HEX.parseHex("9F27")).build();
        SaidaComandoGetCard read = await(done -> api.getCard(input, done::accept));
        assertEquals(CodigosRetorno.OK, read.obtemResultadoOperacao());
        return read;
    }

    /** The app's side of the display: "type text" for each message, "clear" for an empty one. */
    private final class Display implements InterfaceUsuarioPinpad {
        @Override
        public void mensagemNotificacao(String mensagem, TipoNotificacao tipo) {
            // A notification with an empty message is recorded as "clear" whatever its type.
            shown.add(mensagem.isEmpty() ? "clear" : tipo + " " + mensagem);
        }

        @Override
        public void notificacaoCapturaPin(NotificacaoCapturaPin notificacao) {
        }

        @Override
        public void menu(Menu menu) {
        }

        @Override
        public void ledsProcessamentoContactless(LedsContactless leds) {
        }
    }
}
