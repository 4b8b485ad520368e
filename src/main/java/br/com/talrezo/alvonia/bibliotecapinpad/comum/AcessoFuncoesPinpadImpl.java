package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.AbecsCommandBase;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.AbecsCommandExecutor;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.CheckEventCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.ChipDirectCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.CloseCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.CommandExecutor;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.EncryptBufferTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.FinishChipCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.GetCardCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.GetInfoExCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.GetInfoTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.GetInfoTaskCallback;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.GetPinCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.GoOnChipCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.OpenCommand;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.RemoveCardTask;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.commands.TableLoadTask;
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

import java.util.Objects;

/** executa cada comando do pinpad de forma assincrona sobre o driver.
 */
public final class AcessoFuncoesPinpadImpl extends AcessoFuncoesPinpad {

    private PinpadDriver driver;

    /**
     * Every command built here takes the driver, so a null driver (none registered yet) throws here.
     */
    public AcessoFuncoesPinpadImpl(PinpadDriver driver) {
        this.driver = Objects.requireNonNull(driver);
    }

    /**
     * comando de abertura do pinpad.
     * @param param parametros do comando.
     * @param callback callback do resultado do comando.
     */
    @Override
    public final void open(@NonNull EntradaComandoOpen param,
                         @NonNull EntradaComandoOpen.OpenCallback callback) {
        // Every command gets a fresh executor, so this class keeps no queue or ordering between
        // calls; callers must wait for a callback before sending a dependent command.
        OpenCommand command = new OpenCommand(this.driver, param, callback);
        new CommandExecutor().execute(command);
    }

    /**
     * comando de fechamento do pinpad.
     * @param param parametros para o comando.
     */
    @Override
    public final void close(@NonNull EntradaComandoClose param) {
        CloseCommand command = new CloseCommand(this.driver, param);
        new CommandExecutor().execute(command);
    }

    // repassa o abort ao driver
    @Override
    public final void abort() {
        this.driver.abortAll();
    }

    /**
     * comando getinfo.
     * @param param parametros para o getinfo.
     */
    @Override
    public final void getInfo(EntradaComandoGetInfo param) {
        // The caller's param goes only to the task; the command actually sent is fixed and does
        // not depend on it.
        GetInfoTask getInfoTask = new GetInfoTask(this.driver, param);
        AbecsCommandBase command;
        // o getinfo e executado como getinfoex de informacao geral
        EntradaComandoGetInfoEx input = new EntradaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_GERAL, 0);
        // getInfo has no callback of its own: the GetInfoEx result reaches the task through this
        // wrapper, so the task must already exist before the callback is built.
        GetInfoTaskCallback callback = new GetInfoTaskCallback(getInfoTask);
        // Takes the driver from the task rather than this.driver; both are the same object because
        // the task was just built from it.
        command = new GetInfoExCommand(getInfoTask.driver, input, callback);
        new AbecsCommandExecutor().execute(command);
    }

    /**
     * comando getinfoex.
     * @param param parametros entrada para o comando.
     * @param callback callback de resultado do comando.
     */
    @Override
    public final void getInfoEx(EntradaComandoGetInfoEx param, EntradaComandoGetInfoEx.GetInfoExCallback callback) {
        // Uses the Abecs executor, unlike open, close, chipDirect and getPin, which use
        // CommandExecutor; keep each command on the executor it is paired with here.
        GetInfoExCommand command = new GetInfoExCommand(this.driver, param, callback);
        new AbecsCommandExecutor().execute(command);
    }

    /**
     * comando checkevent.
     * @param param parametros do comando.
     * @param callback callback do resultado.
     */
    @Override
    public final void checkEvent(EntradaComandoCheckEvent param, EntradaComandoCheckEvent.CheckEventCallback callback) {
        CheckEventCommand checkEventCommand = new CheckEventCommand(this.driver, param, callback);
        new AbecsCommandExecutor().execute(checkEventCommand);
    }

    /**
     * comando chip direto.
     * @param param parametros do comando.
     * @param callback resultado do comando.
     */
    @Override
    public final void chipDirect(EntradaComandoChipDirect param,
                               EntradaComandoChipDirect.ChipDirectCallback callback) {
        ChipDirectCommand command = new ChipDirectCommand(this.driver, param, callback);
        new CommandExecutor().execute(command);
    }

    /**
     * Comando App Encrypt Buffer
     */
    @Override
    public final void encryptBuffer(EntradaComandoEncryptBuffer encryptBufferParams,
                               EntradaComandoEncryptBuffer.EncryptBufferCallback encryptBufferCallback) {
        // Parameters go to execute, not to the constructor, unlike tableLoad; the task only
        // receives them when it starts.
        EncryptBufferTask task = new EncryptBufferTask(this.driver, encryptBufferCallback);
        task.execute(encryptBufferParams);
    }

    /**
     * Comando App Dados do Cartão
     */
    @Override
    public final void getCard(EntradaComandoGetCard param, EntradaComandoGetCard.GetCardCallback callback) {
        GetCardCommand command = new GetCardCommand(this.driver, param, callback);
        AbecsCommandExecutor abecsCommand = new AbecsCommandExecutor();
        abecsCommand.execute(command);
    }

    /**
     * Comando App Digite a Senha
     */
    @Override
    public final void getPin(EntradaComandoGetPin param, EntradaComandoGetPin.GetPinCallback callback) {
        GetPinCommand command = new GetPinCommand(this.driver, param, callback);
        new CommandExecutor().execute(command);
    }

    /**
     * Comando App Remove se ainda tem o cartão
     */
    @Override
    public final void removeCard(EntradaComandoRemoveCard param, EntradaComandoRemoveCard.RemoveCardCallback callback) {
        // RemoveCardTask is built without param, so nothing in param reaches the driver.
        RemoveCardTask removeCardTask = new RemoveCardTask(this.driver, callback);
        new CommandExecutor().execute(removeCardTask);
    }

    /**
     * Comando App Carga de Tabelas
     */
    @Override
    public final void tableLoad(EntradaComandoTableLoad param, EntradaComandoTableLoad.TableLoadCallback callback) {
        // Parameters and callback are fixed at construction, so execute takes no arguments; the
        // task runs on its own, without an executor object.
        TableLoadTask tableLoadTask = new TableLoadTask(this.driver,
                param, callback);
        tableLoadTask.execute();
    }

    /**
     * Comando App Colocando cartão no Chip
     */
    @Override
    public final void goOnChip(EntradaComandoGoOnChip param, EntradaComandoGoOnChip.GoOnChipCallback callback) {
        GoOnChipCommand goOnChipCommand = new GoOnChipCommand(this.driver, param, callback);
        AbecsCommandExecutor executor = new AbecsCommandExecutor();
        executor.execute(goOnChipCommand);
    }

    /**
     * Comando App Finalizando cartão no Chip
     */
    @Override
    public final void finishChip(EntradaComandoFinishChip param, EntradaComandoFinishChip.FinishChipCallback callback) {
        FinishChipCommand finishChipCommand = new FinishChipCommand(this.driver, param, callback);
        AbecsCommandExecutor executor = new AbecsCommandExecutor();
        executor.execute(finishChipCommand);
    }

    /**
     * informa TECLADO PIN VIRTUAL
     */
    @Override
    public final boolean InformaTecladoPINVirtual(@Nullable TecladoPINVirtual virtualKeypad) {
        // Runs synchronously, unlike every other method here; null is accepted and passed to the
        // driver unchanged, and the returned flag is the driver's own answer.
        return driver.setVirtualKeypad(virtualKeypad);
    }

}
