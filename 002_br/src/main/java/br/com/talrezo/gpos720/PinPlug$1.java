package br.com.talrezo.gpos720;

/**
 * Verifica o cancelamento enquanto o monitor estiver ativo
 */
final class PinPlug$1 implements Runnable {

    @Override
    public final void run() {
        while (PinPlug.cancelMonitorActive) {
            if (PinPlug.testCancel()) {
                PinPlug.access$900();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                PinPlug.log.error(ex.toString());
            }
        }
        PinPlug.log.trace("</PinPlug.checkCancel> - Stopped");
    }

}// PinPlug$1
