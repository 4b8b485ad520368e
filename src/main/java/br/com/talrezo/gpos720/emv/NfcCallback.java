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

        // atr is stored before the waiter is signalled, so the waiter reads this card's ATR.
        HCLESS.atr = atr;
        HCLESS.onNfcReaderEvent();
    }

    @Override
    public final void onError(int retval)
    {
        HCLESS.LOG.trace("openNfc :: onError = {}", retval);

        // Reader errors are reported to the kernel outcome with result code -21, before the waiter
        // is signalled.
        HCLESS.transOutcome.onKernelResult(retval, -21);
        HCLESS.onNfcReaderEvent();
    }
}
