/*
 * Gathers what a get-info command reports about the pinpad: serial and part numbers, model and
 * maker, a capability flag, versions of the operating system, specification, applications and EMV
 * and contactless kernels, acquirer name, version and details, and SAM identification bytes. Each
 * value has a private field, a getter and an informa setter that only stores the argument, with no
 * checks and no copying. Fields that are not set stay null, so every getter can return null
 * whatever its annotation says. An instance filled here is also carried inside the extended
 * get-info result for its general-information type.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoGetInfo {
    /**
     * Unlike the other result classes here, this result code allows null in both its setter and
     * its getter.
     */
    private CodigosRetorno resultadoOperacao;
    private String numeroSeriePinpad;
    private String partNumberPinpad;
    private String modeloPinpad;
    private String fabricantePinpad;
    /**
     * Null until informaCapacidadesPinpad runs, so callers checking contactless support must test
     * for null first.
     */
    private CapacidadesPinpad capacidadesPinpad;
    /**
     * The version strings below are kept exactly as received, with no parsing or comparison done
     * here.
     */
    private String versaoSistemaOperacionalPinpad;
    private String versaoEspecificacao;
    private String versaoAplicacaoGerenciadora;
    private String versaoAplicacaoAbecs;
    private String versaoAplicacaoExtensao;
    private String versaoKernelEMV;
    private String versaoKernelCtls;
    private String versaoKernelCtlsMasterPayPass;
    private String versaoKernelCtlsVisaPayWave;
    private String versaoKernelCtlsAmex;
    private String versaoKernelCtlsDiscover;
    private String versaoKernelCtlsPure;
    /**
     * Acquirer name, application version and free-form details, each stored as given by its
     * setter.
     */
    private String nomeAdquirente;
    private String versaoAplicacaoAdquirente;
    private String informacoesAdquirente;
    /**
     * Raw SAM identification bytes, kept as the same array reference passed to
     * informaDadosIdentificacaoSAM, so later changes to that array show here.
     */
    private byte[] dadosIdentificacaoSAM;

    public CodigosRetorno obtemResultadoOperacao() {
        return resultadoOperacao;
    }

    @Nullable
    public String obtemNumeroSeriePinpad() {
        return numeroSeriePinpad;
    }

    /**
     * Has no nullness mark, but returns null until informaPartNumberPinpad is called.
     */
    public String obtemPartNumberPinpad() {
        return partNumberPinpad;
    }

    @Nullable
    public String obtemModeloPinpad() {
        return modeloPinpad;
    }

    @Nullable
    public String obtemFabricantePinpad() {
        return fabricantePinpad;
    }

    @Nullable
    public CapacidadesPinpad obtemCapacidadesPinpad() {
        return capacidadesPinpad;
    }

    @Nullable
    public String obtemVersaoSistemaOperacionalPinpad() {
        return versaoSistemaOperacionalPinpad;
    }

    @Nullable
    public String obtemVersaoEspecificacao() {
        return versaoEspecificacao;
    }

    @Nullable
    public String obtemVersaoAplicacaoGerenciadora() {
        return versaoAplicacaoGerenciadora;
    }

    @Nullable
    public String obtemVersaoAplicacaoAbecs() {
        return versaoAplicacaoAbecs;
    }

    @Nullable
    public String obtemVersaoAplicacaoExtensao() {
        return versaoAplicacaoExtensao;
    }

    @Nullable
    public String obtemVersaoKernelEMV() {
        return versaoKernelEMV;
    }

    @Nullable
    public String obtemVersaoKernelCtls() {
        return versaoKernelCtls;
    }

    public String obtemVersaoKernelCtlsMasterPayPass() { return versaoKernelCtlsMasterPayPass; }

    @Nullable
    public String obtemVersaoKernelCtlsVisaPayWave() {
        return versaoKernelCtlsVisaPayWave;
    }

    public String obtemVersaoKernelCtlsAmex() { return versaoKernelCtlsAmex; }

    public String obtemVersaoKernelCtlsDiscover() { return versaoKernelCtlsDiscover; }

    public String obtemVersaoKernelCtlsPure() { return versaoKernelCtlsPure; }

    @Nullable
    public String obtemNomeAdquirente() {
        return nomeAdquirente;
    }

    @Nullable
    public String obtemVersaoAplicacaoAdquirente() {
        return versaoAplicacaoAdquirente;
    }

    @Nullable
    public String obtemInformacoesAdquirente() {
        return informacoesAdquirente;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it alters this object's data.
     */
    public byte[] obtemDadosIdentificacaoSAM() { return dadosIdentificacaoSAM; }

    /**
     * The setters can run in any order, since none depends on another field being set first.
     */
    public void informaNumeroSeriePinpad(@Nullable String numeroSeriePinpad) { this.numeroSeriePinpad = numeroSeriePinpad; }

    public void informaPartNumberPinpad(String partNumberPinpad) { this.partNumberPinpad = partNumberPinpad; }

    public void informaModeloPinpad(@Nullable String modeloPinpad) { this.modeloPinpad = modeloPinpad; }

    public void informaFabricantePinpad(@Nullable String fabricantePinpad) { this.fabricantePinpad = fabricantePinpad; }

    public void informaCapacidadesPinpad(@Nullable CapacidadesPinpad capacidadesPinpad) { this.capacidadesPinpad = capacidadesPinpad; }

    public void informaVersaoSistemaOperacionalPinpad(@Nullable String versaoSistemaOperacionalPinpad) { this.versaoSistemaOperacionalPinpad = versaoSistemaOperacionalPinpad; }

    public void informaVersaoEspecificacao(@Nullable String versaoEspecificacao) { this.versaoEspecificacao = versaoEspecificacao; }

    public void informaVersaoAplicacaoGerenciadora(@Nullable String versaoAplicacaoGerenciadora) { this.versaoAplicacaoGerenciadora = versaoAplicacaoGerenciadora; }

    public void informaVersaoAplicacaoAbecs(@Nullable String versaoAplicacaoAbecs) { this.versaoAplicacaoAbecs = versaoAplicacaoAbecs; }

    public void informaVersaoAplicacaoExtensao(@Nullable String versaoAplicacaoExtensao) { this.versaoAplicacaoExtensao = versaoAplicacaoExtensao; }

    public void informaVersaoKernelEMV(@Nullable String versaoKernelEMV) { this.versaoKernelEMV = versaoKernelEMV; }

    public void informaVersaoKernelCtls(@Nullable String versaoKernelCtls) { this.versaoKernelCtls = versaoKernelCtls; }

    public void informaVersaoKernelCtlsMasterPayPass(String versaoKernelCtlsMasterPayPass) { this.versaoKernelCtlsMasterPayPass = versaoKernelCtlsMasterPayPass; }

    public void informaVersaoKernelCtlsVisaPayWave(@Nullable String versaoKernelCtlsVisaPayWave) { this.versaoKernelCtlsVisaPayWave = versaoKernelCtlsVisaPayWave; }

    public void informaVersaoKernelCtlsAmex(String versaoKernelCtlsAmex) { this.versaoKernelCtlsAmex = versaoKernelCtlsAmex; }

    public void informaVersaoKernelCtlsDiscover(String versaoKernelCtlsDiscover) { this.versaoKernelCtlsDiscover = versaoKernelCtlsDiscover; }

    public void informaVersaoKernelCtlsPure(String versaoKernelCtlsPure) { this.versaoKernelCtlsPure = versaoKernelCtlsPure; }

    /**
     * Takes a nullable code, so a null result is stored as given.
     */
    public void informaResultadoOperacao(@Nullable CodigosRetorno resultadoOperacao) { this.resultadoOperacao = resultadoOperacao; }

    public void informaNomeAdquirente(@Nullable String nomeAdquirente) { this.nomeAdquirente = nomeAdquirente; }

    public void informaVersaoAplicacaoAdquirente(@Nullable String versaoAplicacaoAdquirente) { this.versaoAplicacaoAdquirente = versaoAplicacaoAdquirente; }

    public void informaInformacoesAdquirente(@Nullable String informacoesAdquirente) { this.informacoesAdquirente = informacoesAdquirente; }

    public void informaDadosIdentificacaoSAM(byte[] dadosIdentificacaoSAM) { this.dadosIdentificacaoSAM = dadosIdentificacaoSAM; }

    /**
     * A fixed capability set: the contactless flag is decided by the constructor and has no
     * setter.
     */
    public static class CapacidadesPinpad{
        private  boolean suportaContactless;
        public CapacidadesPinpad(boolean suportaContactless){
            this.suportaContactless=suportaContactless;
        }

        public boolean suportaContactless(){
            return suportaContactless;
        }
    }
}
