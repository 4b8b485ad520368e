package br.com.talrezo.gpos720.emv;

import com.bellevan.library.smartpos.nfcreader.OnNfcReaderCallback;

final class NfcCallback implements OnNfcReaderCallback
{
    @Override
    public final void onCardATR(byte[] atr)
    {
        HCLESS.LOG.trace("openNfc :: onCardATR");
        // atr is dereferenced here, so a null ATR throws before the reader event is signalled.
        HCLESS.LOG.traceHex("atr", atr, atr.length);

        // Signals the waiter before storing atr, so a waiter may read the previous value.
        HCLESS.onNfcReaderEvent();
        HCLESS.atr = atr;
    }

    @Override
    public final void onError(int retval)
    {
        HCLESS.LOG.trace("openNfc :: onError = {}", retval);

        HCLESS.onNfcReaderEvent();
        // Reader errors are reported to the kernel outcome with result code -21.
        HCLESS.transOutcome.onKernelResult(retval, -21);
    }
}
