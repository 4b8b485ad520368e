package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Result code of a pinpad library command: one constant per PPComp status code, named as in
 * IPPCompConstants without its PPCOMP_ prefix and carrying the same number.
 * CODIGO_DESCONHECIDO stands for any number that has no constant here.
 */
public enum CodigosRetorno {
    /**
     * Gaps in the numbering, such as 23 to 29 and 63, have no constant; ResultCodeMapper maps them
     * to CODIGO_DESCONHECIDO.
     */
    OK(0),
    PROCESSING(1),
    NOTIFY(2),
    NOSEC(3),
    F1(4),
    F2(5),
    F3(6),
    F4(7),
    BACKSP(8),
    ERRPKTSEC(9),
    INVCALL(10),
    INVPARM(11),
    TIMEOUT(12),
    CANCEL(13),
    ALREADYOPEN(14),
    NOTOPEN(15),
    EXECERR(16),
    INVMODEL(17),
    NOFUNC(18),
    ERRMANDAT(19),
    TABEXP(20),
    TABERR(21),
    NOAPPLIC(22),
    PORTERR(30),
    COMMERR(31),
    UNKNOWNSTAT(32),
    RSPERR(33),
    COMMTOUT(34),
    DATANOTFOUND(35),
    INTERR(40),
    MCDATAERR(41),
    ERRPIN(42),
    NOCARD(43),
    PINBUSY(44),
    RSPOVRFL(45),
    SAMERR(50),
    NOSAM(51),
    SAMINV(52),
    DUMBCARD(60),
    ERRCARD(61),
    CARDINV(62),
    CARDNAUTH(64),
    CARDEXPIRED(65),
    CARDERRSTRUCT(66),
    CARDINVALIDAT(67),
    CARDPROBLEMS(68),
    CARDINVDATA(69),
    CARDAPPNAV(70),
    CARDAPPNAUT(71),
    NOBALANCE(72),
    LIMITEXC(73),
    CARDNOTEFFECT(74),
    VCINVCURR(75),
    ERRFALLBACK(76),
    INVAMOUNT(77),
    ERRMAXAID(78),
    CARDBLOCKED(79),
    CTLSSMULTIPLE(80),
    CTLSSCOMMERR(81),
    CTLSSINVALIDAT(82),
    CTLSSPROBLEMS(83),
    CTLSSAPPNAV(84),
    CTLSSAPPNAUT(85),
    CTLSSONDEVICE(86),
    CTLSSIFCHG(87),
    MFNFOUND(100),
    MFERRFMT(101),
    MFERR(102),
    ERR(1000),
    JNIERR(8001),
    PARAMNULLERR(8050),
    /**
     * -1 is no PPComp status code; ResultCodeMapper also gives this constant for any unmatched
     * number.
     */
    CODIGO_DESCONHECIDO(-1);

    private final int codigo;

    CodigosRetorno(int codigo) {
        this.codigo = codigo;
    }

    public int obtemCodigo() {
        return codigo;
    }
}
