/*
 * Gives apps a card-reader facade over a remote base service. The constructor makes sure the
 * shared BaseBinder connection exists, asks its pool for the binder under BINDER_NONE, and keeps
 * the resulting IBaseService for all later calls. Nearly every method forwards its arguments
 * unchanged to that service and returns its status code, while the service fills the output arrays
 * across the binder. parseART and parseMagnetic run locally and split a length-prefixed read
 * buffer into parts. Several card writes pass the service scratch response buffers that are then
 * dropped, and the AT88SC1608 group maps each step to one operation code of a single Logic_I2C
 * call.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import jalrarix.sdk4.base.IBaseService;

public class BankCard  extends BaseBinder{
	public static final byte CARD_TYPE_NORMAL = 0x00; // 普通卡片
	public static final byte CARD_TYPE_INDUSTRY = 0x01; // 工业卡片
	public static final byte CARD_TYPE_TEST = 0x01; // 测试卡片
	
	/**
	 * The first three mode masks carry the same flags as the CARD_NMODE values below, shifted into
	 * the high byte. For example, ICC 0x0100 is 0x01 << 8, PICC 0x0200 is 0x02 << 8 and MAG 0x0400
	 * is 0x04 << 8.
	 */
	public static final int CARD_MODE_ICC = 0x0100; // IC卡
	public static final int CARD_MODE_PICC = 0x0200; // 非接卡
	public static final int CARD_MODE_MAG = 0x0400; // 磁条卡
	public static final int CARD_MODE_PSAM1 = 0x4100; // psam卡1
	public static final int CARD_MODE_PSAM2 = 0x8100; // psam卡2
	public static final int CARD_MODE_NFC = 0x0011; // NFC卡

	/**
	 * These one-byte flags match the bit layout in the readCard doc: bit0 is contact, bit1 is
	 * contactless and bit2 is magnetic.
	 */
	public static final int CARD_NMODE_ICC = 0x01; // IC卡
	public static final int CARD_NMODE_PICC = 0x02; // 非接卡
	public static final int CARD_NMODE_MAG = 0x04; // 磁卡

	// 刷卡错误码及提示
	public static final byte CARD_READ_BANKCARD = (byte) 0x00; // 老的非接卡读卡错误提示
	public static final byte CARD_READ_MAGENC = 0x00; // 磁条卡
	public static final byte CARD_READ_FAIL = (byte) 0x01; // 指定刷卡类型对应的刷卡失败
	public static final byte CARD_READ_MAGENCFAIL = (byte) 0x02; // 刷磁条卡失败
	public static final byte CARD_READ_TIMEOUT = (byte) 0x03; // 刷卡超时
	public static final byte CARD_READ_CANCELED = (byte) 0x04; // 刷卡取消
	public static final byte CARD_READ_ICDETACT = (byte) 0x05; // IC卡(待用)
	public static final byte CARD_READ_MANUAL = (byte) 0x06; // 手动输入
	public static final byte CARD_READ_PICCDETACT = (byte) 0x07; // 非接卡(待用)
	public static final byte CARD_READ_PSAM1DETACT = (byte) 0x45; // psam卡1（待用）
	public static final byte CARD_READ_PSAM2DETACT = (byte) 0x85; // psam卡2 (待用)
	// 动作
	public static final byte CARD_READ_OPEN = (byte) 0x01;
	public static final byte CARD_READ_CLOSE = (byte) 0x02;

	// 开启关闭检测卡片
	public static final int CARD_DETECT_EXIST = 0x01;
	public static final int CARD_DETECT_NOTEXIST = 0x00;
	
	// 组合模式
	public static final int CARD_MODE_ICC_APDU = 0x8100;
	public static final int CARD_MODE_PSAM1_APDU = 0x9100;
	public static final int CARD_MODE_PSAM2_APDU = 0xA100;
	

	/**
	 * Set only in the constructor and never reassigned afterwards. It stays null when queryBinder
	 * returns null, because AIDL's asInterface maps a null binder to null, and every forwarding
	 * method then throws NullPointerException.
	 */
	private IBaseService baseService = null;


	public BankCard(Context context) {
		super();
		// Called only for its side effect. The first call binds the pool service and blocks until
		// it connects, so the queryBinder call on the next line can find binderPool set.
		BaseBinder.getInstance(context);
		// queryBinder yields null when the pool is unset or the remote lookup fails, and that null
		// ends up in baseService.
		baseService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
		}; 



	// 非接卡
	public int piccDetect() throws RemoteException {
		// Like the other forwarding methods, this adds no checks of its own, returns the service's
		// status unchanged and lets RemoteException propagate to the caller.
		return baseService.piccDetect();
	}

	// IC卡
	public int iccDetect() throws RemoteException {
		return baseService.iccDetect();
	}

	/**
	 * 刷卡接口
	 * 
	 * @param ucCardTpye
	 *            [in]卡片类型
	 * @param ulCardMode
	 *            [in]允许读卡的方式 bit0-接触式 bit1-非接触式 bit2-磁（预留，作为key）
	 * @param ulTimeout
	 *            [in/out]刷卡超时值（ms）如果是取消刷卡，则输出为0xFFFFFFFF
	 * @param auBuff
	 *            [in]本次动作的输入参数 bit0-接触式 bit1-非接触式 bit2-磁道数据 bit3-
	 *            [out]刷卡输出数据，上面为输出参数具体格式参考下面
	 * @param aiLength
	 *            [in/out]输入刷卡的起始位置 ，输出auBuff的有效长度
	 * @param psTradeNO
	 *            [in]交易流水号
	 * @return 0：刷卡成功 非0：刷卡失败
	 * @throws RemoteException
	 *             远程服务调用异常
	 * 
	 * 
	 *             输出auBuff： ulCardMode 输出说明 auBuff[idx] idx bit0-接触式
	 *             磁道数据格式，目的磁道1数据长度，目的磁道2数据长度，目的磁道3数据长度，磁道1加密EncTrack1数据，
	 *             磁道2加密EncTrack2数据,磁道3加密EncTrack3数据，磁道1无加密UnEncTrack1数据
	 *             ，磁道2无加密UnEncTrack2数据,磁道3无加密UnEncTrack3数据,PAN数据, 磁道1状态地址，
	 *             磁道2状态地址，磁道3状态地址，磁道1的状态值，磁道2的状态值，磁道3的状态值
	 * 
	 *             bit1-接触式 ICC卡数据格式：标签ID，标签长度，类型，标签值，[标签ID，标签长度，类型，标签值] bit1-
	 *             接触式PICC卡数据格式,与ICC卡数据格式一样
	 * 
	 */
	public int readCard(byte ucCardTpye, int ulCardMode, int ulTimeout,
			byte[] auBuff, int[] aiLength, String psTradeNO)
			throws RemoteException {
		return baseService.readCard(ucCardTpye, ulCardMode, ulTimeout, auBuff,
				aiLength, psTradeNO);
	}
	
	//index is used to read dual cart
	public int readCardIndex(byte ucCardTpye, int ulCardMode, int ulTimeout,
			byte[] auBuff, int[] aiLength, int dualcardindex,int iRetryNum,int iAppEligibilityFlag)
			throws RemoteException {
		// Same forward as readCard, but with no trade number. dualcardindex, iRetryNum and
		// iAppEligibilityFlag are passed through untouched.
		return baseService.readCardIndex(ucCardTpye, ulCardMode, ulTimeout, auBuff,
				aiLength, dualcardindex,iRetryNum,iAppEligibilityFlag);
	}

	
	public int sendAPDU(int index, byte[] cmd, int cmdlen, byte[] out,
			int[] outlen) throws RemoteException {
		return baseService.sendAPDU(index, cmd, cmdlen, out, outlen);
	}

	/**
	 * 获取卡ID接口
	 * 
	 * @param auID
	 *            [out]输出卡号
	 * @param aiLen
	 *            [in/out]输入auID缓存的长度，输出auID的有效长度
	 * @return 0：成功 非0：失败
	 * @throws RemoteException
	 *             远程服务调用异常
	 * 
	 * 
	 */
	public int getCardSNFunction(byte[] auID, int[] aiLen)
			throws RemoteException {
		return baseService.getCardSNFunction(auID, aiLen);
	}

	public int readContactlessInfo(byte[] outpampera, int[] outlen)
			throws RemoteException {
		return baseService.readContactlessInfo(outpampera, outlen);
	}

	/**
	 * 开关读卡器接口
	 * 
	 * @param play
	 *            [in]读卡器
	 * @param action
	 *            [in]1-开 2-关
	 * @return 0：成功 非0：失败
	 * @throws RemoteException
	 *             远程服务调用异常
	 */
	public int openCloseCardReader(int play, int action)
			throws RemoteException {
		return baseService.openCloseCardReader(play, action);
	}

	/**
	 * 刷卡中止接口
	 * 
	 * @return 0：成功 非0：失败
	 * @throws RemoteException
	 */
	public int breakOffCommand() throws RemoteException {
		return baseService.breakOffCommand();
	}

	/**
	 * 作用：卡动作检测接口
	 * 
	 * @param action
	 *            [in]1-插卡 2-移开卡
	 * @param timeout
	 *            [in]超时时间(超时 CARD_READ_TIMEOUT)
	 * @param snlen
	 *            [in]检测SN的长度，如果为0，不检测SN
	 * @param oldSN
	 *            [in]准备检测的老卡SN
	 * @param outlen
	 *            [out]如果输出新卡SN的长度outlen为0，输出卡片类型字符 "0-磁卡；1-芯片卡；2-非接卡；3-超级卡（接触+非接）"
	 *            否则，输出新卡的SN数据，例如M1是16进制字符
	 * @param psTradeNO
	 *            [in]交易流水号
	 * @return 0-成功，否则失败:包含超时错误
	 */
	public int cardReaderDetact(int action, int timeout, int snlen,
			byte[] oldSN, int[] outlen, String psTradeNO)
			throws RemoteException {
		return baseService.cardReaderDetact(action, timeout, snlen, oldSN,
				outlen, psTradeNO);
	}

	/**
	 * Extracts a length-prefixed block locally: byte 0 is skipped, byte 1 gives the length, and
	 * the data starts at byte 2. For example, pampera {x, 3, a, b, c} with inlen 5 gives artlen 3,
	 * which passes the check 2+3 <= 5, so a, b and c are copied into outart, outlen[0] becomes 3
	 * and the method returns 0. On -1 (inlen of 2 or less, or a length that does not fit), outlen
	 * and outart are left untouched.
	 */
	public int parseART(byte[] pampera, int inlen, byte[] outart, int[] outlen) {
		Log.v("BankCard", "-----getART-----");
		int ret = -1;

		if (inlen > 2) {
			// pampera[1] is a signed byte, so a length byte of 0x80 or above reads as negative and
			// fails the artlen < 0 check. Usable lengths are therefore 0 to 127.
			int artlen = pampera[1];
			// inlen only gates entry to this block. The bounds checks use the real lengths of both
			// arrays.
			if (artlen < 0 || 2 + artlen > pampera.length
					|| artlen > outart.length) {
				return ret;
			}
			outlen[0] = artlen;
			System.arraycopy(pampera, 2, outart, 0, outlen[0]);
			ret = 0;
		}
		return ret;
	}

	/*
	 * 功 能:解析磁条卡数据 输 入：byte[] pampera 磁道信息的buffer int inlen 分拣后总数据的长度 输
	 * 出：byte[] track1 磁道1有效的明文数据 int[] track1len 磁道1有效的明文数据的长度 byte[] track2
	 * 磁道2有效的明文数据 int[] track2len 磁道2有效的明文数据的长度 byte[] track3 磁道3有效的密文数据 int[]
	 * track3len 磁道3有效的密文数据的长度
	 * 
	 * 返 回：0成功，非0失败
	 */
	public int parseMagnetic(byte[] pampera, int inlen, byte[] track1,
			int[] track1len, byte[] track2, int[] track2len, byte[] track3,
			int[] track3len) {
		Log.v("BankCard", "-----parseMagnetic-----");
		// Layout read here: byte 0 is skipped, bytes 1 to 3 hold the three track lengths, and the
		// tracks follow back to back from index 4. With lengths 2, 3 and 1, track 1 is read from
		// 4..5, track 2 from 6..8 and track 3 from index 9, so pampera needs at least 10 bytes.
		int buflen = 0, i = 0;

		if (inlen > 2) {
			// Bytes 0 to 3 must exist before the length bytes can be read. inlen itself is never
			// compared with pampera.length.
			if (pampera.length < 4) {
				return -1;
			}
			// Lengths are signed bytes, so any value above 127 reads as negative and is rejected.
			// All checks run before any output is written, so on -1 the track arrays and length
			// outputs are unchanged.
			int len1 = pampera[1];
			int len2 = pampera[2];
			int len3 = pampera[3];
			if (len1 < 0 || len2 < 0 || len3 < 0
					|| len1 > track1.length || len2 > track2.length
					|| len3 > track3.length
					|| 4 + len1 + len2 + len3 > pampera.length) {
				return -1;
			}
			// 获取磁道的数据
			track1len[0] = pampera[1];
			track2len[0] = pampera[2];
			track3len[0] = pampera[3];

			// 磁道1的数据获取
			if (track1len[0] > 0) {
				for (i = 0; i < track1len[0]; i++) {
					track1[i] = pampera[4 + i];
				}
			}

			// 磁道2的数据获取
			buflen = 4 + track1len[0];
			if (track2len[0] > 0) {
				for (i = 0; i < track2len[0]; i++) {
					track2[i] = pampera[i + buflen];
				}
			}

			// 磁道3的数据获取
			buflen = buflen + track2len[0];
			if (track3len[0] > 0) {
				for (i = 0; i < track3len[0]; i++) {
					track3[i] = pampera[i + buflen];
				}
			}
			return 0;
		} else {
			return -1;
		}
	}

	/*
	 * 1、ubyteAction：1，上电；2，下电 2、ubytePowerType：0，vcc+vcc2+vccpsam两路电源都开启；
	 * 1，vcc+vcc2+vccpsam两路电源都关闭 3、返回0为成功，否则错误
	 */
	public int icsLotPower(int slot, int ubytePowerType, int ubyteAction,
			byte[] indatabuf, int[] outdatalen) throws RemoteException {
		return baseService.icsLotPower(slot, ubytePowerType, ubyteAction,
				indatabuf, outdatalen);
	}

	// 数据交互
	public int m1CardKeyAuth(int txntype, int blockno, int keyindex,
			byte[] keybuf, int cardtpye, byte[] serialno)
			throws RemoteException {
		// The service writes its response into this local buffer and length, and both are
		// discarded on return. Callers of the M1 key, write and value wrappers see only the status
		// code.
		byte[] tmpbuf = new byte[255];// 判断写卡是响应码的长度，是否足够
		int[] tmplen = new int[1];// 判断写卡是响应码的长度，是否足够
		return baseService.m1CardKeyAuth(txntype, blockno, keyindex, keybuf,
				cardtpye, serialno, tmpbuf, tmplen);
	}

	public int m1CardReadBlockData(int blockno, byte[] readdatabuf,
			int[] readdatalen) throws RemoteException {
		return baseService.m1CardReadBlockData(blockno, readdatabuf,
				readdatalen);
	}

	public int m1CardWriteBlockData(int blockno, int writedatalen,
			byte[] writedatabuf) throws RemoteException {
		byte[] tmpbuf = new byte[255];// 判断写卡是响应码的长度，是否足够
		int[] tmplen = new int[1];// 判断写卡是响应码的长度，是否足够
		return baseService.m1CardWriteBlockData(blockno, writedatalen,
				writedatabuf, tmpbuf, tmplen);
	}

	// 数值块操作(充值或扣款)
	public int m1CardValueOperation(int blockno, int value, int operatortype,
			int cardtype) throws RemoteException {
		byte[] tmpbuf = new byte[255];// 判断写卡是响应码的长度，是否足够
		int[] tmplen = new int[1];// 判断写卡是响应码的长度，是否足够

		return baseService.m1CardValueOperation(blockno, value, operatortype,
				cardtype, tmpbuf, tmplen);
	}

	public int ReadLogicCardData(int id, int keytypemem, byte[] keyinfo,
			int[] keylen) throws RemoteException {
		return baseService.ReadLogicCardData(id, keytypemem, keyinfo, keylen);
	}

	public int WriteLogicCardData(byte[] pasriodata, int len, int id,
			byte[] okinfo) throws RemoteException {
		// This scratch response is 10 bytes, smaller than the 255 bytes used by the M1 calls, and
		// is likewise never read after the call.
		byte[] tmpbuf = new byte[10];// 判断写卡是响应码的长度，是否足够
		int[] tmplen = new int[1];// 判断写卡是响应码的长度，是否足够
		return baseService.WriteLogicCardData(pasriodata, len, id, okinfo,
				tmpbuf, tmplen);
	}

	public int NFCTagReadBlock(int blockno, byte[] readdatabuf, int[] readdatalen)
			throws RemoteException {
		return baseService.NFCTagReadBlock(blockno, readdatabuf, readdatalen);
	}

	public int NFCTagWriteBlock(int blockno, byte[] writedatabuf)
			throws RemoteException {
		return baseService.NFCTagWriteBlock(blockno, writedatabuf);
	}

	/*
	 * 寻M1卡密钥认证
	 */
	public int L1_Contactless_wupa() throws RemoteException {
		return baseService.L1_Contactless_wupa();
	}

	public int Felica_Open(int operate_type, int timeout, int snlen,
			int[] felicatype, byte[] outpampera, int[] outlen)
			throws RemoteException {
		return baseService.Felica_Open(operate_type, timeout, snlen,
				felicatype, outpampera, outlen);
	}

	public int Felica_Transmit(byte[] maxpins, int pinlen, byte[] outresp,
			int[] outresplen) throws RemoteException {
		return baseService.Felica_Transmit(maxpins, pinlen, outresp, outresplen);
	}

	public int CardActivation(byte[] OutAtr, int[] iAtrLen)
			throws RemoteException {
		// Passes 0 for both leading service arguments, so this wrapper always reaches that one
		// fixed setting of CardActivation.
		return baseService.CardActivation(0, 0, OutAtr, iAtrLen);
	}

	public int VerifyLogicCardPwd(byte[] pwd) throws RemoteException {
		// As in WriteLogicCardData, the 10-byte response and its length are created here and
		// dropped after the call.
		byte[] tmpbuf = new byte[10];
		int[] tmplen = new int[1];
		return baseService.VerifyLogicCardPwd(pwd, tmpbuf, tmplen);
	}

	public int DesFire_Auth(int pos_lock, int key_id, int keylen, byte[] key)
			throws RemoteException {
		// The DesFire wrappers from here down forward every argument unchanged. Buffer sizes and
		// MAC lengths are whatever the caller supplies.
		return baseService.DesFire_Auth(pos_lock, key_id, keylen, key);
	}

	public int DesFire_SelApp(int app_id, byte[] userID, byte[] MAC,
			int[] MAClen) throws RemoteException {
		return baseService.DesFire_SelApp(app_id, userID, MAC, MAClen);
	}

	public int DesFire_DelFile(int userIDlen, byte[] userID, byte[] MAC,
			int[] MAClen) throws RemoteException {
		return baseService.DesFire_DelFile(userIDlen, userID, MAC, MAClen);
	}

	public int DesFire_GetCardInfo(int cardinfolen, int desfiretype,
			byte[] cardbuf, int[] cardlen) throws RemoteException {
		return baseService.DesFire_GetCardInfo(cardinfolen, desfiretype,
				cardbuf, cardlen);
	}

	public int DesFire_ReadFile(int id, int offset, int datalen, int mode,
			byte[] KeyBuffer, int[] readlen) throws RemoteException {
		return baseService.DesFire_ReadFile(id, offset, datalen, mode,
				KeyBuffer, readlen);
	}

	public int DesFire_WriteFile(int id, int offset, int datalen, int mode,
			byte[] writedata, byte[] KeyBuffer, int[] writebuflen)
			throws RemoteException {
		return baseService.DesFire_WriteFile(id, offset, datalen, mode,
				writedata, KeyBuffer, writebuflen);
	}

	public int DesFire_CreatApp(int app_id, int KeySet, int Key_ID,
			byte[] MAC_Key, byte[] MAC, int[] MAC_Len) throws RemoteException {
		return baseService.DesFire_CreatApp(app_id, KeySet, Key_ID, MAC_Key,
				MAC, MAC_Len);
	}

	public int DesFire_CreatFile(int AccessKey, int Key_length, int File_id,
			byte[] MAC_Buf, byte[] File_para, byte[] MAC, int[] MAC_Len)
			throws RemoteException {
		return baseService.DesFire_CreatFile(AccessKey, Key_length, File_id,
				MAC_Buf, File_para, MAC, MAC_Len);
	}

	public int DesFire_CreatValueFile(int keylen, int lock, int Accessright,
			byte[] key_buf, byte[] change_buf, byte[] Mincash_buf,
			byte[] Maxcash_buf, int Limitedcredit, byte[] MAC, int[] Mac_len)
			throws RemoteException {
		return baseService.DesFire_CreatValueFile(keylen, lock, Accessright,
				key_buf, change_buf, Mincash_buf, Maxcash_buf, Limitedcredit,
				MAC, Mac_len);
	}

	public int DesFire_CreatLine_CycleFile(int keylen, int id,
			int Maxfilelength, byte[] key, byte[] openpara, byte[] MAC,
			byte[] Givefile, int[] MAC_len) throws RemoteException {

		return baseService.DesFire_CreatLine_CycleFile(keylen, id,
				Maxfilelength, key, openpara, MAC, Givefile, MAC_len);
	}

	public int DesFire_Comfirm_Cancel(int comfirm_cancel, byte[] user_id,
			int[] user_idlen) throws RemoteException {
		return baseService.DesFire_Comfirm_Cancel(comfirm_cancel, user_id,
				user_idlen);
	}

	public int DesFire_ValueFileOpr(int mode, int id, byte[] transbuf,
			byte[] cardid, int[] cardidlen) throws RemoteException {
		return baseService.DesFire_ValueFileOpr(mode, id, transbuf, cardid,
				cardidlen);
	}

	public int DesFire_ISO7816(byte[] BUFInput, byte[] BUFoutput,
			int[] outputlen) throws RemoteException {
		return baseService.DesFire_ISO7816(BUFInput, BUFoutput, outputlen);
	}

	// /////////////////////////////////////////////at88sc1608密钥认证
	public void AT88SC1608START() throws RemoteException {
		// The status returned by Logic_I2C is discarded here and in the other AT88SC1608 wrappers.
		// A failing step therefore shows up only as a RemoteException or as output the service did
		// not fill.
		byte[] indata = new byte[1];
		byte[] outdata = new byte[1];
		/*
		 * operatype: 0 上电，1，校验IIC卡密钥，2，读取数据,3设置机构码 4,下点
		 */
		baseService.Logic_I2C((byte) 0, indata, outdata);
	}

	public byte[] AT88SC1608SPIN() throws RemoteException {
		byte[] indata = new byte[1];
		// The result of operation 2 arrives in a new 128-byte array that starts zeroed, so any
		// bytes the service does not write reach the caller as 0. AT88SC1608SPIN2 does the same
		// with operation 3.
		byte[] outdata = new byte[128];
		/*
		 * operatype: 0 上电，1，校验IIC卡密钥，2，读取数据,3设置机构码 4,下点
		 */
		baseService.Logic_I2C((byte) 2, indata, outdata);
		return outdata;
	}

	public byte[] AT88SC1608SPIN2() throws RemoteException {
		byte[] indata = new byte[1];
		byte[] outdata = new byte[128];
		/*
		 * operatype: 0 上电，1，校验IIC卡密钥，2，读取数据,3设置机构码 4,下点
		 */
		baseService.Logic_I2C((byte) 3, indata, outdata);
		return outdata;
	}

	public byte[] AT88SC1608SPOUT(byte[] indata) throws RemoteException {
		// Sends the caller's indata under operation 1 and returns a one-byte array holding
		// whatever the service wrote, or 0 if it wrote nothing.
		byte[] outdata = new byte[1];
		/*
		 * operatype: 0 上电，1，校验IIC卡密钥，2，读取数据,3设置机构码 4,下点
		 */
		baseService.Logic_I2C((byte) 1, indata, outdata);
		return outdata;
	}

	public void AT88SC1608STOP() throws RemoteException {
		// Ends the I2C sequence with operation 4, using buffers sized as in AT88SC1608START.
		byte[] indata = new byte[1];
		byte[] outdata = new byte[1];
		/*
		 * operatype: 0 上电，1，校验IIC卡密钥，2，读取数据,3设置机构码 4,下点
		 */
		baseService.Logic_I2C((byte) 4, indata, outdata);
	}

	/**
	 * Blocks the calling thread for time milliseconds. An interrupt ends the wait early, prints
	 * the stack trace and returns normally, so the caller gets no sign that the wait was cut
	 * short.
	 */
	public void AT88SC1608WAIT10(long time) throws RemoteException {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
	}

	

}
