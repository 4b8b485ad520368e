package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfo;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfo;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

/**
 * getInfo runs as a general GetInfoEx; this hands its general information to the getInfo input's
 * callback.
 */
public final class GetInfoTask {

    public final PinpadDriver driver;
    private final EntradaComandoGetInfo entrada;

    public GetInfoTask(PinpadDriver driver, EntradaComandoGetInfo entrada) {
        this.driver = driver;
        this.entrada = entrada;
    }

    final void comandoGetInfoExEncerrado(SaidaComandoGetInfoEx saidaEx) {
        SaidaComandoGetInfo saida;
        // Only OK is unpacked; every other code, PROCESSING included, takes the else branch.
        if (saidaEx.obtemResultadoOperacao() == CodigosRetorno.OK) {
            saida = saidaEx.obtemInformacoes(SaidaComandoGetInfo.class);
        } else {
            // A failed GetInfoEx holds no information: only the result code is passed on.
            saida = new SaidaComandoGetInfo();
            saida.informaResultadoOperacao(saidaEx.obtemResultadoOperacao());
        }
        // The input's callback gets exactly one output for each GetInfoEx result.
        entrada.comandoGetInfoEncerrado(saida);
    }
}
