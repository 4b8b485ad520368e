package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.ExecSerializationTask;
import br.com.talrezo.gpos720.PPLogger;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Byte pipe to the driver's serialized pinpad: a framed command goes to PP_CheckSerialization;
 * once accepted, recebeResposta first gives a lone ACK, then the response packet that
 * PP_ExecSerialization writes (run by ExecSerializationTask).
 */
public final class PinpadDirectAccess extends AcessoDiretoPinpad {

    private static final PPLogger log = new PPLogger(PinpadDirectAccess.class.getSimpleName());

    private static final byte ACK = 0x06;
    // Marks a failed execution in the queue.
    private static final byte[] ERRO = new byte[0];

    private final PinpadDriver driver;
    /**
     * Answers in read order: the ACK, then one result, cancel frame or ERRO per command.
     */
    private final LinkedBlockingQueue<byte[]> respostas = new LinkedBlockingQueue<>();
    /**
     * Volatile because it is set by the caller and read in the execution callback, possibly on
     * another thread.
     */
    private volatile boolean retornoCancelado;

    /**
     * A null driver throws, so the factory reports that no pinpad library was found.
     */
    public PinpadDirectAccess(InterfaceUsuarioPinpad interfaceUsuario, PinpadDriver driver) {
        super(interfaceUsuario);
        this.driver = Objects.requireNonNull(driver);
        // The driver's display up-calls reach this user interface from now on.
        driver.bindUserInterface(interfaceUsuario);
    }

    @Override
    public final void HabilitaRetornoCancelado(boolean isCancelEnabled) {
        retornoCancelado = isCancelEnabled;
    }

    @Override
    public final int enviaComando(byte[] comando, int tamanhoComando) {
        // The copy trims the packet to tamanhoComando; a larger length pads it with zeros.
        final byte[] pacote = Arrays.copyOf(comando, tamanhoComando);
        final int retorno = driver.decryptData(pacote);
        log.trace("enviaComando - len = [{}] - ret = [{}]", tamanhoComando, retorno);
        // A negative driver result rejects the command before anything is queued.
        if (retorno < 0) {
            return -1;
        }

        // Leftovers from an earlier command are dropped, so the next reads belong to this one.
        respostas.clear();
        // The ACK is queued before the task starts, so it is always read first.
        respostas.add(new byte[]{ACK});
        new ExecSerializationTask(driver, (resultado, valor, erro) -> {
            log.trace("ExecSerialization - ret = [{}]", valor);
            // A result counts only with a positive length, and is cut to that length and to the
            // array size.
            if (resultado != null && valor > 0) {
                respostas.add(Arrays.copyOf(resultado, Math.min(valor, resultado.length)));
            } else if (retornoCancelado) {
                // With cancel returns enabled, a failure becomes a framed cancel answer instead of
                // -1.
                respostas.add(respostaCancelada(pacote));
            } else {
                respostas.add(ERRO);
            }
        }).execute();
        // Reports the whole command as sent; the outcome arrives through recebeResposta.
        return tamanhoComando;
    }

    @Override
    public final int recebeResposta(byte[] resposta, long timeoutMs) {
        final byte[] dados;
        try {
            dados = respostas.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Interruption is reported like a failed execution.
            return -1;
        }
        // A timeout gives 0 bytes, distinct from the -1 of a failure.
        if (dados == null) {
            return 0;
        }
        // This is an identity check: only the ERRO instance means failure, while an empty copied
        // result yields 0 bytes.
        if (dados == ERRO) {
            return -1;
        }
        // An answer longer than the caller's buffer is cut, and the rest is not kept for a later
        // call.
        final int tamanho = Math.min(dados.length, resposta.length);
        System.arraycopy(dados, 0, resposta, 0, tamanho);
        return tamanho;
    }

    @Override
    public final boolean InformaTecladoPINVirtual(@Nullable TecladoPINVirtual tecladoPINVirtual) {
        return driver.setVirtualKeypad(tecladoPINVirtual);
    }

    /**
     * The answer "CMD013" (PP_CANCEL) to the command in the given packet, framed like every
     * packet: 0x16, data, 0x17, then the CRC-16 (polynomial 0x1021, initial 0) of data and 0x17.
     */
    private static byte[] respostaCancelada(byte[] pacote) {
        // Bytes 1..3 follow the 0x16 lead byte and hold the command code, e.g. "OPN" gives
        // "OPN013" plus 0x17. A packet shorter than 4 bytes throws here.
        final byte[] dados = (new String(pacote, 1, 3, StandardCharsets.ISO_8859_1) + "013\u0017")
                .getBytes(StandardCharsets.ISO_8859_1);
        int crc = 0;
        for (byte b : dados) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Keeps crc within 16 bits; the shifts push bits above bit 15, which would otherwise
            // accumulate.
            crc &= 0xFFFF;
        }
        // The frame is the lead byte, the data with its 0x17, and two CRC bytes, e.g. 7 data bytes
        // make 10.
        final byte[] quadro = new byte[dados.length + 3];
        quadro[0] = 0x16;
        System.arraycopy(dados, 0, quadro, 1, dados.length);
        // The CRC goes high byte first.
        quadro[quadro.length - 2] = (byte) (crc >> 8);
        quadro[quadro.length - 1] = (byte) crc;
        return quadro;
    }
}
