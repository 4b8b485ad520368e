/*
 * Bridges byte-array, code-based POS calls to a view presenter through static state. Data-entry
 * and menu prompts go to a PosPlugForwarder, and beeps go to a Beeper. iniciaModuloUser must run
 * before any prompt, key or beep call, since it creates the key queue, forwarder and Beeper. Keys
 * and touches arrive through informaTecla and informaEventoTouch and are read back by POS_iTestKey
 * and the touch getters. The display size calls block until informaDisplayParms has run.
 */
package br.com.talrezo.user.posplug;

import android.content.Context;

import br.com.talrezo.user.bridge.Beeper;
import br.com.talrezo.user.bridge.DisplayPresenterAdapter;
import br.com.talrezo.user.bridge.PosPlugForwarder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class User {

	private static DisplayParams displayParams;
	private static boolean displayReady = false;

	private static boolean touchPending = false;
	private static TouchEvent touchEvent;

	private static Stack<Integer> keyQueue;

	private static UserViewPresenter presenter;
	private static PosPlugForwarder forwarder;
	private static DisplayPresenterAdapter displayPresenter;

	private static Beeper beeper;

	public static void POS_ShowKeyboard()
	{
		// Empty method
	}


	public static void POS_HideKeyboard()
	{
		// Empty method
	}


	public static void iniciaModuloUser(UserViewPresenter userGenViewPresenter, Context context)
	{
		// Only a PosPlugView presenter gets the forwarder used by the data and menu calls; any
		// other presenter is cast to DisplayPresenter for the adapter.
		if (userGenViewPresenter instanceof PosPlugView) {
			forwarder = new PosPlugForwarder((PosPlugView) userGenViewPresenter);
		} else {
			displayPresenter = new DisplayPresenterAdapter((DisplayPresenter) userGenViewPresenter);
		}

		keyQueue = new Stack<>();
		presenter = userGenViewPresenter;
		beeper = new Beeper(context);
	}


	public static void POS_IdleScreen()
	{
		// Empty method
	}


	public static int POS_iDisplay(byte[] msg)
	{
		String message = new String(msg, StandardCharsets.ISO_8859_1);
		message.replaceAll("\r", "\n");

		return 0;
	}


	public static int POS_iDisplayIcon(byte[] msg, int icon)
	{
		String message = new String(msg, StandardCharsets.ISO_8859_1);
		message.replaceAll("\r", "\n");

		return 0;
	}


	public static int POS_iStartGetData(byte[] prompt, byte[] mask, byte dataAlign,
										int timeout, long flags)
	{
		String promptStr = new String(prompt, StandardCharsets.ISO_8859_1);
		String maskStr = new String(mask, StandardCharsets.ISO_8859_1);

		return forwarder.startGetData(promptStr, maskStr, dataAlign, timeout, flags);
	}


	public static String POS_iGetData()
	{
		return forwarder.getData();
	}


	/**
	 * menuList is split into numItens fixed-width slots of itemSize bytes, each trimmed; e.g.
	 * itemSize 10 with numItens 2 reads bytes 0–9 and 10–19. A non-null optIcons needs at least
	 * numItens entries, and a null one passes a null icon list.
	 */
	public static int POS_iStartMenu(byte[] menuTitle, int titleIcon, int numItens, int itemSize,
									 byte[] menuList, int[] optIcons, int defaultSelection)
	{
		String title = new String(menuTitle, StandardCharsets.ISO_8859_1);

		List<String> items = new ArrayList<>();
		List<Integer> icons = null;
		if(optIcons != null) {
			icons = new ArrayList<>();
		}
		for( int i=0; i<numItens; i++) {
			byte[] itemBuf = Arrays.copyOfRange(menuList, i*itemSize, i*itemSize+itemSize);
			String itemStr = new String(itemBuf, StandardCharsets.ISO_8859_1);

			items.add(itemStr.trim());
			if(optIcons != null)
				icons.add(optIcons[i]);
		}
		return forwarder.startMenu(title, titleIcon, items, icons, defaultSelection);
	}


	public static int POS_iGetMenuOption()
	{
		return forwarder.getMenuOption();
	}


	public static int POS_iDisplayImage(int x, int y, long lSize, byte[] bmpImg)
	{
		return 0;
	}


	/**
	 * A pending touch is reported first as 0x15E; then the oldest key is taken, so keys come in
	 * the order they were typed. Returns -214 when there is nothing.
	 */
	public static int POS_iTestKey()
	{
		if (touchPending) {
			touchPending = false;
			return 0x15E;
		}

		if(!keyQueue.empty()) {
			// keyQueue is a Stack filled by push, so remove(0) takes the bottom element, which is
			// the oldest key.
			return keyQueue.remove(0).intValue();
		} else
			return -214;
	}


	public static int POS_iGetTouchX()
	{
		// Each coordinate is handed out once: after a read it is set to -1, so a second call
		// returns -1 until the next touch event.
		int x = -1;
		if (touchEvent != null) {
			x = touchEvent.x;
			touchEvent.x = -1;
		}
		return x;
	}
	
	
	public static int POS_iGetTouchY()
	{
		int y = -1;
		if (touchEvent != null) {
			y = touchEvent.y;
			touchEvent.y = -1;
		}
		return y;
	}


	public static int POS_iBeep(int beepMode)
	{
		// Modes 0 to 2 pick the ok, warning and error sounds, and each beep plays on a new thread.
		if (beepMode > 2) {
			return -8;
		}
		new Thread(beeper.new BeepTask(Beeper.soundIds.get(beepMode))).start();

		return 0;
	}


	public static int POS_iGetDspWidth()
	{
		final int pollInterval = 100;

		// Polls every 100 ms until informaDisplayParms has run, so a call made earlier blocks; an
		// interrupt returns -1.
		while (!displayReady) {
			try {
				Thread.sleep(pollInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return -1;
			}
		}

		if (displayParams != null)
			return displayParams.width;
		return -1;
	}


	public static int POS_iGetDspHeight()
	{
		final int pollInterval = 100;

		while (!displayReady) {
			try {
				Thread.sleep(pollInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return -1;
			}
		}

		if (displayParams != null)
			return displayParams.height;
		return -1;
	}


	public static void informaEventoTouch(TouchEvent touchEvent) {
		User.touchEvent = touchEvent;
		touchPending = true;
	}


	/**
	 * Four key codes are mapped before queueing: 200 to -210, 201 to -215, 202 to 0 and 203 to
	 * -202. Any other code is queued unchanged.
	 */
	public static void informaTecla(int tecla) {
		switch (tecla) {
			case 200:
				tecla = -210;
				break;
			case 201:
				tecla = -215;
				break;
			case 202:
				tecla = 0;
				break;
			case 203:
				tecla = -202;
				break;
		}
		keyQueue.push(tecla);
	}


	/**
	 * Setting displayReady releases any thread waiting in the width and height calls; null params
	 * still end the wait and make both return -1.
	 */
	public static void informaDisplayParms(DisplayParams displayParams) {
		User.displayParams = displayParams;
		displayReady = true;
	}
}// PosPlug User
