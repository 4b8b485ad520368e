/*
 * Bridges byte-array entry points to a pinpad user interface held in a lazily created singleton.
 * menu builds a Menu from ISO-8859-1 text and starts the blocking pinpad call on a new thread. It
 * then polls every 50 ms until the informaOpcaoSelecionada callback stores the choice and sets
 * menuDone. pindata and message decode their bytes and forward a PIN-capture notice or a typed
 * message. Each forwarding path returns -1 while the pinpad field is null.
 */
package br.com.talrezo.gpos720;

import androidx.annotation.Keep;

import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UI implements Menu.MenuCallback {

    private static final PPLogger log = new PPLogger(UI.class.getSimpleName());
    /**
     * All static entry points reach the pinpad and menu state through this single instance.
     */
    private static UI instance;
    /**
     * These fields are written by the callback and read by the polling loop in menu, and the
     * atomics make that handoff visible across threads.
     */
    private final AtomicInteger selectedOption = new AtomicInteger();
    private final AtomicBoolean menuDone = new AtomicBoolean();

    /**
     * This field is package-private and assigned outside this class. While it is null, menu,
     * showPinCapture and showMessage return -1.
     */
    InterfaceUsuarioPinpad pinpad;

    private UI() {
    }

    /**
     * Double-checked locking means the lock is taken only while the instance is still null.
     */
    public static UI getInstance() {
        if (instance == null){
            synchronized (UI.class) {
                if (instance == null) {
                    instance = new UI();
                }
            }
        }
        return instance;
    }

    @Override
    public void informaOpcaoSelecionada(int option) {
        log.trace("informaOpcaoSelecionada :: option = [{}]", option);
        // The option is stored before menuDone is set, so the poller never sees done without the
        // chosen value.
        selectedOption.set(option);
        menuDone.set(true);
    }

    @Keep
    public static int menu(byte[] title, byte[][] options, int timeout) {
        log.trace("menu :: titulo = [{}] timeout = [{}]", title, timeout);
        if (getInstance().pinpad == null) {
            log.trace("interfacePinPad = null");
            return -1;
        }
        final Menu menu = new Menu();
        final String[] optionTexts = new String[options.length];
        for (int i = 0; i < options.length; ++i) {
            final byte[] option = options[i];
            optionTexts[i] = new String(option, StandardCharsets.ISO_8859_1);
        }
        menu.informaOpcoesMenu(Arrays.asList(optionTexts));
        menu.informaTituloMenu(new String(title, StandardCharsets.ISO_8859_1));
        menu.informaTimeout(timeout);
        menu.informaMenuCallback(getInstance());
        // The flag is reset before the thread starts, so a true value left from an earlier menu
        // cannot end the wait at once.
        getInstance().menuDone.set(false);
        // pinpad.menu runs on its own thread so this caller can keep polling for the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getInstance().pinpad.menu(menu);
            }
        }).start();
        // There is no timeout here. The loop exits only when the callback sets menuDone, and an
        // interrupt is logged and then ignored.
        while (!getInstance().menuDone.get()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                log.trace(e.toString());
            }
        }
        log.trace("selecionado = [{}]", getInstance().selectedOption.get() - 1);
        // The stored value is shifted down by one, so option 1 returns 0 and option 0 returns -1.
        return getInstance().selectedOption.get() - 1;
    }

    @Keep
    public static int pindata(byte[] message, int digits) {
        return showPinCapture(new String(message, StandardCharsets.ISO_8859_1), digits);
    }

    public static int showPinCapture(String mensagem, int digits) {
        log.trace("pindata :: digits = [{}] message = [{}]", digits, mensagem);
        if (getInstance().pinpad == null) {
            log.trace("interfacePinPad = null");
            return -1;
        }
        final NotificacaoCapturaPin notif = new NotificacaoCapturaPin();
        notif.informaMensagemCapturaPin(mensagem);
        notif.informaQuantidadeDigitosPin(digits);
        getInstance().pinpad.notificacaoCapturaPin(notif);
        // Returns 0 as soon as the notice is handed over, without waiting for PIN entry.
        return 0;
    }

    @Keep
    public static int message(byte[] message, int type) {
        TipoNotificacao notificacao;
        try {
            // type is used as an ordinal, so type 0 selects the first constant. A negative or
            // too-large type throws, and the catch turns that into -1.
            notificacao = TipoNotificacao.values()[type];
        } catch (Exception ex) {
            log.trace(ex.toString());
            return -1;
        }
        return showMessage(new String(message, StandardCharsets.ISO_8859_1), notificacao);
    }

    public static int showMessage(final String message, TipoNotificacao notificacao) {
        log.trace("message :: type = [{}] message = [{}]", notificacao.ordinal(), message);
        if (getInstance().pinpad == null) {
            log.trace("interfacePinPad = null");
            return -1;
        }
        // Returns 0 once the message is passed on, without waiting for the display.
        getInstance().pinpad.mensagemNotificacao(message, notificacao);
        return 0;
    }
}
