/*
 * Bundles the inputs of a table-load command: a network identifier, the EMV table version string
 * and three optional lists of AID, CAPK and revoked-certificate tables. All of them are set once
 * in the constructor and exposed only through getters. There are no setters, so an instance keeps
 * the references it was built with. The lists are stored as given rather than copied, so later
 * changes the caller makes to them show through the getters. The nested callback reports the
 * command's result code.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaAID;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaCAPK;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TabelaCertificadosRevogados;

import java.util.List;

public class EntradaComandoTableLoad {
    private int identificadorRedeCredenciadora;
    private List<TabelaAID> tabelasAID;
    private List<TabelaCAPK> tabelasCAPK;
    private String versaoTabelasEMV;
    private List<TabelaCertificadosRevogados> tabelasCertificadosRevogados;

    /**
     * Any of the three lists may be null, and its getter then returns null rather than an empty
     * list, so readers must check each one.
     */
    public EntradaComandoTableLoad(int identificadorRedeCredenciadora,
                                   @NonNull String versaoTabelasEMV,
                                   @Nullable List<TabelaAID> tabelasAID,
                                   @Nullable List<TabelaCAPK> tabelasCAPK,
                                   @Nullable List<TabelaCertificadosRevogados> tabelasCertificadosRevogados){
        this.identificadorRedeCredenciadora=identificadorRedeCredenciadora;
        this.versaoTabelasEMV=versaoTabelasEMV;
        this.tabelasAID=tabelasAID;
        this.tabelasCAPK=tabelasCAPK;
        this.tabelasCertificadosRevogados=tabelasCertificadosRevogados;
    }

    public int obtemIdentificadorRedeCredenciadora() {
        return identificadorRedeCredenciadora;
    }

    public List<TabelaAID> obtemTabelasAID() {
        return tabelasAID;
    }

    public List<TabelaCAPK> obtemTabelasCAPK() {
        return tabelasCAPK;
    }

    public String obtemVersaoTabelasEMV() {
        return versaoTabelasEMV;
    }

    public List<TabelaCertificadosRevogados> obtemTabelasCertificadosRevogados() {
        return tabelasCertificadosRevogados;
    }

    public interface TableLoadCallback {
        public void comandoTableLoadEncerrado(@NonNull CodigosRetorno resultado);
    }
}
